/*
 * Lists the current user's favourite videos, fetched from GET_FAV with Constants.USER_ID as userid
 * on creation and on each swipe-to-refresh. A reply of exactly "[]" shows the empty-state layout
 * instead of the list. Any other reply is parsed by VideoParser into a new FavAdapter, which also
 * gets a reference to this fragment. A parse failure shows the raw reply as a toast.
 */
package com.briribex.pashtosongvideos.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.FavAdapter;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;

import org.json.JSONException;

public class FavoriteFragment extends Fragment {
    private SuperRecyclerView favList;
    private LinearLayout emptyLayout;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.fragment_favorite,container,false);
        favList = v.findViewById(R.id.fav_list);
        emptyLayout = v.findViewById(R.id.no_videos_layout);
        favList.setLayoutManager(new LinearLayoutManager(getActivity()));
        favList.showProgress();
        setUpRecyclerView();
        favList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();
            }
        });
        return v;
    }

    /**
     * Public, so other code can reload the list. It stops the swipe spinner right after starting
     * the request, not when the reply arrives, and ignores any exception thrown by setRefreshing.
     */
    public void refreshLayout(){
        setUpRecyclerView();
        try {
            favList.setRefreshing(false);
        }catch (Exception ignored){}
    }

    public void setUpRecyclerView(){
        new ApiCall(getActivity()){
            @Override
            public void getData(String d) {
                try {
                    // Compared as text before parsing. An empty array written with spaces or other
                    // formatting does not match, so it goes to the parser and yields an empty
                    // adapter instead of the empty-state layout.
                    if(d.equalsIgnoreCase("[]")){
                        emptyLayout.setVisibility(View.VISIBLE);
                        favList.hideProgress();
                    }else {
                        // Hidden again here, so a list that was empty and now has videos after a
                        // refresh replaces the empty-state view.
                        emptyLayout.setVisibility(View.GONE);
                        favList.setAdapter(new FavAdapter((AppCompatActivity) getActivity(), VideoParser.getVideos(d), FavoriteFragment.this));
                        favList.hideProgress();
                    }
                }catch (JSONException j){
                    Toast.makeText(getActivity(),d,Toast.LENGTH_SHORT).show();
                    favList.hideProgress();
                }
            }
        }.execute(Constants.API_URL+Constants.GET_FAV+"userid="+Constants.USER_ID);
        // Logs the same URL that was just requested, including the user id it used.
        Log.d("Fav",Constants.API_URL+Constants.GET_FAV+"userid="+Constants.USER_ID);
    }

}
