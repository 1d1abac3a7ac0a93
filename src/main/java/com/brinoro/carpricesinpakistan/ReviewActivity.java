/*
 * The submit click first checks connectivity, then URL-encodes each value into one GET URL and
 * hands it to a new sendRating task. That task fetches the body off the main thread through
 * JsonUtils. Back on the main thread, it reads the first object of the named array and shows its
 * message. The screen closes only when that JSON parses; an empty or failed answer shows the
 * no-data toast and leaves the form filled in.
 */
package com.brinoro.carpricesinpakistan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rating form for one product (id in the "Id" extra): the name, stars and comment go to the
 * backend's rating URL, whose message is shown before the screen closes.
 */
public class ReviewActivity extends AppCompatActivity {

    String PRODUCT_ID;
    EditText edt_name, edt_comment;
    RatingBar rating_bar;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("Rate");

        // The id must be present, because the submit click encodes it into the URL.
        PRODUCT_ID = getIntent().getStringExtra("Id");

        edt_name = findViewById(R.id.edt_name);
        edt_comment = findViewById(R.id.edt_comment);
        rating_bar = findViewById(R.id.rating_bar);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JsonUtils.isNetworkAvailable(ReviewActivity.this)) {
                    showToast(getString(R.string.conne_msg1));
                    return;
                }
                try {
                    // The encoded id is appended straight after whatever RATING_URL ends with, and
                    // the other values follow as named parameters. Each value is UTF-8 encoded, so
                    // spaces or '&' in typed text cannot break the query. The rating is cast to
                    // int, so 3.5 stars sends rate=3.
                    String url = Constant.RATING_URL + URLEncoder.encode(PRODUCT_ID, "UTF-8")
                            + "&device_id=" + URLEncoder.encode(MyApplication.getInstance().UserDeviceID(), "UTF-8")
                            + "&rate=" + URLEncoder.encode(String.valueOf((int) rating_bar.getRating()), "UTF-8")
                            + "&user_name=" + URLEncoder.encode(edt_name.getText().toString(), "UTF-8")
                            + "&user_comment=" + URLEncoder.encode(edt_comment.getText().toString(), "UTF-8");
                    // An AsyncTask instance can run only once, so each click builds a new one; two
                    // quick clicks send two ratings.
                    new sendRating().execute(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private class sendRating extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // JsonUtils.getJSONString returns null when the request fails; that null is handled in
            // onPostExecute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // One branch covers both a failed request (null) and an empty body.
            if (null == result || result.length() == 0) {
                showToast(getString(R.string.nodata));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The answer must be an object holding an array under Constant.ARRAY_NAME
                    // whose first element has Constant.MSG. Any other shape throws JSONException,
                    // which is only logged, so no toast appears and the screen stays open.
                    JSONArray jsonArray = mainJson.getJSONArray(Constant.ARRAY_NAME);
                    JSONObject objJson = jsonArray.getJSONObject(0);
                    showToast(objJson.getString(Constant.MSG));
                    // Closing only after the server's message means a failure keeps the typed name
                    // and comment for another try.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
