package com.briribex.pashtosongvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.briribex.pashtosongvideos.activities.SearchActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends Harness {

    /** Taps the search bar on the main screen. */
    private SearchActivity openSearch() {
        ArrayList<View> bar = new ArrayList<>();
        main("1").findViewById(R.id.toolbar).findViewsWithText(bar, "Search videos", View.FIND_VIEWS_WITH_TEXT);
        bar.get(0).performClick();
        return open(SearchActivity.class);
    }

    private static void submit(SearchActivity search, String query) {
        ((SearchView) search.findViewById(R.id.search_videos)).setQuery(query, true);
    }

    @Test
    public void queryListsMatchesWithHdBadgesPagesAndOpensPlayerOnce() {
        SearchActivity search = openSearch();
        submit(search, "tappay");
        RecyclerView results = list(search, R.id.search_list);
        until(() -> count(results) >= 10);
        assertEquals(View.GONE, search.findViewById(R.id.history_list).getVisibility());
        assertEquals(View.GONE, row(results, 0).findViewById(R.id.search_hd).getVisibility());
        assertEquals(View.VISIBLE, row(results, 1).findViewById(R.id.search_hd).getVisibility());
        scrollToEnd(results);
        until(() -> count(results) == 11);
        assertTrue(server.requests.contains("/appapibyrk/getSearchVideos.php?db=od_pashto_song&offset=2&userid=1&keyword=tappay"));
        tap(results, 0);
        playerOpened("23", "Tappay Da Yaar", "FnzD8p07HU4");
        assertNull(next());
    }

    @Test
    public void blankQuerySendsNothingAndKeywordIsEncoded() {
        SearchActivity search = openSearch();
        submit(search, "   ");
        shadowOf(search.getMainLooper()).idle();
        assertNull(last("getSearchVideos"));
        submit(search, "a b");
        until(() -> count(list(search, R.id.search_list)) == 3);
        assertTrue(last("getSearchVideos").endsWith("keyword=a+b"));
    }

    @Test
    public void pastSearchesAreListedNewestFirstAndSearchedAgain() {
        SearchActivity search = openSearch();
        submit(search, "Attan");
        submit(search, "Ghazal");
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = list(again, R.id.history_list);
        assertEquals(2, count(history));
        assertEquals("Ghazal", ((TextView) row(history, 0).findViewById(R.id.history_name)).getText());
        row(history, 1).performClick();
        assertEquals("Attan", ((SearchView) again.findViewById(R.id.search_videos)).getQuery().toString());
        until(() -> count(list(again, R.id.search_list)) == 7);
        shadowOf(again).clickMenuItem(android.R.id.home);
        until(again::isFinishing);
    }

    @Test
    public void noMatchShowsNoResultLayoutWithHomeList() {
        SearchActivity search = openSearch();
        submit(search, "zzz");
        until(() -> search.findViewById(R.id.no_result_search).getVisibility() == View.VISIBLE);
        until(() -> search.findViewById(R.id.popular_list) != null && count(list(search, R.id.popular_list)) > 0);
    }
}
