/*
 * Runs a product search and lists the results with a sort toggle and banner ads. onCreate reads
 * the search text and price range from the launching intent and picks the price-range endpoint or
 * the text endpoint. It then starts getSearch, which fetches the JSON in the background. On the UI
 * thread, getSearch parses the "PRODUCT_REVIEWS_APP" array into mListItem and calls displayData to
 * attach a ReviewAdapter. The sort menu reorders mListItem in place and notifies that adapter.
 * onResume loads a listing interstitial through setResult. Without a network connection, no search
 * or ad request is made.
 */
package com.brinoro.carpricesinpakistan;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.ReviewAdapter;
import com.example.item.ItemReview;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.Logger;

public class SearchActivity extends AppCompatActivity {

    Toolbar toolbar;
    public RecyclerView recyclerView;
    ReviewAdapter adapter;
    private ProgressBar progressBar;

    /**
     * Raw intent extras; a Search value of "dummySEARCH" selects the price-only search, and in
     * that case both prices are appended to the URL as given, without encoding.
     */
    String Search,PRICE_TO,PRICE_FROM;

    /**
     * Filled only by getSearch's onPostExecute and reordered in place by the sort listener, so
     * both must run on the UI thread.
     */
    ArrayList<ItemReview> mListItem;
    private LinearLayout lyt_not_found;

    // Advertisements

    Logger logger;
    Advertisement advertisement;
    /**
     * Ad status string from the logger; only "ACTIVE" and "BLOCKED" change the banner layout, and
     * any other value leaves it as inflated.
     */
    String STATUS;
    LinearLayout mAdViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // toolbar

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_search));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // get search text and price range passed from the caller

        Intent intent = getIntent();
        Search = intent.getStringExtra("search");
        PRICE_FROM = intent.getStringExtra("PRICE_FROM");
        PRICE_TO = intent.getStringExtra("PRICE_TO");

        mListItem = new ArrayList<>();
        lyt_not_found = findViewById(R.id.lyt_not_found);

        recyclerView = findViewById(R.id.vertical_courses_list);
        progressBar = findViewById(R.id.progressBar);
        recyclerView.setHasFixedSize(true);

        // Layout Managers:
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // check Internet status
        if (!JsonUtils.isNetworkAvailable(SearchActivity.this)) {
        } else {
            // "dummySEARCH" means a search by price range only
            if(Search.equals("dummySEARCH")) {
                // For example, PRICE_FROM "500000" and PRICE_TO "900000" give
                // SEARCH_WITH_PRICE_URL + "500000&price_to=900000".
                new getSearch().execute(Constant.SEARCH_WITH_PRICE_URL + PRICE_FROM + "&price_to=" + PRICE_TO);
            }else{
                // Uri.encode escapes the free text, so "Honda City" is sent as "Honda%20City".
                new getSearch().execute(Constant.SEARCH_URL + Uri.encode(Search));
            }
        }

        // Advertisements

        mAdViewLayout = findViewById(R.id.adView);

        logger = new Logger(this, getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(this);

        // Show the banner depending on the ad status

        if (!JsonUtils.isNetworkAvailable(SearchActivity.this)) {
            mAdViewLayout.setVisibility(View.INVISIBLE);
        } else {
            STATUS = logger.RETURNADSTATUS();

            if (STATUS.equals("ACTIVE")) {

                // Only "admob", "facebook" and "off" are known values; any other banner setting
                // hides the layout but keeps its space (INVISIBLE, not GONE).
                if (Constant.BANNERAD.equals("admob")) {
                    advertisement.ShowBannerAd(ADTYPE.ADMOB, mAdViewLayout, Constant.BANNERADMOBID);
                } else if (Constant.BANNERAD.equals("facebook")) {
                    advertisement.ShowBannerAd(ADTYPE.FACEBOOK, mAdViewLayout, Constant.BANNERFBADID);
                } else if (Constant.BANNERAD.equals("off")) {
                    mAdViewLayout.setVisibility(View.GONE);
                } else {
                    mAdViewLayout.setVisibility(View.INVISIBLE);
                }
            } else if (STATUS.equals("BLOCKED")) {
                mAdViewLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called once per search after parsing, so the adapter is created here rather than in
     * onCreate; an empty list shows the not-found layout in place of the results.
     */
    private void displayData() {
        adapter = new ReviewAdapter(SearchActivity.this, mListItem);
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
        MainActivity.mainscreen = true;
        // check Internet status
        if (!JsonUtils.isNetworkAvailable(SearchActivity.this)) {
        } else {
            // The adapter is still null on the first resume because getSearch finishes later, so
            // at that point only the interstitial is loaded.
            setResult();
        }
    }

    /**
     * Loads an interstitial ad for the configured network and gives the shared Advertisement to
     * the adapter once one exists; exceptions from the ad load are only printed, so the activity
     * keeps running.
     */
    private void setResult() {
        if (!JsonUtils.isNetworkAvailable(SearchActivity.this)) {
        } else {
            try {

                if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB,Constant.INTERSTITIALLISTINGADMOBID);
                } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK,Constant.INTERSTITIALLISTINGFBID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adapter != null) {
            adapter.setAdvertisement(advertisement);
        }
    }
    // show progress bar before loading
    private void showProgress(boolean enable) {
        // While loading, the not-found layout is hidden too; when loading ends it is left alone,
        // because onPostExecute and displayData decide whether to show it.
        if (enable) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    // Back Action

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem menu_sort = menu.findItem(R.id.action_sort);
        menu_sort.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Collections.sort(mListItem, ItemReview.ASCENDING_COMPARATOR);
                if (adapter != null) {
                    // Because descending starts as true, the first tap sorts ascending, and each
                    // later tap flips the order.
                    if (descending) {
                        Collections.sort(mListItem, ItemReview.ASCENDING_COMPARATOR);
                        adapter.notifyDataSetChanged();
                        descending = false;
                        Toast.makeText(SearchActivity.this, "Sort by Ascending", Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(mListItem, ItemReview.DESCENDING_COMPARATOR);
                        adapter.notifyDataSetChanged();
                        descending = true;
                        Toast.makeText(SearchActivity.this, "Sort by Descending", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
                // Returning false lets the platform continue normal handling of the item, which
                // reaches onOptionsItemSelected and falls through to super.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Holds the order last applied by the sort menu and is read before the next tap flips it.
     */
    boolean descending = true;


    /**
     * Fetches one search URL off the UI thread and turns the response into ItemReview rows; only
     * params[0] is used.
     */
    private class getSearch extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            showProgress(false);
            // A null or empty response shows the not-found layout without creating an adapter, so
            // the sort menu then has no adapter to notify.
            if (null == result || result.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);

            } else {
                JSONObject mainJson = null;
                try {
                    mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson = null;
                    // Each array element must contain every key read below; a missing key or a
                    // non-numeric sort_price throws JSONException and stops the loop at that
                    // element.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        ItemReview objItem = new ItemReview();
                        objItem.setId(objJson.getString("id"));
                        objItem.setProductTitle(objJson.getString("product_title"));
                        objItem.setProductDate(objJson.getString("product_date"));
                        objItem.setTotalViews(objJson.getString("total_views"));
                        objItem.setAvgRate(objJson.getString("rate_avg"));
                        objItem.setProductPrice(objJson.getString("product_price"));
                        objItem.setProductThumbnailB(objJson.getString("product_thumbnail_s"));
                        objItem.setSort_price(objJson.getInt("sort_price"));

                        mListItem.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse failure, so the items added before the bad element are
                // still shown. A response without the "PRODUCT_REVIEWS_APP" key ends up as an
                // empty list and the not-found layout.
                displayData();

            }
        }
    }




}
