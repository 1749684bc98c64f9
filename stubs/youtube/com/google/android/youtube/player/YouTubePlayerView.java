/*
 * Stand-in for the YouTube player API's YouTubePlayerView, which no registry here serves. Plain:
 * initialize succeeds at once and hands over a player that keeps the cued video and reports it
 * loaded on the main looper; nothing is drawn or played.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new Player();
        listener.onInitializationSuccess(this, player, false);
    }

    public static class Player implements YouTubePlayer {
        public String video;
        public boolean playing;
        public PlayerStateChangeListener listener;

        @Override
        public void cueVideo(final String videoId) {
            video = videoId;
            playing = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && videoId.equals(video)) {
                        listener.onLoaded(videoId);
                    }
                }
            });
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }
    }
}
