/*
 * Shows one sub-category's name, price and rating taken from the intent, plus a slider of gallery
 * images and a list of products, both fetched as JSON for the intent's Id. When online at creation
 * it queues two AsyncTasks. getProductDetail drives the loading, scroll and not-found layouts
 * through showProgress and builds a fresh adapter. getSliderImages fills mSliderList and then
 * places a SliderFragment in the slider container. Pull-to-refresh reloads only the product list,
 * and an interstitial ad is loaded on each resume and given to the product adapter once one
 * exists.
 */
package com.brinoro.carpricesinpakistan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.adapter.SubCategoryDetailAdapter;
import com.example.fragment.SliderFragment;
import com.example.item.ItemProducts;
import com.example.item.ItemSubCategory;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;

public class SubCategoryDetailActivity extends AppCompatActivity {
    /**
     * All four come from intent extras; Rating is parsed as a float only when present.
     */
    String Id, Name, Price, Rating;
    Toolbar toolbar;

    private FragmentManager fragmentManager;
    ArrayList<ItemProducts> mProductList;
    /**
     * Gallery items, filled by getSliderImages and passed to the slider fragment; refresh neither
     * clears nor refetches them.
     */
    ArrayList<ItemSubCategory> mSliderList;

    RatingView ratingViewdetail;
    TextView sub_name, sub_price;
    MyApplication myApplication;

    NestedScrollView mScrollView;
    LinearLayout lyt_not_found;
    RecyclerView productrecyclerview;
    SubCategoryDetailAdapter mProductAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout lyt_server_error;
    LinearLayout lyt_no_internet;
    LinearLayout lyt_loading;

    Advertisement advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        Id = intent.getStringExtra("Id");
        Name = intent.getStringExtra("name");
        Price = intent.getStringExtra("price");
        Rating = intent.getStringExtra("rating_view");
        fragmentManager = getSupportFragmentManager();

        setTitle(Name);

        advertisement = new Advertisement(this);

        myApplication = MyApplication.getInstance();

        sub_name = findViewById(R.id.sub_name);
        sub_price = findViewById(R.id.sub_price);

        ratingViewdetail = findViewById(R.id.ratingViewdetail);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        lyt_not_found = findViewById(R.id.lyt_not_found);
        lyt_loading = findViewById(R.id.lyt_loading);
        lyt_server_error = findViewById(R.id.lyt_server_error);
        lyt_no_internet = findViewById(R.id.lyt_no_internet);
        mScrollView = findViewById(R.id.scrollView);
        productrecyclerview = findViewById(R.id.rv_products);
        mProductList = new ArrayList<>();
        mSliderList = new ArrayList<>();

        // A missing "price" extra is concatenated as the text null after the currency prefix.
        sub_price.setText(Constant.CURRENCY + Price);
        sub_name.setText(Name);
        if (Rating != null) {
            ratingViewdetail.setRating(Float.parseFloat(Rating));
            // Disabled after the value is set; without a "rating_view" extra the view keeps its
            // layout default.
            ratingViewdetail.setEnabled(false);
        }

        if (JsonUtils.isNetworkAvailable(this)) {
            // execute() queues both tasks on AsyncTask's shared serial executor, so the gallery
            // request starts only after the product request finishes.
            new getProductDetail().execute(Constant.SUB_CATEGORY_ITEM_DETAIL_URL(Id));
            new getSliderImages().execute("http://backend.example/car_listing/api.php?gallery_subcat_id="+Id);
        } else {

            // Offline, nothing is loaded and no layout is switched; onResume then shows the same
            // toast, so an offline start gives two toasts.
            showToast(getString(R.string.conne_msg1));
        }

        productrecyclerview.setHasFixedSize(false);
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView as one
        // page instead of scrolling on its own.
        productrecyclerview.setNestedScrollingEnabled(false);
        productrecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_oneandhalf_space);
        // Added once here; adding it again, for example on each refresh, would stack the offsets.
        productrecyclerview.addItemDecoration(itemOffsetDecoration);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the product list is reset and refetched; the slider keeps the images from
                // the first load.
                mProductList.clear();
                lyt_loading.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.GONE);

                if (JsonUtils.isNetworkAvailable(SubCategoryDetailActivity.this)) {


                    new getProductDetail().execute(Constant.SUB_CATEGORY_ITEM_DETAIL_URL(Id));

                } else {

                    lyt_not_found.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    lyt_loading.setVisibility(View.GONE);
                }
                if(mProductAdapter != null)
                {
                    // Empties the shown rows at once, since the adapter still wraps the cleared
                    // list.
                    mProductAdapter.notifyDataSetChanged();
                }
                // The spinner stops at once because lyt_loading shows progress instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (JsonUtils.isNetworkAvailable(this)) {
            // Runs on every resume, so an interstitial is loaded again each time the screen
            // returns to the front.
            SetProductDetail();

        } else {

            showToast(getString(R.string.conne_msg1));

        }
    }

    private void SetProductDetail() {
        if (JsonUtils.isNetworkAvailable(this)) {
            try {
                if (Constant.INTERSTITIAL_DETAIL_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_DETAIL_ADMOBID);
                } else if (Constant.INTERSTITIAL_DETAIL_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_DETAIL_FB_ID);
                }

            } catch (Exception e) {
                // An ad loading failure is printed and the screen carries on.
                e.printStackTrace();
            }

        }

        // Null until the first product load completes; the adapter built in getProductDetail
        // receives the advertisement only here, on a later resume.
        if (mProductAdapter != null) {
            mProductAdapter.setAdvertisement(advertisement);
        }
    }

    private void SetSliderDetail() {
        SliderFragment newFragment = SliderFragment.newInstance(mSliderList);
        // replace leaves a single slider fragment in the container however often this runs. The
        // gallery may arrive after the screen saved its state or closed; a screen made anew loads
        // it again.
        fragmentManager.beginTransaction().replace(R.id.ContainerSlider, newFragment).commitAllowingStateLoss();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up acts like Back, and the event is consumed.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Loads the product list of this sub-category
    private class getProductDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            showProgress(false);
            if (s == null || s.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                // showProgress(false) has just made the scroll view visible, so it is hidden again
                // here to leave the not-found layout showing alone.
                mScrollView.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(true);



            } else {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemProducts objItem = new ItemProducts();
                        // Every field is read with getString, so an entry missing any key throws
                        // and ends the loop; products added before it remain.
                        objItem.setProductid(objJson.getString("id"));
                        objItem.setProductTitle(objJson.getString("product_title"));
                        objItem.setProductEngine(objJson.getString("product_engine"));
                        objItem.setProductImage(objJson.getString("product_image_thumb"));
                        objItem.setProductTransmission(objJson.getString("product_transmission"));
                        objItem.setProductFuelType(objJson.getString("product_fueltype"));
                        objItem.setProductPrice(objJson.getString("product_price"));
                        objItem.setUserRating(objJson.getString("userrating"));
                        mProductList.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each load builds a new adapter over the same mProductList, replacing the
                // previous one.
                mProductAdapter = new SubCategoryDetailAdapter(SubCategoryDetailActivity.this, mProductList);
                productrecyclerview.setAdapter(mProductAdapter);
            }
        }
    }


    // Loads the gallery images for the slider
    private class getSliderImages extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // No progress layout here, so the slider loads without touching the loading, scroll or
            // not-found views.
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null || s.length() == 0) {
                // With no data only a toast appears, and no slider fragment is placed.
                showToast(getString(R.string.nodata));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemSubCategory objItem = new ItemSubCategory();
                        objItem.setSubCategoryImage(objJson.getString("product_image"));
                        objItem.setSubCategoryImageThumb(objJson.getString("product_image_thumb"));
                        mSliderList.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also reached when parsing failed part way, so the slider may be built with only
                // some of the images or none.
                SetSliderDetail();
            }
        }
    }

    /**
     * Used by getProductDetail; true also locks pull-to-refresh, so swiping cannot start a second
     * product request while one runs.
     */
    private void showProgress(boolean status) {
        if (status) {
            lyt_loading.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        } else {
            lyt_loading.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
        }
    }

}
