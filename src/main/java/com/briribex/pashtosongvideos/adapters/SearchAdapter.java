/*
 * Binds search result videos to search_video_item rows, and the list grows as more results arrive
 * through add. A row tap passes the video to the shared MainActivity instance through setCurrent
 * and then showInterStial. getList returns the backing list itself, so the caller reads and can
 * change the same list the adapter draws from.
 */
package com.briribex.pashtosongvideos.adapters;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.viewholders.SearchViewHolder;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

    private ArrayList<Video> list;
    private AppCompatActivity activity;

    public SearchAdapter(ArrayList<Video> list, AppCompatActivity activity){
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_video_item,parent,false));
    }



    @Override
    public void onBindViewHolder(@NonNull final SearchViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setName(list.get(position).getName());
        holder.setImage(list.get(position).getYtCode());
        holder.setView(list.get(position).getView());
        holder.setAudio(list.get(position).getAudio());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.inst.setCurrent(list.get(position));
                MainActivity.inst.showInterStial(list.get(position));
            }
        });
        // The video type goes to the holder as the raw string, with no parseInt here.
        holder.setIsHd(list.get(position).getVideo_type());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends after the existing results, so 10 shown plus 10 new gives 20 rows.
     * notifyDataSetChanged then redraws every row because it does not say which rows are new.
     */
    public void add(ArrayList<Video> videos) {
        list.addAll(videos);
        notifyDataSetChanged();
    }
    public ArrayList<Video> getList(){
        return list;
    }
}
