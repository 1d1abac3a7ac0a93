/*
 * Builds the home screen of car listings: a brand row plus featured, latest and most-viewed rows,
 * each a horizontal RecyclerView, along with a text search box and a price range search. On
 * creation, if the network is up, the Home task downloads one JSON document, appends its three
 * arrays to the shared lists and then calls setResult, which binds fresh adapters and starts the
 * getCategory task for the brand row. A swipe refresh clears all four lists and reruns the same
 * chain. Each resume loads interstitial ads and hands the Advertisement object to whichever
 * adapters already exist. Both searches open SearchActivity with extras in the intent.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.adapter.CategoryAdapter;
import com.example.adapter.HomeAdapter;
import com.example.db.BookmarkDatabaseHelper;
import com.example.item.ItemCategory;
import com.example.item.ItemReview;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.example.util.RangeSeekBar;
import com.google.android.material.navigation.NavigationView;
import com.brinoro.carpricesinpakistan.CategoryActivity;
import com.brinoro.carpricesinpakistan.MainActivity;
import com.brinoro.carpricesinpakistan.R;
import com.brinoro.carpricesinpakistan.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;

public class CarFragment extends Fragment {

    /**
     * Created anew in each onCreateView; sethome loads interstitials into it and passes it to the
     * adapters.
     */
    Advertisement advertisement;
    Toolbar toolbar;
    ProgressBar mProgressBar;
    NavigationView navigationView;
    LinearLayout lyt_not_found, lyt_loading, lyt_server_error, lyt_no_internet;
    NestedScrollView mScrollView;
    DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    /**
     * Last text read from the search box, set just before it is put into the SearchActivity
     * intent.
     */
    String search;
    LinearLayout lytRecent;
    TextView txt_view_more;
    Button btnPopular;
    BookmarkDatabaseHelper databaseHelper;
    /**
     * Filled by getCategory and shown by mCategoryAdapter; the three review lists are filled by
     * Home and each shown by its own HomeAdapter, which setResult creates over these same list
     * objects.
     */
    ArrayList<ItemCategory> mBrandItem;
    ArrayList<ItemReview> mFeaturedList, mPopularList, mLatestList;
    CategoryAdapter mCategoryAdapter;
    /**
     * Null until a home load has parsed. Most uses check for null first; the catch in Home checks
     * only mFeaturedAdapter, since setResult assigns all three in one call.
     */
    HomeAdapter mFeaturedAdapter, mPopularAdapter, mLatestAdapter;
    RecyclerView mBrandView, mFeaturedView, mPopularView, mLatestView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Works in raw steps from Constant.MIN_PRICE to Constant.MAX_PRICE; the price labels show
     * these steps times 10000.
     */
    RangeSeekBar<Integer> rangeSeekbar;
    TextView tvMin, tvMax;
    Button search_button;
    EditText searching;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        final View view = inflater.inflate(R.layout.fragment_car, container, false);

        advertisement = new Advertisement(getActivity());
        databaseHelper = new BookmarkDatabaseHelper(getActivity());
        mScrollView = view.findViewById(R.id.scrollView);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        lyt_loading = view.findViewById(R.id.lyt_loading);
        txt_view_more = view.findViewById(R.id.txt_view_more);
        lyt_server_error = view.findViewById(R.id.lyt_server_error);
        lyt_no_internet = view.findViewById(R.id.lyt_no_internet);
        navigationView = view.findViewById(R.id.navigation_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        toolbar = view.findViewById(R.id.toolbar);
        mProgressBar = view.findViewById(R.id.progressBar);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        mPopularView = view.findViewById(R.id.rv_popular);
        mFeaturedView = view.findViewById(R.id.rv_featured);
        mLatestView = view.findViewById(R.id.rv_latest);
        mBrandView = view.findViewById(R.id.rv_brand);
        rangeSeekbar = view.findViewById(R.id.rangeSeekbar1);
        tvMin = view.findViewById(R.id.textMin1);
        tvMax = view.findViewById(R.id.textMax1);
        search_button = view.findViewById(R.id.search_button);
        lytRecent = view.findViewById(R.id.lyt_recent_view);
        searching = view.findViewById(R.id.searching);


        // These lists must exist before either load task runs, because both tasks fill them in
        // place.
        mFeaturedList = new ArrayList<>();
        mPopularList = new ArrayList<>();
        mBrandItem = new ArrayList<>();
        mLatestList = new ArrayList<>();
        fragmentManager = getFragmentManager();

        // Restarts the whole load: lists emptied, loading layout shown, then Home refetches; with
        // no network the not-found layout replaces the loading one instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The home load appends, so without this clear a refresh would show every row
                // twice.
                mBrandItem.clear();
                mLatestList.clear();
                mPopularList.clear();
                mFeaturedList.clear();

                lyt_loading.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.GONE);

                if (JsonUtils.isNetworkAvailable(getActivity())) {
                    new Home().execute(Constant.HOME_URL);
                } else {
                    lyt_not_found.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    lyt_loading.setVisibility(View.GONE);
                }

                // Adapters exist only after a load has finished
                if (mCategoryAdapter != null) {
                    // Called right after the clears, so adapters from the last load show empty
                    // rows while the new load runs rather than stale items.
                    mCategoryAdapter.notifyDataSetChanged();
                }
                if (mPopularAdapter != null) {
                    mPopularAdapter.notifyDataSetChanged();
                }
                if (mLatestAdapter != null) {
                    mLatestAdapter.notifyDataSetChanged();
                }
                if (mFeaturedAdapter != null) {
                    mFeaturedAdapter.notifyDataSetChanged();
                }
                // Stops the pull spinner at once; progress during the reload is shown by
                // lyt_loading, and Home.onPreExecute has already disabled pulling until the load
                // ends.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The labels show the full range until the thumbs move; for example, if Constant.MIN_PRICE
        // were 5 the minimum label would read 50000.
        tvMin.setText(String.valueOf(Constant.MIN_PRICE * 10000));
        tvMax.setText(String.valueOf(Constant.MAX_PRICE * 10000));

        //Set range seekbar values
        rangeSeekbar.setNotifyWhileDragging(true);
        // Values reported to the change listener below lie in this range.
        rangeSeekbar.setRangeValues(Constant.MIN_PRICE, Constant.MAX_PRICE);


        // Nested scrolling is off so the row does not compete with the surrounding
        // NestedScrollView; vertical scrolling moves the whole page.
        mPopularView.setHasFixedSize(false);
        mPopularView.setNestedScrollingEnabled(false);
        mPopularView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // One decoration instance is shared by the popular, latest and featured rows; the brand
        // row gets none.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_gaps);
        mPopularView.addItemDecoration(itemDecoration);


        mLatestView.setHasFixedSize(false);
        mLatestView.setNestedScrollingEnabled(false);
        mLatestView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mLatestView.addItemDecoration(itemDecoration);


        mFeaturedView.setHasFixedSize(false);
        mFeaturedView.setNestedScrollingEnabled(false);
        mFeaturedView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mFeaturedView.addItemDecoration(itemDecoration);


        mBrandView.setHasFixedSize(false);
        mBrandView.setNestedScrollingEnabled(false);
        mBrandView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Opens the full category list; no extras are passed.
        txt_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent);
            }
        });


        // Fires for any editor action, so each one opens SearchActivity with the box text, even
        // when that text is empty. Returning false leaves the action unconsumed, so the keyboard's
        // default handling also runs.
        searching.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search = searching.getText().toString();
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search", search);
                startActivity(intent);
                return false;
            }
        });

        // Called while dragging too, as set above, so the labels follow the thumbs; raw values 3
        // and 12 give labels 30000 and 120000.
        rangeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                tvMin.setText(String.valueOf(minValue * 10000));
                tvMax.setText(String.valueOf(maxValue * 10000));
            }
        });

        // Sends the label text, not the seekbar values, so PRICE_FROM and PRICE_TO are the
        // multiplied strings, such as "30000" and "120000"; a fixed search extra is sent along
        // with them.
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valueOfMin = tvMin.getText().toString();
                String valueOfMax = tvMax.getText().toString();
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("PRICE_FROM", valueOfMin);
                intent.putExtra("PRICE_TO", valueOfMax);
                intent.putExtra("search", "dummySEARCH");
                startActivity(intent);
            }
        });


        // First load; unlike a refresh without network, this path only shows a toast and leaves
        // the layouts as inflated.
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new Home().execute(Constant.HOME_URL);
        } else {
            showToast(getString(R.string.conne_msg1));

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag in MainActivity, set on every resume of this fragment.
        MainActivity.mainscreen = true;

        // If this runs before a load has finished, the adapters are still null and receive the
        // Advertisement only on a later resume.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            sethome();
        }
    }

    /**
     * Loads two interstitials into the same Advertisement, category first then main, each on the
     * ad network named by its Constant setting; a setting matching neither string loads nothing.
     * Exceptions are printed and ignored, so a failed ad load never stops the adapter updates that
     * follow.
     */
    private void sethome() {
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            try {
                if (Constant.INTERSTITIAL_CATEGORY_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_CATEGORY_ADMOBID);
                } else if (Constant.INTERSTITIAL_CATEGORY_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_CATEGORY_FB_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // CategoryAdapter takes the Advertisement through setAdvertisement, the three HomeAdapters
        // through setMainAdvertisement.
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setAdvertisement(advertisement);
        }


        if (JsonUtils.isNetworkAvailable(getActivity())) {
            try {
                if (Constant.INTERSTITIAL_MAIN_AD.equals("admob")) {
                    advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIAL_MAIN_ADMOBID);
                } else if (Constant.INTERSTITIAL_MAIN_AD.equals("facebook")) {
                    advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIAL_MAIN_FB_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mLatestAdapter != null) {
            mLatestAdapter.setMainAdvertisement(advertisement);
        }

        if (mPopularAdapter != null) {
            mPopularAdapter.setMainAdvertisement(advertisement);
        }

        if (mFeaturedAdapter != null) {
            mFeaturedAdapter.setMainAdvertisement(advertisement);
        }
    }


    /**
     * Called only after Home has parsed all three arrays. Starts the brand fetch, then replaces
     * the three HomeAdapters with new ones over the same lists.
     */
    private void setResult() {
        // The brand task runs on its own; its result lands in mBrandItem and its adapter
        // independently of the adapters set below.
        new getCategory().execute(Constant.CATEGORY_FEATURES_URL);

        mLatestAdapter = new HomeAdapter(getActivity(), mLatestList);
        mLatestView.setAdapter(mLatestAdapter);
        mPopularAdapter = new HomeAdapter(getActivity(), mPopularList);
        mPopularView.setAdapter(mPopularAdapter);
        mFeaturedAdapter = new HomeAdapter(getActivity(), mFeaturedList);
        mFeaturedView.setAdapter(mFeaturedAdapter);
    }

    //Show toast
    private void showToast(String msg) {
        // Used for the no-network and empty-response cases.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the menu item with id search each time the menu is prepared.
        MenuItem searchM = menu.findItem(R.id.search);
        searchM.setVisible(false);
    }


    /**
     * Fetches the brand list from Constant.CATEGORY_FEATURES_URL. The network call runs off the
     * main thread in doInBackground; parsing and adapter binding happen on the main thread in
     * onPostExecute.
     */
    private class getCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Blocks on the download in the background thread; a null or empty result is handled
            // in onPostExecute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // A fragment left or rotated away while loading has no context to show the answer.
            if (!isAdded()) {
                return;
            }

            // A null or empty response means no data: a toast is shown and any existing brand
            // adapter keeps its list.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    // Emptied first, as a brand load started before a refresh may finish after it.
                    mBrandItem.clear();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject brandJObj = jsonArray.getJSONObject(j);

                        ItemCategory objItem = new ItemCategory();
                        // Each brand needs cid, category_name and category_image_thumb; a missing
                        // key throws, ends the loop and leaves the brands read so far in the list.
                        objItem.setCategoryId(brandJObj.getInt("cid"));
                        objItem.setCategoryName(brandJObj.getString("category_name"));
                        objItem.setCategoryImage(brandJObj.getString("category_image_thumb"));

                        mBrandItem.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Built even after a parse error, so the row shows whatever was read before the
                // failure.
                mCategoryAdapter = new CategoryAdapter(getActivity(), mBrandItem);
                mBrandView.setAdapter(mCategoryAdapter);

            } else {
                showToast(getString(R.string.nodata));
            }
        }
    }

    /**
     * Fetches the home JSON from the URL passed to execute and fills the featured, latest and
     * popular lists.
     */
    private class Home extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch, so pulling to refresh stays off for the
            // whole load and cannot start a second overlapping Home.
            lyt_loading.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... args) {
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // A fragment left or rotated away while loading has no context to show the answer.
            if (!isAdded()) {
                return;
            }
            lyt_loading.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);

            // The layouts are restored above even on failure, so an empty response leaves the
            // scroll view visible with whatever the lists hold.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    // Here PRODUCT_REVIEWS_APP is an object holding three arrays, whereas the
                    // brand response uses the same key for an array.
                    JSONObject jsonObject = mainJson.getJSONObject("PRODUCT_REVIEWS_APP");

                    // Each item needs id, product_title, product_price, rate_avg and
                    // product_thumbnail_s; the thumbnail key read is the _s one, stored through
                    // setProductThumbnailB.
                    JSONArray jsonArray = jsonObject.getJSONArray("featured_reviews");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject fJObj = jsonArray.getJSONObject(k);

                        ItemReview objItem = new ItemReview();
                        objItem.setId(fJObj.getString("id"));
                        objItem.setProductTitle(fJObj.getString("product_title"));
                        objItem.setProductPrice(fJObj.getString("product_price"));
                        objItem.setAvgRate(fJObj.getString("rate_avg"));
                        objItem.setProductThumbnailB(fJObj.getString("product_thumbnail_s"));

                        mFeaturedList.add(objItem);
                    }


                    JSONArray jsonArray2 = jsonObject.getJSONArray("latest_reviews");
                    for (int k2 = 0; k2 < jsonArray2.length(); k2++) {
                        JSONObject lJObj = jsonArray2.getJSONObject(k2);

                        ItemReview objItem2 = new ItemReview();
                        objItem2.setId(lJObj.getString("id"));
                        objItem2.setProductTitle(lJObj.getString("product_title"));
                        objItem2.setProductPrice(lJObj.getString("product_price"));
                        objItem2.setAvgRate(lJObj.getString("rate_avg"));
                        objItem2.setProductThumbnailB(lJObj.getString("product_thumbnail_s"));
                        mLatestList.add(objItem2);
                    }

                    // Added after the latest loop and before most_views is read, so it is the last
                    // latest entry whenever the latest array parses, even if most_views later
                    // fails.
                    ItemReview moreTile = new ItemReview();
                    moreTile.setId("0");
                    mLatestList.add(moreTile);

                    JSONArray jsonArray3 = jsonObject.getJSONArray("most_views");
                    for (int k3 = 0; k3 < jsonArray3.length(); k3++) {
                        JSONObject pJObj = jsonArray3.getJSONObject(k3);

                        ItemReview objItem3 = new ItemReview();
                        objItem3.setId(pJObj.getString("id"));
                        objItem3.setProductTitle(pJObj.getString("product_title"));
                        objItem3.setProductPrice(pJObj.getString("product_price"));
                        objItem3.setAvgRate(pJObj.getString("rate_avg"));
                        objItem3.setProductThumbnailB(pJObj.getString("product_thumbnail_s"));

                        mPopularList.add(objItem3);
                    }

                    // Reached only when all three arrays parse; otherwise no new adapters are made
                    // and no brand fetch starts.
                    setResult();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Adapters of an earlier load still show these lists, now partly refilled.
                    if (mFeaturedAdapter != null) {
                        // Checking mFeaturedAdapter alone suffices, as setResult assigns all three
                        // adapters in one call.
                        mFeaturedAdapter.notifyDataSetChanged();
                        mLatestAdapter.notifyDataSetChanged();
                        mPopularAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Same no-data toast as the brand task; the lists are left as they are.
                showToast(getString(R.string.nodata));

            }
        }
    }
}
