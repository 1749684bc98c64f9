/*
 * Binds one favourites row. The constructor finds the title, view count, thumbnail, favourite
 * button, audio badge and HD badge views, and the setters fill them. The thumbnail, favourite
 * button and HD badge are public, so the adapter can attach listeners or change them directly.
 * Badges are hidden with GONE, so a hidden badge takes no space.
 */
package com.briribex.pashtosongvideos.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.pashtosongvideos.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class FavViewHolder extends RecyclerView.ViewHolder {

    public ImageView fav;
    public ImageView hdImage;
    private View view;
    private TextView nameText;
    private TextView views;
    public ImageView image;
    private final ImageView audioText;

    public FavViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        views = view.findViewById(R.id.fav_view);
        image = view.findViewById(R.id.fav_image);
        fav = view.findViewById(R.id.fav_button);
        nameText = view.findViewById(R.id.fav_name);
        audioText = itemView.findViewById(R.id.fav_audio);
        hdImage = itemView.findViewById(R.id.fav_image_hd);
    }

    /**
     * Only type 1 shows the HD badge; any other value removes it.
     */
    public void setHd(int video_type) {
        if (video_type == 1)
            hdImage.setVisibility(View.VISIBLE);
        else
            hdImage.setVisibility(View.GONE);
    }

    public void setName(String name) {
        nameText.setText(name);
    }


    /**
     * The id is placed in the YouTube thumbnail URL path, so it must be the bare video code rather
     * than a full link.
     */
    public void setImage(final String id) {

        Picasso.with(view.getContext()).load("https://img.youtube.com/vi/" + id + "/0.jpg").into(image, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    public void setView(String view) {
        views.setText(view);
    }

    /**
     * Only the exact string "1" shows the audio badge. audio must not be null, since equals is
     * called on it.
     */
    public void setAudio(String audio) {
        if (audio.equals("1"))
            audioText.setVisibility(View.VISIBLE);
        else
            audioText.setVisibility(View.GONE);
    }
}
