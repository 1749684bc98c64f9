/*
 * Checks the Favourites tab against the local ApiServer: the list and its empty layout, each row's
 * badges, the heart toggle and its toasts, and the reloads. The reload tests change the server's
 * data behind the app's back through favourite(). The list may only show the new rows when the tab
 * is chosen from the bottom bar, swiped to, or chosen again after the screen is recreated.
 */
package com.briribex.pashtosongvideos;

import static org.junit.Assert.*;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briribex.pashtosongvideos.activities.MainActivity;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends Harness {

    /**
     * Sends the server's setFavouriteVideo request from the test thread, so the app only sees the
     * change once it reloads the tab.
     */
    private void favourite(String user, String video) throws Exception {
        new URL("http://127.0.0.1:" + server.port() + "/api/setFavouriteVideo.php?userid=" + user + "&videoid=" + video).openStream().close();
    }

    @Test
    public void listsFavouritesWithTheirBadgesAndOpensPlayer() {
        MainActivity main = main("1");
        RecyclerView favourites = list(main, R.id.fav_list);
        // User 1 has three favourites in the data file.
        until(() -> count(favourites) == 3);
        assertEquals(View.GONE, main.findViewById(R.id.no_videos_layout).getVisibility());
        View first = row(favourites, 0), second = row(favourites, 1);
        assertEquals("Nangarhar Attan", ((TextView) first.findViewById(R.id.fav_name)).getText());
        assertEquals("3055", ((TextView) first.findViewById(R.id.fav_view)).getText());
        // The HD badge follows each video: hidden on the first row, shown on the second.
        assertEquals(View.GONE, first.findViewById(R.id.fav_image_hd).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.fav_image_hd).getVisibility());
        first.performClick();
        playerOpened("14", "Nangarhar Attan", "_05LxortEgY");
    }

    @Test
    public void noFavouritesShowsTheEmptyLayout() {
        // User 9 has none, so the empty layout must show and the list stay empty.
        MainActivity main = main("9");
        until(() -> main.findViewById(R.id.no_videos_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list(main, R.id.fav_list)));
    }

    @Test
    public void heartTogglesOnTheServerWithItsToast() {
        MainActivity main = main("1");
        RecyclerView favourites = list(main, R.id.fav_list);
        until(() -> count(favourites) == 3);
        View heart = row(favourites, 0).findViewById(R.id.fav_button);
        // Video 14 starts as a favourite, so the first tap removes it on the server; the row
        // stays, because the list is not reloaded.
        heart.performClick();
        until(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(last("setFavouriteVideo").endsWith("userid=1&videoid=14"));
        assertEquals(3, count(favourites));
        heart.performClick();
        // The second tap adds it back.
        until(() -> "Added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped the request fails, and the error toast must follow.
        server.stop();
        heart.performClick();
        until(() -> "Some error occurred".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void choosingOrSwipingToTheTabReloadsIt() throws Exception {
        MainActivity main = main("9");
        RecyclerView favourites = list(main, R.id.fav_list);
        until(() -> main.findViewById(R.id.no_videos_layout).getVisibility() == View.VISIBLE);
        // The favourite is added only after the empty layout shows, so the later count of 1 can
        // come only from a reload.
        favourite("9", "5");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_favorite);
        until(() -> count(favourites) == 1);
        assertEquals(View.GONE, main.findViewById(R.id.no_videos_layout).getVisibility());
        ViewPager pager = main.findViewById(R.id.viewpager_container);
        // The test leaves the tab, adds a second favourite, then swipes back to page 3; a swipe
        // alone has to reload too.
        pager.setCurrentItem(0);
        favourite("9", "24");
        pager.setCurrentItem(3);
        until(() -> count(favourites) == 2);
    }

    @Test
    public void afterTheScreenIsRecreatedItsSlidesShowAndChoosingTheTabStillReloads() throws Exception {
        // The user id is stored here instead of through main(), because this test needs the
        // controller in order to recreate the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("id", "9").commit();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager slider = screen.get().findViewById(R.id.trending_slider);
        until(() -> slider.getChildCount() > 0);
        // recreate destroys and rebuilds the activity; the restored slider must fill again and the
        // tab reload must still be hooked up.
        MainActivity main = screen.recreate().get();
        ViewPager restored = main.findViewById(R.id.trending_slider);
        until(() -> restored.getChildCount() > 0);
        assertEquals("Tappay Da Swat", ((TextView) restored.getChildAt(0).findViewById(R.id.fav_name)).getText());
        RecyclerView favourites = list(main, R.id.fav_list);
        until(() -> main.findViewById(R.id.no_videos_layout).getVisibility() == View.VISIBLE);
        favourite("9", "5");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_favorite);
        until(() -> count(favourites) == 1);
    }
}
