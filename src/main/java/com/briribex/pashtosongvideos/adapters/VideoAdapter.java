/*
 * Binds videos to video_item rows that show a name and thumbnail. A tap passes the video to the
 * shared MainActivity instance, first to setCurrent and then to showInterStial. The constructor
 * keeps only the list and the activity.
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
import com.briribex.pashtosongvideos.models.Category;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.viewholders.VideoViewHolder;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private ArrayList<Video> list;
    private AppCompatActivity activity;





    public VideoAdapter(ArrayList<Video> list, AppCompatActivity activity, Category category){
        this.list = list;

        this.activity = activity;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is created from the layout and the activity alone; the row's data arrives
        // later in onBindViewHolder.
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_item,parent,false),activity);
    }



    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setText(list.get(position).getName());
        // The thumbnail is set from the video's getYtCode value.
        holder.setImage(list.get(position).getYtCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the id at error level before the hand-off; the log does not change
                // behaviour.
                Log.e("video_id",list.get(position).getId());
                MainActivity.inst.setCurrent(list.get(position));
                MainActivity.inst.showInterStial(list.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }



}
