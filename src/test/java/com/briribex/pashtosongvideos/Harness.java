package com.briribex.pashtosongvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.briribex.pashtosongvideos.activities.MainActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Shared by the tests and the start: runs the API replacement in-process with the JVM proxy
 * setting pointed at it, and idles the main looper until a condition holds (ApiCall answers
 * arrive there).
 */
public final class Harness {

    public static ApiServer serve(String dataFile) {
        ApiServer server = ApiServer.start(0, dataFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            SystemClock.sleep(0);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The main screen as a first launch with this user id stored, once its Home list is in. */
    public static MainActivity main(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("id", userId).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> count(list(main, R.id.popular_list)) > 0);
        return main;
    }

    public static RecyclerView list(Activity activity, int id) {
        return ((SuperRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The next activity the app started, built and shown as Android would. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger's tap on the row at this adapter position. */
    public static void tap(RecyclerView list, int position) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
