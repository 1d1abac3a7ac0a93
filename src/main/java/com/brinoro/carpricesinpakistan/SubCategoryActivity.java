/*
 * Shows the sub-categories of one category in a searchable list, fetched as JSON for the Id passed
 * in the intent and reloaded by pull-to-refresh. Creation and each refresh start a getSubCategory
 * task. Its pre- and post-execute steps switch the loading, list and not-found layouts through
 * showProgress, then build a fresh adapter over the shared mSubItem list, with native ad rows
 * mixed in. A banner ad is chosen once at creation from the logger's status and a Constant
 * setting. An interstitial is loaded on every resume and handed to the adapter once one exists.
 */
package com.brinoro.carpricesinpakistan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.adapter.SubCategoryAdapter;
import com.example.item.ItemSubCategory;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.Logger;

public class SubCategoryActivity extends AppCompatActivity {
    /**
     * Sub-category key appended to Constant.SUB_CATEGORY_ITEM_URL for the first load and for every
     * refresh; a missing "Id" extra is concatenated as the text null.
     */
    String Id;
    /**
     * Static, so it holds the name from the most recently created instance of this screen, not one
     * per instance.
     */
    public static String Name;
    Toolbar toolbar;
    SubCategoryAdapter adapter;
    /**
     * Backing list handed to each new adapter; refresh clears it in place, so the current adapter
     * sees the empty list before new data arrives.
     */
    ArrayList<ItemSubCategory> mSubItem;
    LinearLayout lyt_not_found;
    public RecyclerView recyclerView;
    SearchView mSearchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout lyt_server_error;
    LinearLayout lyt_no_internet;
    LinearLayout lyt_loading;
    boolean isCategory;

    Advertisement advertisement;
    Logger logger;
    LinearLayout mAdViewLayout;
    /**
     * Counts list rows of a load; a refresh resets it, so a reloaded list gets its ad rows at the
     * same places.
     */
    int ad_count = 0;
    String STATUS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        Intent intent = getIntent();
        Id = intent.getStringExtra("Id");
        Name = intent.getStringExtra("name");
        isCategory = intent.getBooleanExtra("isCategory", true);
        setTitle(Name);
        mSubItem = new ArrayList<>();
        lyt_not_found = findViewById(R.id.lyt_not_found);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.vertical_courses_list);
        mAdViewLayout = findViewById(R.id.adView);


        logger = new Logger(this, getString(R.string.app_name), "PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(this);

        lyt_not_found = findViewById(R.id.lyt_not_found);

        lyt_loading = findViewById(R.id.lyt_loading);
        lyt_server_error = findViewById(R.id.lyt_server_error);
        lyt_no_internet = findViewById(R.id.lyt_no_internet);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);
        // Keeps at most one spare view of view type 1 in the recycled pool; other view types keep
        // the pool's default limit.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 1);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onPostExecute only appends, so without this clear each refresh would repeat
                // every row.
                mSubItem.clear();
                ad_count = 0;
                lyt_loading.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.GONE);


                if (JsonUtils.isNetworkAvailable(SubCategoryActivity.this)) {

                    new getSubCategory().execute(Constant.SUB_CATEGORY_ITEM_URL + Id);

                } else {

                    lyt_not_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lyt_loading.setVisibility(View.GONE);
                }
                if(adapter != null)
                {
                    // The adapter still wraps the cleared list, so this empties the visible rows
                    // until the new adapter is set.
                    adapter.notifyDataSetChanged();
                }
                // The spinner is stopped at once because lyt_loading shows progress instead, and
                // showProgress keeps swiping disabled until the load ends.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Offline at start, no request is made and the not-found layout shows until a pull
        // refresh.
        if (JsonUtils.isNetworkAvailable(SubCategoryActivity.this)) {

            new getSubCategory().execute(Constant.SUB_CATEGORY_ITEM_URL +Id);
        } else {
            lyt_not_found.setVisibility(View.VISIBLE);
        }



        // Banner Ad
        if (JsonUtils.isNetworkAvailable(this)) {

            STATUS = logger.RETURNADSTATUS();
            // A status other than ACTIVE or BLOCKED leaves the banner layout as the layout file
            // set it.
            if (STATUS.equals("ACTIVE")) {
                if (Constant.BANNERAD.equals("admob")) {
                    advertisement.ShowBannerAd(ADTYPE.ADMOB, mAdViewLayout, Constant.BANNERADMOBID);
                } else if (Constant.BANNERAD.equals("facebook")) {
                    advertisement.ShowBannerAd(ADTYPE.FACEBOOK, mAdViewLayout, Constant.BANNERFBADID);
                } else if (Constant.BANNERAD.equals("off")) {
                    mAdViewLayout.setVisibility(View.GONE);
                } else {
                    // An unrecognised setting hides the banner but, unlike GONE, keeps its space
                    // in the layout.
                    mAdViewLayout.setVisibility(View.INVISIBLE);
                }
            } else if (STATUS.equals("BLOCKED")) {
                mAdViewLayout.setVisibility(View.GONE);
            }
        } else {
            mAdViewLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (JsonUtils.isNetworkAvailable(SubCategoryActivity.this)) {
            // Runs on every resume, including the first one right after onCreate, while the list
            // task may still be running.
            setResult();
        }
    }

    private void setResult() {

        if (JsonUtils.isNetworkAvailable(this)) {
            try {
                if (Constant.INTERSTITIAL_LISTING_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIALLISTINGADMOBID);
                } else if (Constant.INTERSTITIAL_LISTING_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIALLISTINGFBID);
                }

            } catch (Exception e) {
                // An ad loading failure is printed and the screen carries on.
                e.printStackTrace();
            }
        }
        // The adapter is null before the first load finishes, and onPostExecute then hands the
        // advertisement over itself.
        if (adapter != null) {
            adapter.setAdvertisement(advertisement);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchViewMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters on submit and on each keystroke; before the first load no adapter exists
                // and the query is dropped. Returning false leaves SearchView's own handling in
                // place.
                if (adapter != null)
                    adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null)
                    adapter.getFilter().filter(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    // Loads the sub-category list; every fifth entry is an extra native ad slot
    private class getSubCategory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and uses only the first URL; the result reaches
            // onPostExecute back on the main thread.
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs before the empty check, so on every outcome the list view is made visible and
            // swiping is re-enabled.
            showProgress(false);
            if (s == null || s.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);



            } else {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemSubCategory objItem = new ItemSubCategory();
                        // With eight entries the rows become e0, e1, e2, e3, a native copy of e4,
                        // then e4, e5, e6, e7. The fifth count builds a native row from entry 4
                        // and resets, then i-- re-reads entry 4 as count 1. Native rows therefore
                        // sit at rows 4, 9, 14 and so on.
                        ad_count++;
                        if (ad_count == 5) {
                            ad_count = 0;
                            objItem.setNative(true);
                            // Both branches read the same fields, so a native row carries the data
                            // of the entry it precedes.
                            objItem.setSubCategoryId(Integer.parseInt(objJson.getString("subcategory_id")));
                            objItem.setSubCategoryName(objJson.getString("subcategory_name"));
                            objItem.setSubCategoryPrice(objJson.getString("subcategory_price"));
                            objItem.setSubCategoryImageUrl(objJson.getString("subcategory_image_thumb"));
                            objItem.setSubcatAVG(objJson.getString("rate_avg"));
                            // Same entry is read again as a normal item
                            i--;
                        } else {
                            objItem.setNative(false);
                            objItem.setSubCategoryId(Integer.parseInt(objJson.getString("subcategory_id")));
                            objItem.setSubCategoryName(objJson.getString("subcategory_name"));
                            objItem.setSubCategoryPrice(objJson.getString("subcategory_price"));
                            objItem.setSubCategoryImageUrl(objJson.getString("subcategory_image_thumb"));
                            objItem.setSubcatAVG(objJson.getString("rate_avg"));

                        }



                        mSubItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each load builds a new adapter over the same list, replacing the one that search
                // and refresh use.
                adapter = new SubCategoryAdapter(SubCategoryActivity.this, mSubItem);
                adapter.setAdvertisement(advertisement);
                recyclerView.setAdapter(adapter);

            }
        }
    }

    /**
     * true hides the list and the not-found layout and locks pull-to-refresh, so swiping cannot
     * start an overlapping load; false shows the list and unlocks swiping.
     */
    private void showProgress(boolean status) {
        if (status) {
            lyt_loading.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        } else {
            lyt_loading.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
        }
    }


}
