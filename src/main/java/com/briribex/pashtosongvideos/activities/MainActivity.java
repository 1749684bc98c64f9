/*
 * Runs the app's main screen: four fragment pages in a ViewPager kept in step with a bottom
 * navigation bar, plus a toolbar menu for about, rate and share. On start it loads a stored user
 * id, or fetches one from the server and saves it, then prepares two interstitial ads and an exit
 * dialog. A tapped video goes through showInterStial, which shows the click ad while
 * Constants.showAds is true; closing that ad opens the player for the video stored by setCurrent,
 * so callers must call setCurrent first. The back key shows the exit ad or the exit dialog, and
 * only that dialog's exit button finishes the activity.
 */
package com.briribex.pashtosongvideos.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.Fragments.CategoryFragment;
import com.briribex.pashtosongvideos.Fragments.FavoriteFragment;
import com.briribex.pashtosongvideos.Fragments.HomeFragment;
import com.briribex.pashtosongvideos.Fragments.TrendingFragment;
import com.briribex.pashtosongvideos.MyIntent;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    /**
     * Static handle on the running activity, set in onCreate, so other code can call setCurrent,
     * showInterStial or search on it.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity inst;
    private ViewPager mViewpager;
    /**
     * mInterstitialAd gates opening a video and exitAd gates the exit dialog; each reloads itself
     * after it is closed.
     */
    private InterstitialAd mInterstitialAd, exitAd;
    /**
     * Video opened when the click ad is closed; it is set only through setCurrent.
     */
    private Video current;
    /**
     * Exit dialog built once in makeExitDialog and reused by every back press.
     */
    private AlertDialog alert;
    private BottomNavigationView navigation;
    /**
     * The same instance is handed to the pager adapter, so refreshLayout calls reach the page that
     * is actually shown; after a recreation the adapter points it at the restored page instead.
     */
    FavoriteFragment favoriteFragment = new FavoriteFragment();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        inst = this;
        setSupportActionBar(toolbar);
        makeAd();
        makeExitAd();

        // The default "0" marks a device that has no server-issued id yet.
        Constants.USER_ID  = getSharedPreferences("user", MODE_PRIVATE).getString("id","0");


        if(Constants.USER_ID.equals("0"))
        {
            // The id comes back in getData, which stores it in Constants and the preference file
            // so later launches skip this request.
            new ApiCall(getApplicationContext())
            {
                @Override
                public void getData(String result)
                {
                    Constants.USER_ID = result;
                    getSharedPreferences("user",MODE_PRIVATE).edit().putString("id",result).apply();
                    Log.e("user_id",result);
                }
            }.execute("http://videoapi.example/appapi/getUserId.php?db=od_pashto_song&deviceid=" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        // Built here so its featured-video request starts at launch and the dialog is ready before
        // the first back press.
        makeExitDialog();




        navigation = findViewById(R.id.bottom_navigation);
        mViewpager = findViewById(R.id.viewpager_container);
        inst = this;


        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Item ids map to page indexes 0 to 3, which must match the order fragments are
                // added in setupViewPager.
                switch (item.getItemId()) {
                    case R.id.navigation_home:

                        mViewpager.setCurrentItem(0);
                        return true;
                    case R.id.navigation_trending:
                        mViewpager.setCurrentItem(1);
                        return true;
                    case R.id.navigation_categories:
                        mViewpager.setCurrentItem(2);
                        return true;
                    case R.id.navigation_favorite:
                        mViewpager.setCurrentItem(3);
                        // Refreshes the favorites page each time it is chosen, so videos favorited
                        // on other pages show up.
                        favoriteFragment.refreshLayout();
                        return true;
                }
                return false;
            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the bottom bar selection when the user swipes, so the bar and the pager
                // stay on the same page.
                switch (position)
                {
                    case 0:
                        navigation.setSelectedItemId(R.id.navigation_home);
                        break;
                    case 1:
                        navigation.setSelectedItemId(R.id.navigation_trending);
                        break;
                    case 2:
                        navigation.setSelectedItemId(R.id.navigation_categories);
                        break;
                    case 3:
                        navigation.setSelectedItemId(R.id.navigation_favorite);
                        // Refreshes favorites on swipe as well, not only on tap.
                        favoriteFragment.refreshLayout();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after both listeners are attached; the adapter sets page 0 as the first page shown.
        setupViewPager(mViewpager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment());
        adapter.addFragment(new TrendingFragment());
        adapter.addFragment(new CategoryFragment());
        adapter.addFragment(favoriteFragment);
        // A limit of 5 is above the three neighbours any of the four pages can have, so every
        // fragment stays alive and keeps its state while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
    }

    public void setCurrent(Video video)
    {
        current = video;
    }

    /**
     * Loads the click ad now so isLoaded can already be true when the first video is tapped.
     */
    private void makeAd()
    {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.click_ad));
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            // Requests a fresh ad before opening the player, so the next tap can show an ad again;
            // the player receives the video stored by setCurrent.
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                MyIntent.goToPlayer(MainActivity.this,current);
            }
        });
    }

    private void makeExitAd()
    {
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getResources().getString(R.string.exit_ad));
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        exitAd.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        exitAd.setAdListener(new AdListener() {
            // After the exit ad closes the exit dialog always follows, so the back key still
            // reaches the stay/exit choice.
            public void onAdClosed() {
                super.onAdClosed();
                exitAd.loadAd(new AdRequest.Builder().build());
                showExitDialog();
            }
        });
    }

    /**
     * Shows the ad only when one is loaded and the shared showAds flag is set; otherwise the given
     * video opens right away. When the ad is shown, the given video is not used and the player
     * opens later with the current video.
     */
    public void showInterStial(Video video)
    {
        // If Ads are loaded, show Interstitial else open the player directly.
        if (mInterstitialAd.isLoaded() && Constants.showAds) {
            // Clears the flag for 30000 ms (30 seconds), so a second tap within that time opens
            // the player with no ad; the same flag also holds back the exit ad in onBackPressed.
            Constants.showAds =false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.showAds = true;
                }
            },30000);
            mInterstitialAd.show();

        } else {
            MyIntent.goToPlayer(this,video);
        }


    }

    /**
     * Until the server answers, the dialog shows only stay and exit: the name text and the video
     * area start hidden and stay just cancels. A parsed answer then turns it into a preview of the
     * first returned video.
     */
    @SuppressLint("SetTextI18n")
    private void makeExitDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        final View dialogView = inflater.inflate(R.layout.exit_dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        alert = dialogBuilder.create();
        final ImageView exitImage = dialogView.findViewById(R.id.exit_image);
        final Button showButton = dialogView.findViewById(R.id.stayBtn);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        final ImageView playButton = dialogView.findViewById(R.id.exit_play);
        final TextView nameText = dialogView.findViewById(R.id.exit_name);
        nameText.setVisibility(View.GONE);
        final RelativeLayout relativeLayout = dialogView.findViewById(R.id.exit_rel);
        final LinearLayout linearLayout = dialogView.findViewById(R.id.exit_lin);
        relativeLayout.setVisibility(View.GONE);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this activity is the only exit path, because onBackPressed never calls
                // the superclass.
                finish();
            }
        });

        showButton.setText("stay");
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });

        // On a JSONException the catch only logs, and the dialog keeps its plain stay/exit form.
        new ApiCall(this)
        {
            @Override
            public void getData(String result) {
                try {
                    final ArrayList<Video> videos = VideoParser.getVideos(result);
                    // With no video to feature the dialog keeps its plain stay/exit form.
                    if (videos.isEmpty()) {
                        return;
                    }

                    // Thumbnail URL is built from the first video's yt code; both Picasso
                    // callbacks are empty, so a failed load just leaves the image view as it was.
                    Picasso.with(dialogView.getContext())
                            .load("https://img.youtube.com/vi/"+videos.get(0).getYtCode()+"/0.jpg")
                            .into(exitImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                    // Shows the video area and its title only now that a video is known.
                    relativeLayout.setVisibility(View.VISIBLE);
                    nameText.setText(videos.get(0).getName());
                    nameText.setVisibility(View.VISIBLE);

                    // The play icon, the whole row and the relabelled Watch button all cancel the
                    // dialog and open PlayerActivity with the same four extras from the first
                    // video.
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.cancel();
                            startActivity(new Intent(MainActivity.this,PlayerActivity.class)
                            .putExtra("url",videos.get(0).getYtCode())
                            .putExtra("id",videos.get(0).getId())
                            .putExtra("video",videos.get(0).getVideo())
                            .putExtra("name",videos.get(0).getName()));
                        }
                    });

                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.cancel();
                            startActivity(new Intent(MainActivity.this,PlayerActivity.class)
                            .putExtra("url",videos.get(0).getYtCode())
                            .putExtra("id",videos.get(0).getId())
                            .putExtra("video",videos.get(0).getVideo())
                            .putExtra("name",videos.get(0).getName()));
                        }
                    });

                    // Repurposes the stay button as Watch, replacing its earlier cancel-only
                    // listener.
                    showButton.setText("Watch");
                    showButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.cancel();
                            startActivity(new Intent(MainActivity.this,PlayerActivity.class)
                                    .putExtra("url",videos.get(0).getYtCode())
                                    .putExtra("id",videos.get(0).getId())
                                    .putExtra("video",videos.get(0).getVideo())
                                    .putExtra("name",videos.get(0).getName()));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute("http://videoapi.example/appapi/getExitDialog.php?db=od_pashto_song&");


    }
    @Override
    public void onBackPressed() {

        // Uses the same showAds throttle as the click ad, so no exit ad appears within 30 seconds
        // of a click ad.
        if (exitAd.isLoaded() && Constants.showAds) {
            exitAd.show();
        } else {
            showExitDialog();
        }

    }

    private void showExitDialog()
    {
        alert.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {

            case R.id.action_about:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.action_rate:
                showRateDialog();
                break;
            case R.id.action_share:
                shareIt();
                break;
        }

        // Each handled item still passes on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves a fixed list of fragment instances; a fragment's position in the list is its page
     * index.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating a new one, so fields such as
            // favoriteFragment point at the page on screen.
            return mFragmentList.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After a recreation the manager hands back its restored page rather than calling
            // getItem, so favoriteFragment is pointed at that page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof FavoriteFragment) {
                favoriteFragment = (FavoriteFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }


    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/html");
        // Body is the share title, a newline, then the store link text with this package name
        // appended directly to it.
        String shareBody =getResources().getString(R.string.share_app_title) +"\n"+ getResources().getString(R.string.playstore_app_link) + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }



    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rate);
        final EditText suggestionET = dialog.findViewById(R.id.rate_feedback);
        final RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        // Four stars or more hides the feedback box; anything lower shows it.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v >= 4) {
                    suggestionET.setVisibility(View.GONE);
                } else {
                    suggestionET.setVisibility(View.VISIBLE);
                }
            }
        });


        TextView tvSubmit = dialog.findViewById(R.id.rate_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rating threshold here matches the listener: four or more opens the store
                // page.
                if (ratingBar.getRating() >= 4) {
                    try {
                        // Tries the store app's market URI first; when no activity can handle it,
                        // the catch opens the web store page for the same package.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    dialog.dismiss();
                } else {
                    // Below four stars the dialog stays open until some feedback text is typed.
                    suggestionET.setVisibility(View.VISIBLE);
                    String feedBack = suggestionET.getText().toString();
                    if (!feedBack.isEmpty()) {
                        // The text is URL-encoded before it is added to the query, and the review
                        // is tagged with the stored user id; the request is fire-and-forget with
                        // no result handler.
                        new ApiCall(getApplicationContext()).execute("http://videoapi.example/appapi/saveReview.php?db=od_pashto_song&userid=" + Constants.USER_ID + "&review=" + Uri.encode(feedBack));
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    public void search(View view)
    {
        // Opens search with a shared-element transition that animates the tapped view under the
        // name "search".
        startActivity(new Intent(this,SearchActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "search").toBundle());

    }
}
