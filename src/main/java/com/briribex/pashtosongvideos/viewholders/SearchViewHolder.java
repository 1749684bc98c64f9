/*
 * Binds one search result row. The constructor finds the title, thumbnail, view count, audio badge
 * and HD badge, and the setters fill them. The title is looked up under the fav_name id, while the
 * other views use search ids.
 */
package com.briribex.pashtosongvideos.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.pashtosongvideos.R;
import com.squareup.picasso.Picasso;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    private TextView nameText;
    private TextView views;
    private ImageView image;
    private ImageView audioText;
    private ImageView hdImage;

    public SearchViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.fav_name);
        image = itemView.findViewById(R.id.search_image);
        views = itemView.findViewById(R.id.search_view);
        audioText = itemView.findViewById(R.id.search_audio);
        hdImage = itemView.findViewById(R.id.search_hd);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * Takes the type as text: "1" shows the HD badge and "2" hides it. A non-numeric string such
     * as "" makes parseInt throw NumberFormatException.
     */
    public void setIsHd(String video_type) {
        setHd(Integer.parseInt(video_type));
    }

    public void setHd(int video_type) {
        if (video_type == 1)
            hdImage.setVisibility(View.VISIBLE);
        else
            hdImage.setVisibility(View.GONE);
    }

    public void setImage(String id) {
        // Loads the thumbnail from YouTube's image host with the video id in the path, using the
        // row's own context.
        Picasso.with(itemView.getContext()).load("https://img.youtube.com/vi/" + id + "/0.jpg").into(image);
    }

    public void setView(String view) {
        views.setText(view);
    }

    public void setAudio(String audio) {
        // Only the exact string "1" shows the audio badge. A null audio would throw, since equals
        // is called on it.
        if (audio.equals("1"))
            audioText.setVisibility(View.VISIBLE);
        else
            audioText.setVisibility(View.GONE);
    }

}
