/*
 * Trending screen with two parts fed by separate requests. The first is a paged list of
 * GET_TRENDING videos: offset starts at 1, a refresh resets it and rebuilds the TrendingAdapter,
 * and onMoreAsked raises it and appends the next page. The second is a slider of up to four videos
 * from GET_VIDEOS_FOR_YOU for Constants.USER_ID, linked to a TabLayout. If that first reply has no
 * videos, the slider asks again with userid=1. Each slide is a SliderFragment built from
 * trendingVideos, which the pager adapter reads when it needs a page.
 */
package com.briribex.pashtosongvideos.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.TrendingAdapter;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;

import java.util.ArrayList;

import org.json.JSONException;

public class TrendingFragment extends Fragment {
    private SuperRecyclerView latestList;
    private TrendingAdapter adapter;
    private ViewPager slider;
    /**
     * Number of the last trending page requested, counted from 1; shared by refresh,
     * setupRecyclerView and onMoreAsked.
     */
    private int offset=1;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trending,container,false);
        latestList = v.findViewById(R.id.latest_list);
        latestList.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupRecyclerView();
        latestList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 1;
                setupRecyclerView();
                // The spinner is stopped at once, not when the new page arrives.
                latestList.setRefreshing(false);
            }
        });
        slider = v.findViewById(R.id.trending_slider);
        // With at most four slides, this keeps every slide attached while swiping between them.
        slider.setOffscreenPageLimit(4);
        setUpSlider();
        TabLayout tabLayout = v.findViewById(R.id.trending_tab);
        // The second argument makes the tabs follow adapter changes, so the indicators appear once
        // setUpSlider sets the adapter later.
        tabLayout.setupWithViewPager(slider,true);

        latestList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Raised before building the URL; for example, with pages 1 and 2 loaded, offset
                // becomes 3 and page 3 is requested.
                offset++;
                new ApiCall(getActivity()){
                    @Override
                    public void getData(String d) {
                        try {
                            adapter.add(VideoParser.getVideos(d));
                            latestList.hideProgress();
                        }catch (JSONException e){
                            Log.e("err",e.getMessage());
                            // The page was not added: step back so the next scroll asks for it again.
                            offset--;
                            latestList.hideMoreProgress();
                            // Clears the list's loading-more state so a later scroll can retry the
                            // same page.
                            latestList.setLoadingMore(false);
                        }
                    }
                }.execute(Constants.API_URL+Constants.GET_TRENDING+"offset="+offset);
            }
        });
        return v;
    }

    /**
     * Videos shown in the slider, replaced by each reply. The pager's getItem indexes it directly,
     * so it must hold at least getCount() entries; the cap of four guarantees this.
     */
    private  ArrayList<Video> trendingVideos;

    private void setUpSlider() {
       ApiCall call =  new ApiCall(getActivity()){
            @Override
            public void getData(String d) {
                try {
                    trendingVideos = VideoParser.getVideos(d);
                    // An empty result starts the userid=1 request. A parse failure goes to the
                    // outer catch instead and leaves the slider with no adapter.
                    if(trendingVideos.size()==0) {
                        // Nothing for this user yet, so show the picks of user 1 instead
                        new ApiCall(getActivity()){
                            @Override
                            public void getData(String d) {
                                Log.i("TrendingData",d);
                                try {
                                    trendingVideos = VideoParser.getVideos(d);
                                    // Uses the child fragment manager because the slides are
                                    // nested inside this fragment.
                                    slider.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                                        @Override
                                        public Fragment getItem(int i) {
                                            return new SliderFragment(trendingVideos.get(i));
                                        }

                                        @Override
                                        public int getCount() {
                                            // Caps the slider at four pages: 10 videos give 4
                                            // slides, 2 give 2, and 0 give none.
                                            return Math.min(4, trendingVideos.size());
                                        }
                                    });
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }.execute(Constants.API_URL+Constants.GET_VIDEOS_FOR_YOU+"userid=1");
                    }else {
                        Log.i("TrendingData",d);
                        slider.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                            @Override
                            public Fragment getItem(int i) {
                                return new SliderFragment(trendingVideos.get(i));
                            }

                            @Override
                            public int getCount() {
                                // Same four-slide cap as the fallback branch.
                                return Math.min(4, trendingVideos.size());
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
        // With a null id, nothing is requested and the slider stays empty; the log line below
        // still runs.
        if(Constants.USER_ID!=null) {
            call.execute(Constants.API_URL + Constants.GET_VIDEOS_FOR_YOU + "userid=" + Constants.USER_ID );
        }
        Log.d("api",Constants.API_URL + Constants.GET_VIDEOS_FOR_YOU + "userid=" + Constants.USER_ID );
    }

    /**
     * Loads the page held in offset; onCreateView and refresh call it with offset at 1. The new
     * adapter replaces the old list.
     */
    private void setupRecyclerView() {
        new ApiCall(getActivity()){
            @Override
            public void getData(String d) {
                 try{
                 adapter = new TrendingAdapter(
                            VideoParser.getVideos(d), (AppCompatActivity) getActivity());
                    latestList.setAdapter(adapter);
                    latestList.hideProgress();
                 }catch (JSONException e){
                     Log.e("err",e.getMessage());
                     latestList.hideProgress();
                 }
            }
        }.execute(Constants.API_URL+Constants.GET_TRENDING+"offset="+offset);
    }
}
