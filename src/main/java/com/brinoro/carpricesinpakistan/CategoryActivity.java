/*
 * Lists product categories in a three-column grid and shows a banner ad plus a preloaded
 * interstitial. onCreate wires the views, starts the getCategory task when online, and registers a
 * swipe-to-refresh handler that clears mListItem and runs the same task again. The task fetches
 * the category JSON on a worker thread and appends one ItemCategory per entry of
 * PRODUCT_REVIEWS_APP to mListItem. It then calls displayData, which builds a new CategoryAdapter
 * each time. The banner depends on the status from logger and the Constant.BANNERAD setting, while
 * onResume calls setResult to load an interstitial and pass the Advertisement to whichever adapter
 * exists.
 */
package com.brinoro.carpricesinpakistan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.adapter.CategoryAdapter;
import com.example.item.ItemCategory;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.Logger;

public class CategoryActivity extends AppCompatActivity{

    CategoryAdapter adapter;
    ArrayList<ItemCategory> mListItem;
    public RecyclerView recyclerView;
    Toolbar toolbar;

    private ProgressBar progressBar;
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

        setContentView(R.layout.activity_category);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("Category");

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mListItem = new ArrayList<>();

        mAdViewLayout = findViewById(R.id.adView);

        logger = new Logger(this, getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(this);

        lyt_not_found = findViewById(R.id.lyt_not_found);
        lyt_loading = findViewById(R.id.lyt_loading);
        lyt_server_error = findViewById(R.id.lyt_server_error);
        lyt_no_internet = findViewById(R.id.lyt_no_internet);
        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        // Three categories per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the task's results replace the previous categories rather
                // than being appended to them.
                mListItem.clear();
                lyt_loading.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.GONE);
                if (JsonUtils.isNetworkAvailable(CategoryActivity.this)) {
                    new getCategory().execute(Constant.CATEGORY_URL);
                } else {
                    lyt_not_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lyt_loading.setVisibility(View.GONE);
                }
                // adapter is null until a first fetch has been displayed; otherwise it is told its
                // data changed after the clear.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The swipe spinner is dismissed at once because lyt_loading shows progress
                // instead; onPreExecute also disables swiping until the fetch ends.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        if (JsonUtils.isNetworkAvailable(CategoryActivity.this)) {
            new getCategory().execute(Constant.CATEGORY_URL);
        } else {
            lyt_not_found.setVisibility(View.VISIBLE);
        }

        // With status ACTIVE, the BANNERAD value picks an ad network and its unit id. "off"
        // removes the banner space, and any other value keeps the space but hides it. BLOCKED
        // removes the space, and any other status leaves the layout as inflated. When offline, the
        // space is kept but invisible.
        if (JsonUtils.isNetworkAvailable(CategoryActivity.this)){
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

    /**
     * onPreExecute disables swipe-to-refresh, so a second refresh cannot clear mListItem while
     * this request is still filling it.
     */
    public class getCategory extends AsyncTask<String, Void, String> {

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

            // In every outcome, the loading view gives way to the grid and swiping is re-enabled
            // before the response is checked.
            lyt_loading.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);

            // A null or empty body leaves mListItem untouched and skips displayData.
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

                        ItemCategory objItem = new ItemCategory();
                        // getInt and getString throw JSONException on a missing or mistyped field,
                        // which ends the loop; categories already appended are kept.
                        objItem.setCategoryId(objJson.getInt("cid"));
                        objItem.setCategoryName(objJson.getString("category_name"));
                        objItem.setCategoryImage(objJson.getString("category_image_thumb"));
                        mListItem.add(objItem);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called even after a parse error, so any categories parsed before the error are
                // still shown.
                displayData();
            }
        }

    }

    /**
     * Each call swaps in a new CategoryAdapter over mListItem, and lyt_not_found follows its item
     * count.
     */
    private void displayData() {
        adapter = new CategoryAdapter(CategoryActivity.this, mListItem);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, when the fetch
        // started there has not yet delivered its result.
        if (JsonUtils.isNetworkAvailable(CategoryActivity.this)) {
            setResult();
        }

    }

    /**
     * Loads an interstitial for the network named by INTERSTITIAL_CATEGORY_AD; any other value
     * loads none. Exceptions from the ad call are caught and printed, so a failed load does not
     * end the activity.
     */
    private void setResult() {

        if (JsonUtils.isNetworkAvailable(CategoryActivity.this)) {
            try {
                if (Constant.INTERSTITIAL_CATEGORY_AD.equals("admob")){
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_CATEGORY_ADMOBID);
                } else if (Constant.INTERSTITIAL_CATEGORY_AD.equals("facebook")){
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_CATEGORY_FB_ID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only an adapter that already exists receives the Advertisement. On the first resume
        // adapter is still null, and an adapter built later by displayData gets it at the next
        // resume.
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

}
