/*
 * Shows the category list. It inflates the layout, shows a spinner and loads categories from
 * GET_CATEGORY through ApiCall, both on creation and on each swipe-to-refresh. The ApiCall
 * callback parses the reply with CategoryParser and installs a new CategoryAdapter. If parsing
 * fails, it shows the raw reply as a toast and stops the spinners.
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
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.CategoryAdapter;
import com.briribex.pashtosongvideos.models.Category;
import com.briribex.pashtosongvideos.parsers.CategoryParser;
import com.briribex.pashtosongvideos.utility.ApiCall;

import java.util.ArrayList;

import org.json.JSONException;

public class CategoryFragment extends Fragment {
    private SuperRecyclerView categoryList;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.fragment_category,container,false);
        categoryList = v.findViewById(R.id.category_list);
        categoryList.showProgress();
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        setUpRecyclerView();
        categoryList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpRecyclerView();
            }
        });
        return v;
    }

    /**
     * Each call builds a fresh adapter instead of adding to the old one, so a refresh replaces the
     * whole list rather than appending to it.
     */
    private void setUpRecyclerView() {
        new ApiCall(getActivity()){
            @Override
            public void getData(String d) {
                try {
                    ArrayList<Category> list = CategoryParser.getCategory(d);
                    // The cast requires the host activity to be an AppCompatActivity; any other
                    // host throws ClassCastException here.
                    categoryList.setAdapter(new CategoryAdapter(list, (AppCompatActivity) getActivity()));
                    categoryList.showRecycler();
                    categoryList.hideProgress();
                    // Ends the swipe spinner started by a refresh; on the first load there is none
                    // to end.
                    categoryList.setRefreshing(false);
                }catch (JSONException ignored){
                    // The reply text itself is shown, because it could not be parsed as
                    // categories.
                    Toast.makeText(getActivity(),d,Toast.LENGTH_SHORT).show();
                    categoryList.hideProgress();
                    categoryList.setRefreshing(false);
                }

            }
        }.execute(Constants.API_URL+Constants.GET_CATEGORY);
    }
}
