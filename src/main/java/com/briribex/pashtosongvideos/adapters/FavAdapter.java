/*
 * Shows favourite videos as fav_video_item rows, and each row reacts to two taps. Tapping the row
 * hands the video to the shared MainActivity instance, first through setCurrent and then through
 * showInterStial. Tapping the fav control sends a toggle request through ApiCall and reports the
 * server's answer in a toast. The list is kept by reference, so the caller owns it and must notify
 * the adapter after changing it.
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
import android.widget.Toast;

import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.Fragments.FavoriteFragment;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.utility.ApiCall;
import com.briribex.pashtosongvideos.viewholders.FavViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAdapter extends RecyclerView.Adapter<FavViewHolder> {

    private ArrayList<Video> list;
    private AppCompatActivity activity;


    public FavAdapter(AppCompatActivity activity, ArrayList<Video> list, FavoriteFragment favoriteFragment){
        this.activity = activity;
        this.list = list;

    }

    @NonNull
    @Override
    public FavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavViewHolder(LayoutInflater.from(activity).inflate(R.layout.fav_video_item,parent,false));
    }



    @Override
    public void onBindViewHolder(@NonNull final FavViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setName(list.get(position).getName());
        holder.setImage(list.get(position).getYtCode());
        holder.setView(list.get(position).getView());
        holder.setAudio(list.get(position).getAudio());
        // getVideo_type is a numeric string; a null or non-integer value makes Integer.parseInt
        // throw while the row is bound.
        holder.setHd(Integer.parseInt(list.get(position).getVideo_type()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("video_id",list.get(position).getId());
                // setCurrent runs first, so MainActivity already holds this video when
                // showInterStial is called with it.
                MainActivity.inst.setCurrent(list.get(position));
                MainActivity.inst.showInterStial(list.get(position));
            }
        });
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries Constants.USER_ID and this video's id, and getData receives
                // the raw response text.
                new ApiCall(activity){
                    @Override
                    public void getData(String response) {
                        try{
                            // The response gives the new state: isFavourite true means the video
                            // was added, false means it was removed. Text that is not JSON, or has
                            // no usable isFavourite value, throws JSONException and ends in the
                            // error toast.
                            if(new JSONObject(response).getBoolean("isFavourite")){
                            Toast.makeText(activity,"Added successfully",Toast.LENGTH_SHORT).show();}
                            else {
                                Toast.makeText(activity,"Removed from favourites",Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            Toast.makeText(activity,"Some error occurred",Toast.LENGTH_SHORT).show();
                            Log.e("error",e.getMessage());
                        }
                    }
                }.execute("http://media.example/api/setFavouriteVideo.php?db=od_pashto_song&userid="+ Constants.USER_ID +"&videoid="+list.get(position).getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
