/*
 * Plays one YouTube video and lists suggested videos beneath it. onCreate reads the current
 * video's fields from the launching intent and asks the server for the user's favourite ids to set
 * the fav flag. Only after that reply does it create the player, the list and its listeners. The
 * fields url, id, video, name and fav describe the video now playing. chooseVideo overwrites them
 * from list, and setUpRecyclerView and loadForUid1 read them to build requests and adapters. List
 * taps and the player's end, error and init-failure callbacks move to another suggestion through
 * chooseVideo.
 */
package com.briribex.pashtosongvideos.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.ClickListener;
import com.briribex.pashtosongvideos.adapters.SuggestedAdapter;
import com.briribex.pashtosongvideos.adapters.SupreRecyclerTouchListener;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;
import com.briribex.pashtosongvideos.viewholders.PlayerDetailsViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends YouTubeBaseActivity {
    private YouTubePlayerView playerView;
    /**
     * url holds the YouTube code given to cueVideo, and chooseVideo fills it from getYtCode. id is
     * the video id sent with the suggestions request and matched against favList.
     */
    private String url, id, video, name;
    private YouTubePlayer player;
    private SuperRecyclerView suggestedList;
    /**
     * Suggestions from the latest reply. A tap on row n plays list index n - 1, and a tap on row 0
     * plays nothing.
     */
    private ArrayList<Video> list;
    /**
     * Starts empty so favList.contains in chooseVideo works even when the favourites reply was
     * "[]" and nothing was parsed.
     */
    private ArrayList<String> favList = new ArrayList<>();
    /**
     * Whether the current id is a favourite; it is passed into each SuggestedAdapter.
     */
    private Boolean fav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.player);

        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        video = getIntent().getStringExtra("video");
        name = getIntent().getStringExtra("name");

        // The rest of setup runs inside this reply handler, so fav is known before the first
        // adapter is built.
        new ApiCall(getApplicationContext()) {
            @Override
            public void getData(String data) {

                try {
                    // Reset first, so the call with "[]" from the catch below also starts from
                    // false.
                    fav = false;
                    // "[]" is the empty reply. It skips parsing and leaves fav false and favList
                    // as it was.
                    if (!data.equalsIgnoreCase("[]")){
                        favList = VideoParser.getFavoriteVideos(data);
                        // There is no break, so any match sets fav. The comparison ignores case,
                        // so an id that differs only in letter case also counts.
                        for (String favId : favList) {
                            if (favId.equalsIgnoreCase(id))
                                fav = true;
                        }
                    }

                    // Initialisation is asynchronous, and player stays null until
                    // onInitializationSuccess; the tap listener checks for that.
                    setUpYoutubePlayer();
                    suggestedList = findViewById(R.id.suggested_list);
                    suggestedList.setLayoutManager(new LinearLayoutManager(PlayerActivity.this));
                    // Pull-to-refresh refetches suggestions for whatever id is current at that
                    // moment.
                    suggestedList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            setUpRecyclerView();
                        }
                    });
                    suggestedList.addOnItemTouchListener(new SupreRecyclerTouchListener(PlayerActivity.this, new ClickListener() {
                        @Override
                        public void onClick(View view, int position) {

                            // Row 0 does nothing, and taps are ignored before the player exists.
                            // For example, a tap on row 3 plays list index 2.
                            if (position != 0 && player != null) {
                                chooseVideo(position - 1);
                            }

                        }
                    }));

                    setUpRecyclerView();


                } catch (JSONException e) {
                    // Shows the raw reply text rather than the exception message.
                    Toast.makeText(PlayerActivity.this.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                    // Unreadable favourites count as none, so the player and suggestions still load.
                    getData("[]");
                }

            }
        }.execute("http://api.example/appapibyrk/getFavouriteVideos.php?db=od_pashto_song&userid=" + Constants.USER_ID);
        Log.i("fav", "http://api.example/appapibyrk/getFavouriteVideos.php?db=od_pashto_song&userid=" + Constants.USER_ID);



    }

    /**
     * Switches to list entry i. It copies that entry's fields into the current-video fields and
     * recomputes fav from the cached favList without a new request. It then reloads suggestions
     * for the new id, and finally cues and plays the video.
     */
    private void chooseVideo(int i) {
        try {
            id = list.get(i).getId();
            fav = favList.contains(id);
            url = list.get(i).getYtCode();
            video = list.get(i).getVideo();
            name = list.get(i).getName();
            // This runs before the player calls, so the new suggestions request is already sent
            // even if cueVideo then throws.
            setUpRecyclerView();
            player.cueVideo(url);
            player.play();
        }catch (Exception e){
            // Any exception closes the screen, such as list still being null, an index past its
            // end, or player still being null when cueVideo runs.
            finish();
        }

    }


    private void setUpYoutubePlayer() {
        // Constants.YAK is the key passed to initialize, and SplashActivity may have replaced it
        // with the server's apikey.
        playerView.initialize(Constants.YAK, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                player = youTubePlayer;
                // cueVideo loads the video without playing it; playback starts in onLoaded below.
                youTubePlayer.cueVideo(url);
                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {
                        // Playback starts as soon as a cued video is ready, both for the first
                        // video and after each chooseVideo.
                        player.play();
                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {
                        // The auto-play setting is read from the static
                        // PlayerDetailsViewHolder.inst. When it is on, playback moves to list
                        // index 1, the second suggestion.
                        if (PlayerDetailsViewHolder.inst.isAutoPlay()) {
                            chooseVideo(1);
                        }

                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                       // A playback error also jumps to list index 1, whatever the auto-play
                       // setting.
                       chooseVideo(1);
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Here player is still null, so chooseVideo ends in its catch and the activity
                // finishes.
                chooseVideo(1);
            }
        });
    }

    /**
     * Requests suggestions for the current id and user, and falls back to user 1 when the reply
     * has no videos. Each successful reply builds a new adapter from the current fields, so after
     * chooseVideo the list reflects the new video.
     */
    private void setUpRecyclerView() {
        // The list stays hidden behind a spinner until a reply arrives. On a parse error only the
        // spinner is removed, so the list stays hidden.
        suggestedList.hideRecycler();
        suggestedList.showProgress();
        new ApiCall(getApplicationContext()) {
            @Override
            public void getData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The reply is an object whose "videos" field holds the text VideoParser
                    // parses; a missing field lands in the catch.
                    list = VideoParser.getVideos(jsonObject.getString("videos"));

                    // An empty result for this user triggers the user-1 request instead of showing
                    // nothing.
                    if (list.size() == 0) {
                        loadForUid1();

                    } else {
                        suggestedList.setAdapter(new SuggestedAdapter(list, PlayerActivity.this, url, id, video, name, fav));
                        suggestedList.hideProgress();
                        suggestedList.showRecycler();
                    }


                } catch (JSONException e) {
                    Toast.makeText(PlayerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    suggestedList.hideProgress();
                }
            }
        }.execute("http://api.example/appapibyrk/getSuggestedVideos.php?db=od_pashto_song&videoid=" + id + "&userid=" + Constants.USER_ID);

        Log.i("suggested0", "http://api.example/appapibyrk/getSuggestedVideos.php?db=od_pashto_song&videoid=" + id + "&userid=" + Constants.USER_ID);

    }


    /**
     * Sends the same suggestions request with userid fixed at 1. There is no further fallback, so
     * an empty reply here shows an empty list.
     */
    private void loadForUid1() {
        new ApiCall(getApplicationContext()) {
            @Override
            public void getData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    list = VideoParser.getVideos(jsonObject.getString("videos"));
                    suggestedList.setAdapter(new SuggestedAdapter(list, PlayerActivity.this, url, id, video, name, fav));
                    suggestedList.hideProgress();
                    suggestedList.showRecycler();
                } catch (JSONException e) {
                    Toast.makeText(PlayerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    suggestedList.hideProgress();
                }
            }
        }.execute("http://api.example/appapibyrk/getSuggestedVideos.php?db=od_pashto_song&videoid=" + id + "&userid=" + 1);

        Log.i("suggested1", "http://api.example/appapibyrk/getSuggestedVideos.php?db=od_pashto_song&videoid=" + id + "&userid=" + 1);
    }


}
