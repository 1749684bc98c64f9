/*
 * Holds the title and thumbnail views of one video row, found once in the constructor. setText
 * fills the title, and setImage has Picasso load the YouTube thumbnail for a video id using the
 * context passed in.
 */
package com.briribex.pashtosongvideos.viewholders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.pashtosongvideos.R;
import com.squareup.picasso.Picasso;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private TextView nameText;
    private ImageView img;
    private Context activity;

    public VideoViewHolder(@NonNull View itemView, Context activity) {
        super(itemView);
        this.activity = activity;
        this.view = itemView;
        img = this.view.findViewById(R.id.video_image);
        nameText = itemView.findViewById(R.id.video_name);
    }

    public void setText(String name) {
        nameText.setText(name);
    }


    /**
     * The id goes straight into the URL path, so it must be the bare video code, not a full link.
     */
    public void setImage(String id) {
        Picasso.with(activity).load("https://img.youtube.com/vi/" + id + "/0.jpg").into(img);
    }
}
