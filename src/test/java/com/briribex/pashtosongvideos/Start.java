package com.briribex.pashtosongvideos;

import static com.briribex.pashtosongvideos.Harness.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.adapters.SearchAdapter;
import com.briribex.pashtosongvideos.models.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test (the README's start command runs it; the test command does not):
 * Robolectric is the phone, the API replacement the server. It opens the launcher activity that
 * the manifest names, follows it to the main screen and prints the Home list.
 */
public class Start extends Harness {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        until(splash::isFinishing);
        MainActivity main = open(MainActivity.class);
        until(() -> count(list(main, R.id.popular_list)) > 0);
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", Home list:");
        for (Video video : ((SearchAdapter) list(main, R.id.popular_list).getAdapter()).getList()) {
            System.out.println("  " + video.getName());
        }
    }
}
