/*
 * Opens PlayerActivity from any AppCompatActivity, passing the video's YouTube code as "url" plus
 * its id, video value and name as extras.
 */
package com.briribex.pashtosongvideos;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.briribex.pashtosongvideos.activities.PlayerActivity;
import com.briribex.pashtosongvideos.models.Video;

public class MyIntent {
    public static void goToPlayer(AppCompatActivity context, Video v) {
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra("url",v.getYtCode()).putExtra("id",v.getId()).putExtra("video",v.getVideo()).putExtra("name",v.getName()));
    }
}
