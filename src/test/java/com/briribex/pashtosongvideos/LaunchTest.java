/*
 * Covers start-up: the splash screen's API key lookup, the error dialog when the package is
 * unknown, getting and storing the user id on a first launch, and keeping the bottom bar and the
 * page swiper in step. Each test starts with empty preferences, so any stored id is one the test
 * or the app wrote.
 */
package com.briribex.pashtosongvideos;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends Harness {

    @Test
    public void splashOpensMainScreenForAKnownPackage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only after its key answer arrives; the next started activity must be
        // MainActivity, and the request must carry this app's package name.
        until(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(last("getApiKey.php").endsWith("package=com.briribex.pashtosongvideos"));
    }

    @Test
    public void splashShowsErrorWhenPackageIsUnknown() throws Exception {
        // Without the package records the key lookup fails, so a dialog must appear and no
        // activity may start.
        serveWithout("package");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Unable to reach our servers"));
        assertNull(next());
        // Its positive button finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(splash::isFinishing);
    }

    @Test
    public void firstLaunchStoresUserIdAndLaterLaunchesReuseIt() {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // No id is stored yet (the default read is "0"), so the first launch asks the server,
        // which hands out 2; the id must reach both the preferences and Constants.USER_ID.
        until(() -> "2".equals(user.getString("id", "0")));
        assertEquals("2", Constants.USER_ID);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> count(list(again, R.id.popular_list)) > 0);
        // The second launch reuses the stored id, so getUserId is requested only once.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("getUserId")).count());
    }

    @Test
    public void bottomBarAndPagerStayInStep() {
        MainActivity main = main("1");
        ViewPager pager = main.findViewById(R.id.viewpager_container);
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        assertEquals(4, pager.getAdapter().getCount());
        // Choosing the categories item must move the pager to page 2, and swiping to page 1 must
        // select the trending item.
        bar.setSelectedItemId(R.id.navigation_categories);
        until(() -> pager.getCurrentItem() == 2);
        pager.setCurrentItem(1);
        until(() -> bar.getSelectedItemId() == R.id.navigation_trending);
    }
}
