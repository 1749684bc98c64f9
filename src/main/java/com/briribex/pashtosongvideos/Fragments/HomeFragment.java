/*
 * Paged list of home videos. Page 1 is loaded into a new SearchAdapter on creation and on each
 * swipe-to-refresh. Scrolling near the end calls onMoreAsked, which raises offset and appends the
 * next page to the same adapter. The two paths share offset and the adapter field. Paging needs
 * the adapter created by a successful first load.
 */
package com.briribex.pashtosongvideos.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.SearchAdapter;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;

import org.json.JSONException;

public class HomeFragment extends Fragment {


    private SuperRecyclerView popularList;
    /**
     * Page number of the last page requested, counted from 1; refresh and setupRecyclerView set it
     * back to 1.
     */
    private int offset=1;
    private SearchAdapter adapter;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home,container,false);
        popularList = v.findViewById(R.id.popular_list);
        popularList.setLayoutManager(new LinearLayoutManager(getActivity()));
        popularList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 1;
                setupRecyclerView();
            }
        });
        setupRecyclerView();
        popularList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Raised before the request so the URL asks for the next page; for example, after
                // pages 1 and 2 it becomes 3.
                offset++;
                new ApiCall(getActivity()){
                    @Override
                    public void getData(String d) {
                        try {
                            // Appends to the current list instead of replacing it, so earlier
                            // pages stay visible.
                            adapter.add(VideoParser.getVideos(d));
                            popularList.hideMoreProgress();
                        }catch (JSONException e){
                            e.printStackTrace();
                            // The page was not added: step back so the next scroll asks for it again.
                            offset--;
                            popularList.hideMoreProgress();
                            // Clears the list's loading-more state so a later scroll can ask for
                            // the page again.
                            popularList.setLoadingMore(false);
                        }
                    }
                }.execute(Constants.API_URL+Constants.GET_HOME_VIDEOS+"offset="+offset);
            }
        });

        return v;
    }


    /**
     * Starts a fresh listing from page 1. The new adapter replaces the old one, dropping any pages
     * appended by scrolling.
     */
    private void setupRecyclerView() {
        ApiCall call = new ApiCall(getActivity()){
            @Override
            public void getData(String d) {
                try {
                    adapter = new SearchAdapter(
                            VideoParser.getVideos(d), (AppCompatActivity) getActivity());
                    popularList.setAdapter(adapter);
                    popularList.hideProgress();
                }catch (JSONException e){
                    e.printStackTrace();
                    popularList.hideProgress();
                    popularList.setRefreshing(false);
                }
            }
        };
        // Set before execute, so the URL built on the next line always asks for page 1 whatever
        // paging did before.
        offset = 1;
        call.execute(Constants.API_URL+Constants.GET_HOME_VIDEOS+"offset="+offset);
    }



}
