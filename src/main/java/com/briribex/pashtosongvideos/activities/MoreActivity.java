/*
 * Shows a scrolling list of videos for a query URL and title passed in the intent, loading results
 * one page at a time. setUpRecyclerView fetches the first page, replaces the adapter and resets
 * the page counter; pull-to-refresh runs it again. Scrolling near the end raises the counter and
 * appends the next page to the current adapter, so a first page must have loaded before more pages
 * can be added.
 */
package com.briribex.pashtosongvideos.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.SearchAdapter;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;

public class MoreActivity extends AppCompatActivity {
    private SearchAdapter adapter;
    private SuperRecyclerView moreList;
    /**
     * Page number sent as the offset parameter, starting at 1 and raised by one for each page
     * appended.
     */
    private int offset=1;
    private String query,title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        moreList = findViewById(R.id.more_list);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // -1 marks a missing extra and is turned into 1 below.
        offset = getIntent().getIntExtra("offset",-1);
        query = getIntent().getStringExtra("query");
        title = getIntent().getStringExtra("title");
        if (offset == -1)
            offset = 1;

        getSupportActionBar().setTitle(title);

        moreList.setLayoutManager(new LinearLayoutManager(this));
        setUpRecyclerView();

        moreList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpRecyclerView();
            }
        });

        moreList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Counter moves before the request, so the first more-request after a reload asks
                // for offset 2.
                offset++;
                new ApiCall(getApplicationContext())
                {
                    @Override
                    public void getData(String result) {
                        try {
                            ArrayList<Video> videos = VideoParser.getVideos(result);
                            // Appends to the adapter made by setUpRecyclerView; on a JSONException
                            // nothing is added and the spinner goes.
                            adapter.add(videos);
                            moreList.hideMoreProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The page was not added: step back so the next scroll asks for it again.
                            offset--;
                            moreList.hideMoreProgress();
                            moreList.setLoadingMore(false);
                        }
                    }
                }.execute(query + "&offset=" + offset);
            }
        });
    }

    /**
     * Each call builds a new adapter from the first page, throwing away any pages appended before.
     */
    private void setUpRecyclerView()
    {
        new ApiCall(this)
        {
            @Override
            public void getData(String result) {
                try {
                    adapter = new SearchAdapter(VideoParser.getVideos(result),MoreActivity.this);
                    moreList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    moreList.hideProgress();
                    moreList.setRefreshing(false);
                }
            }
        }.execute(query + "&offset=" + (offset = 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Consumes every menu item; only the up arrow does anything, closing the screen.
        return true;
    }




}
