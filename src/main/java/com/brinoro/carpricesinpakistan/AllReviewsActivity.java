/*
 * Shows every review for one product in a vertical list. onCreate reads the product id from the
 * launching intent and, when the device is online, starts the getAllReviews task on the URL built
 * from that id. The task downloads the JSON off the main thread and turns each entry of its
 * PRODUCT_REVIEWS_APP array into an ItemCommentReviews in data. It then hands the list to
 * displayData, which binds a fresh adapter. showProgress swaps between the spinner and the list
 * around the request, and lyt_not_found appears when no reviews arrive.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.CommentReviewsAdapter;
import com.example.item.ItemCommentReviews;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllReviewsActivity extends AppCompatActivity {

    /**
     * Comes from the "PRODUCT_ID" intent extra; it is null when the extra is absent and is passed
     * as-is into the reviews URL.
     */
    String PRODUCTID;
    RecyclerView recyclerView;
    LinearLayout lyt_not_found;

    CommentReviewsAdapter adapter;
    ArrayList<ItemCommentReviews> data;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reviews);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        PRODUCTID = getIntent().getStringExtra("PRODUCT_ID");
        data = new ArrayList<>();

        progressBar = findViewById(R.id.progressBar);
        lyt_not_found = findViewById(R.id.lyt_not_found);

        recyclerView = findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(AllReviewsActivity.this, LinearLayoutManager.VERTICAL, false));

        if (JsonUtils.isNetworkAvailable(AllReviewsActivity.this)) {
            new getAllReviews().execute(Constant.ALL_REVIEWS_URL(PRODUCTID));
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so they may touch views. Only
     * doInBackground, which returns the raw response body, runs on a worker thread.
     */
    private class getAllReviews extends AsyncTask<String, Void, String> {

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
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // Hiding the spinner first brings the list view back; the branches below decide
            // whether lyt_not_found shows.
            showProgress(false);

            // A null or empty body skips parsing and displayData, so no adapter is ever set in
            // that case.
            if (null == json || json.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        ItemCommentReviews item = new ItemCommentReviews();
                        // getString throws JSONException when a key is missing, which ends the
                        // loop; entries parsed before the failing one stay in data.
                        item.setName(objJson.getString("user_name"));
                        item.setRating(objJson.getString("user_rating"));
                        item.setComment(objJson.getString("user_comment"));

                        data.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse failure. A partly parsed response still shows its first
                // entries, and one that failed at the first entry shows lyt_not_found through the
                // zero count.
                displayData();
            }
        }

    }

    /**
     * The not-found view follows the adapter's count; for example, an empty PRODUCT_REVIEWS_APP
     * array gives 0 items and shows it.
     */
    private void displayData() {
        adapter = new CommentReviewsAdapter(AllReviewsActivity.this, data);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

    /**
     * show=true hides both the list and lyt_not_found behind the spinner. show=false only brings
     * the list back and leaves lyt_not_found as it is.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar Up arrow behaves like Back and consumes the event.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
