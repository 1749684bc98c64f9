/*
 * Binds one suggested-video row: title, thumbnail, view count, audio badge and HD badge, all found
 * once in the constructor. The context passed in is kept only for Picasso, which loads the YouTube
 * thumbnail for the given id.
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

public class SuggestedViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private ImageView img;
    private Context activity;
    private TextView views;
    private ImageView audioText;
    private ImageView hdImage;

    public SuggestedViewHolder(@NonNull View itemView, Context activity) {
        super(itemView);
        this.activity = activity;
        img = itemView.findViewById(R.id.suggested_video_image);
        nameText = itemView.findViewById(R.id.suggested_video_name);
        views = itemView.findViewById(R.id.suggested_view);
        audioText = itemView.findViewById(R.id.suggested_audio);
        // The HD badge is looked up by fav_image_hd, the same id the favourites row uses, so the
        // suggested row layout must contain a view with that id.
        hdImage = itemView.findViewById(R.id.fav_image_hd);
    }

    /**
     * Type 1 shows the badge; any other value removes it with GONE.
     */
    public void setHd(int video_type) {
        if (video_type == 1)
            hdImage.setVisibility(View.VISIBLE);
        else
            hdImage.setVisibility(View.GONE);
    }

    public void setText(String name) {
        nameText.setText(name);
    }


    public void setImage(final String id) {
        // The id goes straight into the thumbnail URL path.
        Picasso.with(activity).load("https://img.youtube.com/vi/" + id + "/0.jpg").into(img);
    }

    public void setView(String view) {
        views.setText(view);
    }

    public void setAudio(String audio) {
        // Only the exact string "1" shows the audio badge; audio must be non-null.
        if (audio.equals("1"))
            audioText.setVisibility(View.VISIBLE);
        else
            audioText.setVisibility(View.GONE);
    }
}
