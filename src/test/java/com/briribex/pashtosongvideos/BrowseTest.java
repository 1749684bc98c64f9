/*
 * Drives the browsing paths against the local ApiServer that Harness starts: Home paging, the
 * Trending slider and list, the category grid and the More screen it opens. pagesThenRefreshes is
 * the shared check; it pages a list to its end, reads the offsets back from the server's request
 * log, then pulls to refresh and expects offset 1 again. Every path ends by tapping a row and
 * checking the player intent's extras.
 */
package com.briribex.pashtosongvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.activities.MoreActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class BrowseTest extends Harness {

    /** Scrolls to the end until all its pages are in (offsets 1, 2, ...), then pulls to refresh: page 1 again. */
    private void pagesThenRefreshes(android.app.Activity activity, int listId, String endpoint, int total) throws Exception {
        RecyclerView list = list(activity, listId);
        // Each pass scrolls to the last row and waits for the count to grow; with pages of ten and
        // a total of 25 the count goes 10, 20, 25, so there are two passes.
        while (count(list) < total) {
            int before = count(list);
            scrollToEnd(list);
            until(() -> count(list) > before);
        }
        // Keeps only this endpoint's requests, in arrival order, and cuts each one down to the
        // digits after offset=.
        List<String> offsets = server.requests.stream().filter(r -> r.contains(endpoint))
                .map(r -> r.replaceAll(".*offset=(\\d+).*", "$1")).collect(Collectors.toList());
        // Only the first total/10+1 requests are compared: for 25 that is three (1, 2, 3) and for
        // 12 it is two (1, 2). Later requests past the end are left unchecked.
        assertEquals(offsets.subList(0, total / 10 + 1), List.of("1", "2", "3").subList(0, total / 10 + 1));
        // The list goes on asking for pages past its end; once it stops and its last answer is in,
        // the next request is the refresh's.
        SuperRecyclerView paging = activity.findViewById(listId);
        paging.removeMoreListener();
        until(() -> paging.getMoreProgressView() == null || paging.getMoreProgressView().getVisibility() == View.GONE);
        // A refresh is seen as done once the list holds a new adapter object, and the request at
        // index asked is the first one sent after it.
        RecyclerView.Adapter<?> paged = list.getAdapter();
        int asked = server.requests.size();
        refresh(activity, listId);
        until(() -> list.getAdapter() != paged);
        // The request itself is the failure message, so a failing run shows what was actually
        // sent.
        assertTrue(server.requests.get(asked), server.requests.get(asked).matches(".*" + endpoint + ".*offset=1.*"));
    }

    @Test
    public void homePagesRefreshesAndOpensPlayer() throws Exception {
        MainActivity main = main("1");
        pagesThenRefreshes(main, R.id.popular_list, "getHomeVideos2", 25);
        row(list(main, R.id.popular_list), 0).performClick();
        playerOpened("25", "Attan Da Khost", "m6qumvRolOA");
    }

    @Test
    public void trendingShowsForYouSliderAndPagedList() throws Exception {
        MainActivity main = main("1");
        ViewPager slider = main.findViewById(R.id.trending_slider);
        // The slider counts as loaded only after it has an adapter and at least one page view.
        until(() -> slider.getAdapter() != null && slider.getChildCount() > 0);
        assertEquals(4, slider.getAdapter().getCount());
        // The tab row has one tab per slide.
        assertEquals(4, ((TabLayout) main.findViewById(R.id.trending_tab)).getTabCount());
        slider.getChildAt(0).performClick();
        playerOpened("5", "Tappay Da Swat", "wgKoUQzYhO_");
        RecyclerView trending = list(main, R.id.latest_list);
        until(() -> count(trending) > 0);
        row(trending, 0).performClick();
        playerOpened("5", "Tappay Da Swat", "wgKoUQzYhO_");
    }

    @Test
    public void trendingRefreshAfterPagingGoesBackToPageOne() throws Exception {
        MainActivity main = main("1");
        until(() -> count(list(main, R.id.latest_list)) > 0);
        pagesThenRefreshes(main, R.id.latest_list, "getTrendingVideos", 25);
    }

    @Test
    public void forYouSliderFallsBackToUserOne() {
        // User 9 has no For You videos, so the slider asks again for user 1; the expected list
        // fixes both the order and that exactly two requests are made.
        MainActivity main = main("9");
        ViewPager slider = main.findViewById(R.id.trending_slider);
        until(() -> slider.getAdapter() != null);
        assertEquals(4, slider.getAdapter().getCount());
        assertEquals(List.of("userid=9", "userid=1"), server.requests.stream().filter(r -> r.contains("getForYouVideos"))
                .map(r -> r.substring(r.indexOf("userid="))).collect(Collectors.toList()));
    }

    private MoreActivity openCategory(MainActivity main) {
        RecyclerView categories = list(main, R.id.category_list);
        // Exactly four categories must arrive before the first one is tapped.
        until(() -> count(categories) == 4);
        assertEquals("Tappay", ((TextView) row(categories, 0).findViewById(R.id.category_row_name)).getText());
        row(categories, 0).performClick();
        return open(MoreActivity.class);
    }

    @Test
    public void categoryTapOpensItsVideos() {
        MoreActivity more = openCategory(main("1"));
        assertEquals("Tappay", more.getSupportActionBar().getTitle());
        until(() -> count(list(more, R.id.more_list)) >= 10);
        // The More screen's first request carries the tapped category's id and page 1.
        assertTrue(server.requests.stream().filter(r -> r.contains("getHomeVideosBySubCategoryId")).findFirst().get()
                .endsWith("subcategoryid=1&offset=1"));
    }

    @Test
    public void moreScreenPagesRefreshesOpensPlayerAndCloses() throws Exception {
        MoreActivity more = openCategory(main("1"));
        until(() -> count(list(more, R.id.more_list)) >= 10);
        // Twelve rows mean two pages, offsets 1 and 2.
        pagesThenRefreshes(more, R.id.more_list, "getHomeVideosBySubCategoryId", 12);
        row(list(more, R.id.more_list), 0).performClick();
        playerOpened("23", "Tappay Da Yaar", "FnzD8p07HU4");
        // The toolbar's home button must finish the More screen.
        shadowOf(more).clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());
    }
}
