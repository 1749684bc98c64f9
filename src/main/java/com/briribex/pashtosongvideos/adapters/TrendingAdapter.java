/*
 * Shows trending videos in the suggested_video_item layout with SuggestedViewHolder. A tap hands
 * the video to the shared MainActivity instance through setCurrent and then showInterStial. New
 * pages of videos are appended through add. Each row is bound from the list index equal to its
 * position, with no header offset.
 */
package com.briribex.pashtosongvideos.adapters;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.viewholders.SuggestedViewHolder;

import java.util.ArrayList;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Video> list;
    private AppCompatActivity context;


    public TrendingAdapter(ArrayList<Video> list, AppCompatActivity context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here, so every position gets the same holder class and layout even
        // though getItemViewType gives each position its own type.
        return new SuggestedViewHolder(LayoutInflater.from(context).inflate(R.layout.suggested_video_item,parent,false),context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SuggestedViewHolder holder1 = (SuggestedViewHolder)holder;
        holder1.setText(list.get(position).getName());
        holder1.setImage(list.get(position).getYtCode());
        holder1.setAudio(list.get(position).getAudio());
        holder1.setView(list.get(position).getView());

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("video_id",list.get(position).getId());
                MainActivity.inst.setCurrent(list.get(position));
                MainActivity.inst.showInterStial(list.get(position));
            }
        });
        // A null or non-integer video type makes Integer.parseInt throw while the row is bound.
        holder1.setHd(Integer.parseInt(list.get(position).getVideo_type()));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the stored list and redraws all rows; this is the same list object the
     * constructor received, so the caller's list grows too.
     */
    public void add(ArrayList<Video> videos) {
        list.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
