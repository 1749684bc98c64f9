/*
 * Turns a JSON array response into model data. getVideos builds one Video per element by copying
 * its string fields, and getFavoriteVideos keeps only each element's id. Both throw JSONException
 * when the text is not an array or an element lacks a required key, so one bad entry aborts the
 * whole list.
 */
package com.briribex.pashtosongvideos.parsers;

import com.briribex.pashtosongvideos.models.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {

    public static ArrayList<Video> getVideos(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Video video = new Video();
            video.setAudio(jsonObject.getString("is_audio"));
            video.setCatId(jsonObject.getString("cat_id"));
            // video_type is the only optional field. When reading it fails for any reason, the
            // video falls back to type "1" and parsing continues.
            try {
                video.setVideo_type(jsonObject.getString("video_type"));
            } catch (Exception e) {
                video.setVideo_type("1");
            }
            video.setId(jsonObject.getString("id"));
            video.setName(jsonObject.getString("name"));
            video.setYtCode(jsonObject.getString("ytcode"));
            video.setSubCatId(jsonObject.getString("subcat_id"));
            video.setVideo(jsonObject.getString("video"));
            video.setView(jsonObject.getString("is_view"));
            videos.add(video);
        }
        return videos;
    }

    public static ArrayList<String> getFavoriteVideos(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        ArrayList<String> videos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Only the id of each favourite is kept, in the order the server returned them.
            videos.add(jsonArray.getJSONObject(i).getString("id"));
        }
        return videos;
    }
}
