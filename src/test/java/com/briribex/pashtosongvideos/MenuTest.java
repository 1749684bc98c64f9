/*
 * Exercises the main screen's menu and back button against the local ApiServer: About, the rating
 * dialog, sharing and the exit dialog. The rating dialog branches on the stars: four or more open
 * the store page, fewer ask for written feedback and send it to the server, which logs it in
 * server.reviews. The exit dialog starts plain and turns into a preview of the featured video once
 * that answer arrives, after which each of its three views opens the player.
 */
package com.briribex.pashtosongvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briribex.pashtosongvideos.activities.AboutUsActivity;
import com.briribex.pashtosongvideos.activities.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends Harness {

    @Test
    public void aboutOpensTheAboutScreen() {
        shadowOf(main("1")).clickMenuItem(R.id.action_about);
        AboutUsActivity about = open(AboutUsActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // The about text must appear exactly once in the window's views.
        about.getWindow().getDecorView().findViewsWithText(shown, about.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /**
     * Opens the rating dialog and sets the stars before the test presses submit.
     */
    private Dialog rate(float stars) {
        shadowOf(main("1")).clickMenuItem(R.id.action_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        return dialog;
    }

    @Test
    public void fourStarsOrMoreOpenTheStorePage() {
        Dialog dialog = rate(5);
        // At five stars the feedback box stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_feedback).getVisibility());
        dialog.findViewById(R.id.rate_submit).performClick();
        // Submitting starts a view intent for this package's store page and closes the dialog.
        assertEquals("market://details?id=com.briribex.pashtosongvideos", next().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsSendTheWrittenFeedbackOnly() {
        Dialog dialog = rate(2);
        EditText feedback = dialog.findViewById(R.id.rate_feedback);
        // At two stars the feedback box shows.
        assertEquals(View.VISIBLE, feedback.getVisibility());
        dialog.findViewById(R.id.rate_submit).performClick();
        // Submitting with the box empty leaves the dialog open.
        assertTrue(dialog.isShowing());
        feedback.setText("more Attan & less ads");
        dialog.findViewById(R.id.rate_submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        until(() -> !server.reviews.isEmpty());
        // The server logs the review under user 1, and the text comes through unchanged, ampersand
        // included.
        assertEquals("[1: more Attan & less ads]", server.reviews.toString());
    }

    @Test
    public void shareSendsTheAppLink() {
        shadowOf(main("1")).clickMenuItem(R.id.action_share);
        // The started intent is the share chooser, and the text is read from the intent wrapped
        // inside it.
        assertEquals("Watch Pashto song videos with this app\nhttps://play.google.com/store/apps/details?id=com.briribex.pashtosongvideos",
                ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsTheExitDialogThatPreviewsTheFeaturedVideo() {
        MainActivity main;
        AlertDialog dialog;
        synchronized (server) { // holds the server's answers back, so the dialog is seen before its video arrives
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.onBackPressed();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Before its video arrives the dialog has its preview hidden, and the stay button
            // reads "stay".
            assertEquals(View.GONE, dialog.findViewById(R.id.exit_rel).getVisibility());
            assertEquals("stay", ((Button) dialog.findViewById(R.id.stayBtn)).getText());
            // Pressing stay then only closes the dialog and starts nothing.
            dialog.findViewById(R.id.stayBtn).performClick();
            assertFalse(dialog.isShowing());
            assertNull(next());
        }
        TextView name = dialog.findViewById(R.id.exit_name);
        // Once the answer is in, the preview shows video 5's name and the stay button becomes
        // "Watch".
        until(() -> name.getVisibility() == View.VISIBLE);
        assertEquals("Tappay Da Swat", name.getText());
        assertEquals("Watch", ((Button) dialog.findViewById(R.id.stayBtn)).getText());
        // The Watch button, the play icon and the preview row must each close the dialog and open
        // the player on the same video.
        for (int id : new int[] {R.id.stayBtn, R.id.exit_play, R.id.exit_lin}) {
            main.onBackPressed();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            playerOpened("5", "Tappay Da Swat", "wgKoUQzYhO_");
        }
        main.onBackPressed();
        // The exit button finishes the activity.
        dialog.findViewById(R.id.exitBtn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogStaysPlainWhenNoVideoIsFeatured() throws Exception {
        // With no video records there is no featured video to preview.
        serveWithout("video");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ApiCalls run one at a time, in order: the exit dialog's answer is handled before Home's.
        until(() -> list(main, R.id.popular_list).getAdapter() != null);
        // The dialog must then keep its plain form.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.exit_rel).getVisibility());
        assertEquals("stay", ((Button) dialog.findViewById(R.id.stayBtn)).getText());
    }
}
