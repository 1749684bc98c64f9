/*
 * Binds categories to rows of the category_item layout and opens MoreActivity when a row is
 * tapped. getItemViewType returns the position itself, so onCreateViewHolder receives that
 * position as viewType and uses it to pick the category handed to the holder. onBindViewHolder
 * then sets the name and image and attaches the tap handler.
 */
package com.briribex.pashtosongvideos.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.MoreActivity;
import com.briribex.pashtosongvideos.models.Category;
import com.briribex.pashtosongvideos.viewholders.CategoryViewHolder;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private ArrayList<Category> list;
    private AppCompatActivity activity;


    public CategoryAdapter(ArrayList<Category> list, AppCompatActivity activity){
        this.list = list;

        this.activity = activity;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the row position here (see getItemViewType), so row 3 passes list.get(3)
        // to the new holder.
        return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.category_item,parent,false),activity,list.get(viewType));
    }



    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setText(list.get(position).getName());
        // The category's image field is a path appended to the fixed media base address.
        holder.setImage("http://media.example/"+list.get(position).getImage());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query extra is the video-list request with this category's id as
                // subcategoryid; title is the category name, and offset starts at 0.
                activity.startActivity(new Intent(activity,MoreActivity.class)
                    .putExtra("query", "http://media.example/api/getHomeVideosBySubCategoryId.php?db=od_pashto_song&subcategoryid="+list.get(position).getId())
                .putExtra("title",list.get(position).getName())
                .putExtra("offset",0));
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Each position gets its own view type, so a holder built for one category is never reused for
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
