/*
 * Builds the details section shown under the player: the title, a favourite toggle, an autoplay
 * switch and two share actions. The constructor does all the wiring once through setUpDetailsView,
 * and the click listeners capture the id, video code, name and favourite state. The favourite
 * toggle flips its icon at once, then sends the change to the server and reports the server's
 * answer in a toast. The most recently built holder is kept in the static inst, which gives access
 * to the autoplay switch.
 */
package com.briribex.pashtosongvideos.viewholders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.PlayerActivity;
import com.briribex.pashtosongvideos.utility.ApiCall;
import com.briribex.pashtosongvideos.utility.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDetailsViewHolder extends RecyclerView.ViewHolder {
    @SuppressLint("StaticFieldLeak")
    public static PlayerDetailsViewHolder inst;
    private PlayerActivity context;
    private String id;
    private String video;
    private Switch autoPlay;
    private String name;
    /**
     * Current favourite state. It starts from the constructor argument and flips with each tap on
     * the favourite row.
     */
    private boolean checked;

    public PlayerDetailsViewHolder(@NonNull View itemView, final PlayerActivity context, final String id, final String url, final String video, final String name, final boolean checked) {
        super(itemView);
        inst = this;
        this.context = context;
        this.id = id;
        this.video = video;
        this.name = name;
        this.checked = checked;
        setUpDetailsView();

    }

    /**
     * Reads the switch's live state. setUpDetailsView assigns the switch before the constructor
     * returns.
     */
    public boolean isAutoPlay() {
        return autoPlay.isChecked();
    }

    private void setUpDetailsView() {
        final ImageView fav = itemView.findViewById(R.id.fav_details);
        autoPlay = itemView.findViewById(R.id.autoplay);
        TextView nameText = itemView.findViewById(R.id.video_name);
        LinearLayout favLayout = itemView.findViewById(R.id.fav_lin);
        LinearLayout waLayout = itemView.findViewById(R.id.wa_lin);
        LinearLayout shareLayout = itemView.findViewById(R.id.share_lin);
        // The icon starts filled for a favourite and outlined otherwise. The click handler below
        // keeps the same mapping.
        if (checked) {
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
        } else {
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
        }
        nameText.setText(name);

        favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and the flag change before the request is sent, so the screen shows the
                // new state even if the request or the parsing fails.
                if (checked) {
                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                    checked = false;
                } else {
                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                    checked = true;
                }

                ApiCall apiCall = new ApiCall(context) {
                    @Override
                    public void getData(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The toast follows the server's isFavourite value, not the local
                            // checked flag, so it reports what the server stored.
                            boolean isFav = jsonObject.getBoolean("isFavourite");
                            if (isFav)
                                Toast.makeText(PlayerDetailsViewHolder.this.context, "Added successfully", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(PlayerDetailsViewHolder.this.context, "Removed from favourites", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A response that is not JSON, or that lacks isFavourite, lands here.
                            // The icon keeps its toggled state.
                            Toast.makeText(PlayerDetailsViewHolder.this.context, "Some error occurred", Toast.LENGTH_SHORT).show();
                            Log.e("error", e.getMessage());
                        }
                    }
                };
                // The request carries only the user id from Constants and this video's id. No add
                // or remove state is sent, so the server decides which one happens.
                apiCall.execute("http://videos.example/api/setFavouriteVideo.php?db=od_pashto_song&userid=" + Constants.USER_ID + "&videoid=" + id);
                System.out.println("ApiCall:" + "http://videos.example/api/setFavouriteVideo.php?db=od_pashto_song&userid=" + Constants.USER_ID + "&videoid=" + id);
            }
        });
        waLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is the name, a blank line, the video URL prefix followed by the
                // video code, a blank line, then the store link prefix followed by this app's
                // package name.
                String message = name + "\n\n" + context.getResources().getString(R.string.youtube_video_url) + video + "\n\n" + context.getResources().getString(R.string.playstore_app_link) + context.getPackageName();
                Util.shareIntent(context, name, message);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain ACTION_SEND wrapped in a chooser, so the user picks the target app on
                // each share.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/html");

                // Like the button above, the video code follows the YouTube URL prefix, so the
                // text holds a link.
                String shareBody = name + "\n\n" + context.getResources().getString(R.string.youtube_video_url) + video + "\n\n" + "Shared via tune clips by Northwind Studio" + "\n";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
    }

}
