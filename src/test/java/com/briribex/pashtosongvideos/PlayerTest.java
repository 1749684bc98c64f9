/*
 * Checks the player screen opened from a Home or Favourites row: the details row, the suggestion
 * list, the YouTube player view, the favourite heart, autoplay and the share rows. play() fills
 * the player and suggestions fields that every other helper reads, so each test calls it first.
 * Row 0 of the suggestion list is the details row; the suggested videos follow it.
 */
package com.briribex.pashtosongvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.briribex.pashtosongvideos.activities.PlayerActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends Harness {
    /**
     * Set by play() and used by all the helpers below.
     */
    private PlayerActivity player;
    private RecyclerView suggestions;

    /** Opens the player from a row of this user's Home or Favourites list, once its suggestions are in. */
    private void play(String user, int listId, int position) {
        RecyclerView from = list(main(user), listId);
        until(() -> count(from) > position);
        row(from, position).performClick();
        player = open(PlayerActivity.class);
        suggestions = list(player, R.id.suggested_list);
        // More than one row means the suggestions have arrived, since row 0 is the details row.
        until(() -> count(suggestions) > 1);
    }

    private YouTubePlayerView.Player youTube() {
        // The tests read this player's video, playing flag and listener.
        return ((YouTubePlayerView) player.findViewById(R.id.player)).player;
    }

    private View details(int id) {
        return row(suggestions, 0).findViewById(id);
    }

    private int heart() {
        // The resource id the heart drawable was built from, so a test can tell the outline heart
        // from the filled one.
        return shadowOf(((ImageView) details(R.id.fav_details)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensWithDetailsSuggestionsAndFavouriteState() {
        play("1", R.id.popular_list, 0);
        // Video 25 from Home gives seven rows, and since it is not one of user 1's favourites the
        // heart is an outline.
        assertEquals(7, count(suggestions));
        assertEquals("Attan Da Khost", ((TextView) details(R.id.video_name)).getText());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart());
        until(() -> youTube().playing);
        assertEquals("m6qumvRolOA", youTube().video);
        assertEquals("Attan Da Wadah", ((TextView) row(suggestions, 1).findViewById(R.id.suggested_video_name)).getText());
        play("1", R.id.fav_list, 0);
        // The same user opening a Favourites row gets the filled heart.
        assertEquals(R.drawable.ic_favorite_black_24dp, heart());
    }

    @Test
    public void suggestionsFallBackToUserOne() {
        // Home row 1 for user 9 is video 24; its suggestions fall back to user 1 and come to 25
        // rows.
        play("9", R.id.popular_list, 1);
        until(() -> count(suggestions) == 25);
        assertTrue(last("getSuggestedVideos").endsWith("videoid=24&userid=1"));
    }

    @Test
    public void tappingASuggestionPlaysIt() {
        play("1", R.id.popular_list, 0);
        // A real down-and-up touch on suggestion 4 must play video 14 at once and then reload the
        // details, whose heart is filled because 14 is a favourite of user 1.
        tap(suggestions, 4);
        assertEquals("_05LxortEgY", youTube().video);
        until(() -> "Nangarhar Attan".equals(((TextView) details(R.id.video_name)).getText().toString()));
        assertTrue(last("getSuggestedVideos").contains("videoid=14&"));
        assertEquals(R.drawable.ic_favorite_black_24dp, heart());
    }

    @Test
    public void autoplayPlaysTheNextChoiceAtTheEnd() {
        play("1", R.id.popular_list, 0);
        until(() -> youTube().listener != null);
        // With autoplay off, the end of a video leaves the same video loaded.
        youTube().listener.onVideoEnded();
        assertEquals("m6qumvRolOA", youTube().video);
        ((Switch) details(R.id.autoplay)).setChecked(true);
        // With autoplay on, the next choice plays.
        youTube().listener.onVideoEnded();
        assertEquals("0xhwoXXrLaz", youTube().video);
    }

    @Test
    public void heartFlipsAtOnceAndTogglesOnTheServer() {
        play("1", R.id.popular_list, 0);
        // The heart fills before the server answers; the toast and the request follow.
        details(R.id.fav_lin).performClick();
        assertEquals(R.drawable.ic_favorite_black_24dp, heart());
        until(() -> "Added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(last("setFavouriteVideo").endsWith("userid=1&videoid=25"));
    }

    /**
     * Clicks a share row, expects the chooser, and returns the text of the intent inside it.
     */
    private String shared(int rowId) {
        details(rowId).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareRowsSendTheirText() {
        play("1", R.id.popular_list, 0);
        assertEquals("Attan Da Khost\n\nhttps://www.youtube.com/watch?v=m6qumvRolOA\n\n"
                + "https://play.google.com/store/apps/details?id=com.briribex.pashtosongvideos", shared(R.id.wa_lin));
        // The general share row sends a different closing line than the messaging row.
        assertEquals("Attan Da Khost\n\nhttps://www.youtube.com/watch?v=m6qumvRolOA\n\nShared via tune clips by Northwind Studio\n", shared(R.id.share_lin));
    }
}
