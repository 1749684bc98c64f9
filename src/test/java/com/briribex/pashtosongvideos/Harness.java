package com.briribex.pashtosongvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.activities.PlayerActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Shared by the tests and the start: runs the API replacement in-process with the JVM proxy
 * setting pointed at it, and idles the main looper until a condition holds (ApiCall answers
 * arrive there).
 */
@RunWith(RobolectricTestRunner.class)
public class Harness {
    protected ApiServer server;

    @Before
    public void serve() {
        server = serve("stubs/server/data.tsv");
    }

    @After
    public void stop() {
        server.stop();
    }

    public static ApiServer serve(String dataFile) {
        ApiServer server = ApiServer.start(0, dataFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Restarts the API replacement on a copy of its data file without the records of this kind. */
    public void serveWithout(String kind) throws IOException {
        Path data = Files.createTempFile("data", ".tsv");
        Files.write(data, Files.readAllLines(Path.of("stubs/server/data.tsv")).stream()
                .filter(line -> !line.startsWith(kind)).collect(Collectors.toList()));
        stop();
        server = serve(data.toString());
    }

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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

    /** The last request to this endpoint. */
    public String last(String endpoint) {
        String found = null;
        for (String request : server.requests) {
            found = request.contains(endpoint) ? request : found;
        }
        return found;
    }

    /** Scrolls to the last row, so the list asks for its next page. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull-to-refresh on this list: runs the listener that the app gave it. */
    public static void refresh(Activity activity, int id) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(((SuperRecyclerView) activity.findViewById(id)).getSwipeToRefresh())).onRefresh();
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

    /** Checks that the player was opened with this video's extras. */
    public static void playerOpened(String id, String name, String ytCode) {
        Intent player = next();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(List.of(id, name, ytCode, ytCode), List.of(player.getStringExtra("id"),
                player.getStringExtra("name"), player.getStringExtra("url"), player.getStringExtra("video")));
    }

    public static View row(RecyclerView list, int position) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the row at this adapter position. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
