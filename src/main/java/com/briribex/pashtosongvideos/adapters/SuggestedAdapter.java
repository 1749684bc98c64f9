/*
 * Builds the list under the player: row 0 is a details header built from the values given to the
 * constructor, and the suggested videos follow it. getItemViewType marks row 0 as type 0 and every
 * other row as type 1. onCreateViewHolder picks the layout and holder by that type, and
 * onBindViewHolder shifts the position down by one to index the video list.
 */
package com.briribex.pashtosongvideos.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.PlayerActivity;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.viewholders.PlayerDetailsViewHolder;
import com.briribex.pashtosongvideos.viewholders.SuggestedViewHolder;

import java.util.ArrayList;

public class SuggestedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Video> list;
    private PlayerActivity context;
    private String url;
    private String id;
    private String video;
    private String name;
    private boolean isFav;

    /**
     * url, id, video, name and isFav are used only to build the header holder and are fixed at
     * construction.
     */
    public SuggestedAdapter(ArrayList<Video> list, PlayerActivity context, String url, String id, String video, String name, boolean isFav){
        this.list = list;
        this.context = context;
        this.url = url;
        this.id = id;
        this.video = video;
        this.name = name;
        this.isFav = isFav;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==0){
            // The header holder gets its data when it is created, so onBindViewHolder has nothing
            // to bind for row 0.
            return new PlayerDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.player_details,parent,false),context,id,url,video,name,isFav);
        }
        return new SuggestedViewHolder(LayoutInflater.from(context).inflate(R.layout.suggested_video_item,parent,false),context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the player details header; suggestions follow it
        if (position!=0){
            SuggestedViewHolder holder1 = (SuggestedViewHolder) holder;
            // With 3 suggestions there are 4 rows, and row 2 shows list.get(1).
            holder1.setText(list.get(position-1).getName());
            holder1.setImage(list.get(position-1).getYtCode());
            holder1.setAudio(list.get(position-1).getAudio());
            holder1.setView(list.get(position-1).getView());
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows the header alone.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }
        return 1;
    }
}
