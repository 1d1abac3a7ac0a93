/*
 * Shows the most recent reviewed products as a spaced vertical list with a banner ad and a
 * preloaded interstitial. onCreate wires the views, adds item spacing, starts the getLatest task
 * when online, and registers a swipe-to-refresh handler that clears mListItem and repeats the
 * fetch. getLatest downloads the JSON on a worker thread and appends one ItemReview per entry of
 * PRODUCT_REVIEWS_APP. It then builds a new ReviewAdapter directly rather than through a display
 * helper. The banner depends on logger's status and Constant.BANNERAD, while onResume calls
 * setResult to load the listing interstitial and hand the Advertisement to the current adapter.
 */
package com.brinoro.carpricesinpakistan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.adapter.ReviewAdapter;
import com.example.item.ItemReview;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.Logger;

public class LatestActivity extends AppCompatActivity {

    ReviewAdapter adapter;
    ArrayList<ItemReview> mListItem;
    public RecyclerView recyclerView;
    Toolbar toolbar;

    LinearLayout lyt_not_found,lyt_loading,lyt_no_internet,lyt_server_error;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout mAdViewLayout;
    /**
     * Holds the ad status string from logger; only "ACTIVE" and "BLOCKED" change the banner.
     */
    String STATUS;
    Logger logger;
    Advertisement advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_latest);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("Latest");

        mListItem = new ArrayList<>();

        mAdViewLayout = findViewById(R.id.adView);

        logger = new Logger(this, getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(this);

        recyclerView = findViewById(R.id.vertical_courses_list);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        lyt_not_found = findViewById(R.id.lyt_not_found);
        lyt_loading = findViewById(R.id.lyt_loading);
        lyt_server_error = findViewById(R.id.lyt_server_error);
        lyt_no_internet = findViewById(R.id.lyt_no_internet);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The gap around each item comes from the R.dimen.item_offset dimension.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);

        // The first fetch starts before the refresh listener is registered. onCreate finishes on
        // the main thread before onPostExecute can run there, so the listener is always in place
        // before results arrive.
        if (JsonUtils.isNetworkAvailable(LatestActivity.this)) {
            new getLatest().execute(Constant.LATEST_URL);
        } else {
            lyt_not_found.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing makes the new fetch replace the old list rather than extend it.
                mListItem.clear();
                lyt_loading.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.GONE);
                if (JsonUtils.isNetworkAvailable(LatestActivity.this)) {
                    new getLatest().execute(Constant.LATEST_URL);
                } else {
                    lyt_not_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lyt_loading.setVisibility(View.GONE);
                }
                // adapter is null until a fetch has completed; otherwise it is told its data
                // changed after the clear.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The swipe spinner is dismissed at once because lyt_loading shows progress
                // instead; onPreExecute also disables swiping until the fetch ends.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // With status ACTIVE, BANNERAD selects an ad network and its unit id. "off" removes the
        // banner space, and any other value keeps the space but hides it. BLOCKED removes the
        // space, and other statuses leave it as inflated. When offline, the space stays but is
        // invisible.
        if (JsonUtils.isNetworkAvailable(LatestActivity.this)){
            STATUS = logger.RETURNADSTATUS();
            if (STATUS.equals("ACTIVE")){

                if (Constant.BANNERAD.equals("admob")){
                    advertisement.ShowBannerAd(ADTYPE.ADMOB, mAdViewLayout, Constant.BANNERADMOBID);
                } else if (Constant.BANNERAD.equals("facebook")){
                    advertisement.ShowBannerAd(ADTYPE.FACEBOOK, mAdViewLayout, Constant.BANNERFBADID);
                } else if (Constant.BANNERAD.equals("off")){
                    mAdViewLayout.setVisibility(View.GONE);
                } else {
                    mAdViewLayout.setVisibility(View.INVISIBLE);
                }

            } else if (STATUS.equals("BLOCKED")){
                mAdViewLayout.setVisibility(View.GONE);
            }

        } else {
            mAdViewLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, when the fetch from onCreate has not yet
        // delivered and adapter is still null.
        if (JsonUtils.isNetworkAvailable(LatestActivity.this)) {
            setResult();
        }

    }

    /**
     * Loads an interstitial for the network named by INTERSTITIAL_LISTING_AD, and no interstitial
     * for other values. Exceptions from the ad call are caught and printed, so a failed load does
     * not end the activity.
     */
    private void setResult() {

        if (JsonUtils.isNetworkAvailable(LatestActivity.this)) {
            try {
                if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")){
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIALLISTINGADMOBID);
                } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")){
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIALLISTINGFBID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only an adapter that already exists receives the Advertisement; one created later in
        // onPostExecute gets it at the next resume.
        if (adapter != null){
            adapter.setAdvertisement(advertisement);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes the activity, and the event is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute disables swipe-to-refresh, so a refresh cannot clear mListItem while this
     * request is still appending to it.
     */
    private class getLatest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lyt_loading.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            // In every outcome, the loading view is hidden, the list is shown and swiping is
            // re-enabled before the response is checked.
            lyt_loading.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);

            // A null or empty body leaves mListItem as it is and sets no new adapter.
            if (null == json || json.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
            } else {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        ItemReview objItem = new ItemReview();
                        // Every field is read with getString, which also returns numeric JSON
                        // values as text. A missing key throws JSONException and stops the loop,
                        // while earlier items are kept.
                        objItem.setId(objJson.getString("id"));
                        objItem.setProductTitle(objJson.getString("product_title"));
                        objItem.setProductPrice(objJson.getString("product_price"));
                        objItem.setTotalViews(objJson.getString("total_views"));
                        objItem.setAvgRate(objJson.getString("rate_avg"));
                        objItem.setProductThumbnailB(objJson.getString("product_thumbnail_s"));
                        mListItem.add(objItem);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is set even after a parse error, over whatever items were parsed.
                // lyt_not_found is not changed on this path, so an empty array shows an empty
                // list.
                adapter = new ReviewAdapter(LatestActivity.this, mListItem);
                recyclerView.setAdapter(adapter);
            }
        }

    }

}
