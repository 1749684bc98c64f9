/*
 * Searches videos by keyword, shows the results in pages, and opens the player for a tapped
 * result, sometimes after an interstitial ad. Submitting a query resets offset to 1, stores the
 * trimmed keyword, fetches the first page and records the query in history. Scrolling to the end
 * raises offset and appends the next page to the same adapter. A tap stores the video in current,
 * then either shows a loaded ad, whose close handler opens the player for current, or opens the
 * player at once. The history list is visible until the first search hides it.
 */
package com.briribex.pashtosongvideos.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.Fragments.HomeFragment;
import com.briribex.pashtosongvideos.MyIntent;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.adapters.ClickListener;
import com.briribex.pashtosongvideos.adapters.HistoryAdapter;
import com.briribex.pashtosongvideos.adapters.SearchAdapter;
import com.briribex.pashtosongvideos.adapters.SupreRecyclerTouchListener;
import com.briribex.pashtosongvideos.models.Video;
import com.briribex.pashtosongvideos.parsers.HistoryParser;
import com.briribex.pashtosongvideos.parsers.VideoParser;
import com.briribex.pashtosongvideos.utility.ApiCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.json.JSONException;

public class SearchActivity extends AppCompatActivity {
    private SuperRecyclerView searchList, historyList;
    private SearchView searchText;
    /**
     * Page number sent with each request. Page 1 is the first, so the first scroll-load asks for
     * offset 2.
     */
    private int offset = 1;
    private String keyWord = "";
    /**
     * Created only by a first-page reply; the more-listener and the tap listener both read it.
     */
    private SearchAdapter adapter;
    private LinearLayout noResultLayout;


    private InterstitialAd mInterstitialAd;

    /**
     * The tapped video. It is kept because the ad's close callback opens the player later and has
     * no other way to know which video was chosen.
     */
    private Video current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar(findViewById(R.id.toolbar));
        // requireNonNull throws at once if no action bar was set, rather than failing at the next
        // call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The first ad starts loading here, so it may be ready by the first tap.
        makeAd();
        noResultLayout = findViewById(R.id.no_result_search);
        searchList = findViewById(R.id.search_list);
        searchList.hideProgress();
        searchList.hideMoreProgress();
        historyList = findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.hideProgress();
        // History shows from the start; setupRecyclerView hides it once a search runs.
        historyList.setAdapter(new HistoryAdapter(this));

        searchText = findViewById(R.id.search_videos);
        searchText.setIconifiedByDefault(false);
        searchText.requestFocus();
        searchList.setLayoutManager(new LinearLayoutManager(this));

        searchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only submissions are ignored but still reported as handled.
                if (!query.trim().isEmpty()) {
                    offset = 1;
                    // Requests use only the trimmed text, while addHistory below gets the query as
                    // typed.
                    keyWord = query.trim();
                    setupRecyclerView();
                    HistoryParser.addHistory(SearchActivity.this, query);
                }
                // Returning true tells SearchView the submit was handled, so it takes no default
                // action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false here means nothing is fetched while typing.
                return false;
            }
        });

        searchList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Incremented before the request so its URL carries the next page. For example,
                // after page 1 the request asks for offset 2.
                offset++;
                new ApiCall(getApplicationContext()) {
                    @Override
                    public void getData(String data) {

                        try {
                            // New rows are appended to the existing adapter rather than replacing
                            // it.
                            adapter.add(VideoParser.getVideos(data));
                            searchList.hideMoreProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The page was not added: step back so the next scroll asks for it again.
                            offset--;
                            searchList.hideMoreProgress();
                            searchList.setLoadingMore(false);
                        }

                    }
                }.execute("http://api.example/appapibyrk/getSearchVideos.php?db=od_pashto_song&offset=" + offset + "&userid=" + Constants.USER_ID + "&keyword=" + encodedKeyWord());
            }
        });

        searchList.addOnItemTouchListener(new SupreRecyclerTouchListener(this, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Saved before any ad shows, so onAdClosed can open the same video.
                current = adapter.getList().get(position);
                showInterStial(adapter.getList().get(position));
            }
        }));

    }

    // Search text is user input, so it is escaped before going into the query string
    private String encodedKeyWord() {
        try {
            return URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so in practice this return of the raw keyword is
            // not reached.
            return keyWord;
        }
    }

    private void showInterStial(Video video) {


        // An ad shows only when one is loaded and the shared flag allows it; otherwise the player
        // opens straight away.
        if (mInterstitialAd.isLoaded() && Constants.showAds) {
            // Constants.showAds is static, so every screen reading it sees the pause. The flag
            // comes back true after 300000 ms, which is five minutes.
            Constants.showAds = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.showAds=true;
                }
            }, 300000L);
            // The player is not opened here; onAdClosed does that.
            mInterstitialAd.show();
        } else {
            MyIntent.goToPlayer(this, video);
        }
    }

    private void makeAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.click_ad));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Starts loading the next ad right away so one can be ready for a later tap.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                MyIntent.goToPlayer(SearchActivity.this, current);
            }
        });
    }

    private void setupRecyclerView() {
        // A first-page reply replaces the adapter as a whole, so a new search drops any pages
        // loaded earlier.
        new ApiCall(getApplicationContext()) {
            @Override
            public void getData(String data) {
                // "[]" means no results. The no-result layout shows, and a HomeFragment tagged
                // "trending" fills popularcontainer.
                if (data.equalsIgnoreCase("[]")) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    searchList.hideProgress();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.popularcontainer, new HomeFragment(), "trending").commit();
                } else {
                    try {
                        noResultLayout.setVisibility(View.GONE);
                        adapter = new SearchAdapter(VideoParser.getVideos(data), SearchActivity.this);
                        searchList.setAdapter(adapter);
                        searchList.hideProgress();
                        searchList.showRecycler();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error only the spinner goes, and any earlier adapter stays in
                        // place.
                        searchList.hideProgress();
                    }

                }


            }
        }.execute("http://api.example/appapibyrk/getSearchVideos.php?db=od_pashto_song&offset=" + offset + "&userid=" + Constants.USER_ID + "&keyword=" + encodedKeyWord());
        // These steps run once the request is started. They show the result list with a spinner,
        // hide history and close the keyboard.
        searchList.setVisibility(View.VISIBLE);
        searchList.showProgress();
        historyList.setVisibility(View.GONE);
        hideKeyboard(this);
        Log.d("search", "http://api.example/appapibyrk/getSearchVideos.php?db=od_pashto_song&offset=" + offset + "&userid=" + Constants.USER_ID + "&keyword=" + encodedKeyWord());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // The up arrow closes the screen and lets any shared-element transition play back.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passing true submits the text, so it goes through onQueryTextSubmit exactly like a typed
     * search, history entry included.
     */
    public void setName(String name) {
        searchText.setQuery(name, true);
    }

    /**
     * Takes the window token from the focused view. With nothing focused it uses a new detached
     * View, so getWindowToken still has a view to call on.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager in = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
