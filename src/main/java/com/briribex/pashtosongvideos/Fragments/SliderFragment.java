/*
 * One page of the trending slider. It shows a single Video's name, its view text and its YouTube
 * thumbnail. On tap it passes the video to MainActivity.inst, calling setCurrent and then
 * showInterStial. The video travels in the fragment arguments under "video", so a page rebuilt
 * through the empty constructor still has it.
 */
package com.briribex.pashtosongvideos.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.MainActivity;
import com.briribex.pashtosongvideos.models.Video;
import com.squareup.picasso.Picasso;

/**
 * Suppressed because the class has a constructor that takes an argument, next to the required
 * empty one.
 */
@SuppressLint("ValidFragment")
public class SliderFragment extends Fragment {
    private Video video;
    /**
     * Used by the fragment manager when it restores a slide; the video comes from the arguments.
     */
    public SliderFragment(){
    }
    public SliderFragment(Video video){
        Bundle arguments = new Bundle();
        arguments.putSerializable("video", video);
        setArguments(arguments);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than kept from the constructor, so a restored page works
        // too. This needs Video to be Serializable and the arguments to be present.
        video = (Video) getArguments().getSerializable("video");
        View v  = inflater.inflate(R.layout.fragment_slider,container,false);
        TextView nameText =  v.findViewById(R.id.fav_name);
        nameText.setText(video.getName());
        TextView latest = v.findViewById(R.id.latest_view);
        latest.setText(video.getView());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCurrent runs before showInterStial, so the current video is already set when
                // showInterStial is called.
                MainActivity.inst.setCurrent(video);
                MainActivity.inst.showInterStial(video);
            }
        });
        ImageView image = v.findViewById(R.id.latest_image);
        // The thumbnail URL is built from the video's YouTube code; Picasso loads it into the
        // image view.
        Picasso.with(getActivity()).load("https://img.youtube.com/vi/"+ video.getYtCode()+"/0.jpg").into(image);
        return v;
    }
}
