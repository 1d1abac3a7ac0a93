/*
 * Shows two cars side by side. Car 1 starts from the review id and title passed in the launching
 * Intent, and either side can be changed by picking a title from its AutoCompleteTextView. Each
 * side is filled by three AsyncTask downloads keyed by one review id: a summary (title, price,
 * rating, thumbnail) parsed into an ItemCompare bean, a specification list and a feature list.
 * Each download is parsed in onPostExecute and handed to a setter that binds views or a new
 * RecyclerView adapter. A pick first downloads the listing to turn the chosen title into an id,
 * then clears that side's lists and starts its three downloads again, while all tasks share one
 * progress bar and scroll view.
 */
package com.brinoro.carpricesinpakistan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.CompareFeatureAdapter1;
import com.example.adapter.CompareFeatureAdapter2;
import com.example.adapter.CompareSpecificationAdapter1;
import com.example.adapter.CompareSpecificationAdapter2;
import com.example.item.ItemCompare1;
import com.example.item.ItemCompare2;
import com.example.item.ItemCompareFeature1;
import com.example.item.ItemCompareFeature2;
import com.example.item.ItemCompareSpecification1;
import com.example.item.ItemCompareSpecification2;
import com.example.item.ItemReview;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state for both sides in parallel fields ending in 1 and 2. These are written only from
 * AsyncTask onPreExecute/onPostExecute and listener callbacks, so every read and write happens on
 * the UI thread.
 */
public class CompareActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Review id of car 1: the car1ID extra at first, replaced by getID1 after a pick. It is
     * appended to the car 1 download URLs.
     */
    String Id;
    /**
     * Title from the car1NAME extra, used only as the starting text of the car 1 search field.
     */
    String name;
    /**
     * Titles picked from each dropdown, stored by the click listeners before getID1/getID2 run and
     * later compared with each listing entry's product_title.
     */
    String NAME, NAME2;
    /**
     * Stays null until getID2 finds a match, so nothing is downloaded for car 2 until the user
     * picks it.
     */
    String Id2;
    /**
     * One bean per side, kept for the activity's life; getCompare1/getCompare2 overwrite its
     * fields instead of creating a new bean, so after a pick any field the new response lacks
     * keeps the previous car's value.
     */
    ItemCompare1 objBean1;
    ItemCompare2 objBean2;
    /**
     * Receive the entries of each summary response's related array; getID1/getID2 clear them
     * before a new car is loaded.
     */
    ArrayList<ItemCompare1> Compare1;
    ArrayList<ItemCompare2> Compare2;
    /**
     * Flat row lists, one per side, mixing section header rows and key/value rows; the unused
     * parts of a row are set to the text NO_KEYWORD so the adapter can tell the two kinds apart.
     */
    ArrayList<ItemCompareSpecification1> CompareSpecification1;
    ArrayList<ItemCompareSpecification2> CompareSpecification2;
    /**
     * Key/value rows from each car's product_feature object, with no header rows.
     */
    ArrayList<ItemCompareFeature1> CompareFeature1;
    ArrayList<ItemCompareFeature2> CompareFeature2;
    RecyclerView Comparespecrecycler1;
    RecyclerView Comparespecrecycler2;
    RecyclerView Comparefeaturerecycler1;
    RecyclerView Comparefeaturerecycler2;
    ImageView compimg1;
    ImageView compimg2;
    TextView compname1;
    TextView compname2;
    TextView compprice1;
    TextView compprice2;
    AutoCompleteTextView car1;
    AutoCompleteTextView car2;
    /**
     * Dropdown titles filled by getCar1 and getCar2 from the listing download; they start empty.
     */
    ArrayList<String> car1array;
    ArrayList<String> car2array;
    RatingView compratingView1;
    RatingView compratingView2;
    /**
     * Shared by all download tasks: each task that touches them hides the scroll view when it
     * starts and shows it when it finishes.
     */
    NestedScrollView mScrollView;
    ProgressBar mProgressBar;
    CompareSpecificationAdapter1 compareSpecificationAdapter1;
    CompareSpecificationAdapter2 compareSpecificationAdapter2;
    CompareFeatureAdapter1 compareFeatureAdapter1;
    CompareFeatureAdapter2 compareFeatureAdapter2;


    /**
     * Wires the views, reads the car 1 extras and, when a network is available, starts the listing
     * and car 1 downloads; car 2 stays empty until a title is picked in the second field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mScrollView = findViewById(R.id.scrollView);
        mProgressBar = findViewById(R.id.progressBar1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Lists are created before any task starts because the tasks append to them in
        // onPostExecute and the adapters are built over these same objects.
        objBean1 = new ItemCompare1();
        objBean2 = new ItemCompare2();
        Compare1 = new ArrayList<ItemCompare1>();
        Compare2 = new ArrayList<ItemCompare2>();
        CompareSpecification1 = new ArrayList<ItemCompareSpecification1>();
        CompareSpecification2 = new ArrayList<ItemCompareSpecification2>();
        CompareFeature1 = new ArrayList<ItemCompareFeature1>();
        CompareFeature2 = new ArrayList<ItemCompareFeature2>();
        // Nested scrolling is off on all four lists so scrolling is left to the enclosing
        // NestedScrollView, and fixed size is off because row counts change with each car.
        Comparespecrecycler1 = findViewById(R.id.comprv_specific1);
        Comparespecrecycler1.setHasFixedSize(false);
        Comparespecrecycler1.setNestedScrollingEnabled(false);
        Comparespecrecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Comparespecrecycler2 = findViewById(R.id.comprv_specific2);
        Comparespecrecycler2.setHasFixedSize(false);
        Comparespecrecycler2.setNestedScrollingEnabled(false);
        Comparespecrecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Comparefeaturerecycler1 = findViewById(R.id.comprv_feature1);
        Comparefeaturerecycler1.setHasFixedSize(false);
        Comparefeaturerecycler1.setNestedScrollingEnabled(false);
        Comparefeaturerecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Comparefeaturerecycler2 = findViewById(R.id.comprv_feature2);
        Comparefeaturerecycler2.setHasFixedSize(false);
        Comparefeaturerecycler2.setNestedScrollingEnabled(false);
        Comparefeaturerecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setTitle("Compare");
        // Both extras are read without defaults, so a missing one leaves Id or name null; a null
        // Id is concatenated into the car 1 URLs as the text "null".
        Intent i = getIntent();
        Id = i.getStringExtra("car1ID");
        name = i.getStringExtra("car1NAME");
        compimg1 = findViewById(R.id.compimg1);
        compimg2 = findViewById(R.id.compimg2);
        compname1 = findViewById(R.id.compname1);
        compname2 = findViewById(R.id.compname2);
        compprice1 = findViewById(R.id.compprice1);
        compprice2 = findViewById(R.id.compprice2);
        compratingView1 = findViewById(R.id.compratingView1);
        compratingView2 = findViewById(R.id.compratingView2);
        car1 = findViewById(R.id.carsearch1);
        car2 = findViewById(R.id.carsearch2);
        car1array = new ArrayList<>();
        car2array = new ArrayList<>();
        car1.setText(name);
        // Only these first downloads check the network; later ones started from the dropdowns do
        // not.
        if (JsonUtils.isNetworkAvailable(CompareActivity.this)) {
            // execute() queues each task on AsyncTask's default serial executor, so the five
            // downloads run one after another in this order, and each onPreExecute runs right away
            // on this thread.
            new getCar1().execute(Constant.COMPARE_URL);
            new getCar2().execute(Constant.COMPARE_URL);
            // Car 1's summary, specifications and features all use the same Id, the one taken from
            // the Intent.
            new getCompare1().execute(Constant.REVIEW_URL + Id);
            new getCompareSpecification1().execute("http://carlisting.example/car_listing/api.php?prodspec&review_id=" + Id);
            new getCompareFeature1().execute("http://carlisting.example/car_listing/api.php?prodfeature&review_id=" + Id);
        } else {
            // With no network nothing is loaded, and the dropdowns are left with empty title
            // lists.
            Toast.makeText(CompareActivity.this, "No Network", Toast.LENGTH_SHORT).show();
        }
        // The adapters are built here, before the listing downloads have finished, so at this
        // point their title list may still be empty.
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, car1array);
        ArrayAdapter<String> itemsAdapter2 =
                new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, car1array);
        car1.setAdapter(itemsAdapter);
        car2.setAdapter(itemsAdapter2);

        // Car 2 is loaded only through this listener: it hides the keyboard, stores the picked
        // title in NAME2 and downloads the listing so getID2 can look up the id for that title.
        car2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(car2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                NAME2 = parent.getItemAtPosition(position).toString();
                new getID2().execute(Constant.COMPARE_URL);
            }
        });
        // Same flow for car 1: stores the title in NAME and starts getID1, which replaces the car
        // 1 data once the id is found.
        car1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(car1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                NAME = parent.getItemAtPosition(position).toString();
                new getID1().execute(Constant.COMPARE_URL);
            }
        });

    }

    /**
     * Copies objBean1 into the car 1 header views; getCompare1 calls it after parsing even when
     * parsing stopped part way, so the views may show fields from an earlier car or none at all.
     */
    private void setCompare1() {
        compname1.setText(objBean1.getProductTitle());
        compprice1.setText(objBean1.getProductPrice());
        // Float.parseFloat throws NumberFormatException unless rate_avg is numeric text such as
        // "3.5". That exception is not caught here. No rate_avg yet (nothing parsed) sets no stars.
        if (objBean1.getAvgRate() != null) {
            compratingView1.setRating(Float.parseFloat(objBean1.getAvgRate()));
        }
        // Picasso fetches the thumbnail URL off the UI thread and shows the placeholder drawable
        // until the image is ready.
        Picasso.get()
                .load(objBean1.getProductThumbnailB())
                .placeholder(R.drawable.placeholder)
                .into(compimg1);
    }

    /**
     * Car 2 header views are made visible here, whatever visibility the layout gave them, so they
     * appear only once a car 2 summary has been parsed.
     */
    private void setCompare2() {
        compname2.setVisibility(View.VISIBLE);
        compprice2.setVisibility(View.VISIBLE);
        compratingView2.setVisibility(View.VISIBLE);
        compname2.setText(objBean2.getProductTitle());
        compprice2.setText(objBean2.getProductPrice());
        // Same parse rule as car 1: a non-numeric rate_avg throws here, and none sets no stars.
        if (objBean2.getAvgRate() != null) {
            compratingView2.setRating(Float.parseFloat(objBean2.getAvgRate()));
        }
        Picasso.get()
                .load(objBean2.getProductThumbnailB())
                .placeholder(R.drawable.placeholder)
                .into(compimg2);
    }

    /**
     * Builds a new adapter over the shared list on each call, so the RecyclerView shows whatever
     * rows the last download left in CompareSpecification1.
     */
    private void setCompareSpecification1() {
        compareSpecificationAdapter1 = new CompareSpecificationAdapter1(CompareActivity.this, CompareSpecification1);
        Comparespecrecycler1.setAdapter(compareSpecificationAdapter1);
    }

    /**
     * Car 2 version: a new adapter over CompareSpecification2, set each time
     * getCompareSpecification2 finishes.
     */
    private void setCompareSpecification2() {
        compareSpecificationAdapter2 = new CompareSpecificationAdapter2(CompareActivity.this, CompareSpecification2);
        Comparespecrecycler2.setAdapter(compareSpecificationAdapter2);
    }

    /**
     * Binds CompareFeature1 through a new adapter on each call, after every getCompareFeature1
     * download.
     */
    private void setCompareFeatures1() {
        compareFeatureAdapter1 = new CompareFeatureAdapter1(CompareActivity.this, CompareFeature1);
        Comparefeaturerecycler1.setAdapter(compareFeatureAdapter1);
    }

    /**
     * Binds CompareFeature2 through a new adapter on each call, after every getCompareFeature2
     * download.
     */
    private void setCompareFeatures2() {
        compareFeatureAdapter2 = new CompareFeatureAdapter2(CompareActivity.this, CompareFeature2);
        Comparefeaturerecycler2.setAdapter(compareFeatureAdapter2);

    }

    /**
     * The toolbar's home arrow, turned on in onCreate, acts as back; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills car1array with every product_title in the listing; it touches no views and shows no
     * message when the download fails.
     */
    private class getCar1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Runs off the UI thread and only returns the text, so all parsing and list changes
            // happen later in onPostExecute.
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                // A null or empty result adds nothing and shows no message.
                if (json != null && json.length() != 0) {
                    JSONObject mainJSON = new JSONObject(json);
                    JSONArray jsonArray = mainJSON.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    ItemReview objItem;
                    // Example: an array of three entries appends three titles, in array order; a
                    // missing product_title throws, and the titles added before it stay in the
                    // list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        objItem = new ItemReview();
                        objItem.setId(objJson.getString("id"));
                        String arrayName = objJson.getString("product_title");
                        car1array.add(arrayName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the car 1 summary and copies it into objBean1, then binds it with setCompare1.
     */
    private class getCompare1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The scroll view is hidden while the summary loads; onPostExecute shows it again
            // whatever the outcome, and the first of the hiding tasks to finish makes it visible
            // even if others are still running.
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJSON = new JSONObject(json);
                    JSONArray jsonArray = mainJSON.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    // Each entry overwrites the same bean, so the last entry wins: with two
                    // entries, objBean1 ends up holding the second entry's fields.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        objBean1.setId(objJson.getString("id"));
                        objBean1.setProductTitle(objJson.getString("product_title"));
                        objBean1.setTotalViews(objJson.getString("total_views"));
                        // rate_avg is stored as text and parsed to a float only in setCompare1.
                        objBean1.setAvgRate(objJson.getString("rate_avg"));
                        // The thumbnail URL comes from product_thumbnail_s and is stored through
                        // setProductThumbnailB.
                        objBean1.setProductThumbnailB(objJson.getString("product_thumbnail_s"));
                        objBean1.setProductPrice(objJson.getString("product_price"));
                        objBean1.setProductTransmission(objJson.getString("product_transmission"));
                        objBean1.setProductFuelType(objJson.getString("product_fueltype"));
                        objBean1.setProductEngine(objJson.getString("product_engine"));
                        objBean1.setProductColor(objJson.getString("product_color"));

                        // Each related entry becomes a new ItemCompare1 holding only id, title,
                        // price and thumbnail, appended to Compare1.
                        JSONArray relatedarray = objJson.getJSONArray("related");
                        JSONObject relatedObject;
                        ItemCompare1 objItem;

                        for (int j = 0; j < relatedarray.length(); j++) {
                            relatedObject = relatedarray.getJSONObject(j);
                            objItem = new ItemCompare1();
                            objItem.setId(relatedObject.getString("id"));
                            objItem.setProductTitle(relatedObject.getString("product_title"));
                            objItem.setProductPrice(relatedObject.getString("product_price"));
                            objItem.setProductThumbnailB(relatedObject.getString("product_thumbnail_s"));
                            Compare1.add(objItem);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key stops parsing at that point: fields already set stay in
                    // objBean1 and setCompare1 still runs below.
                    e.printStackTrace();
                }
                setCompare1();
            } else {
                // A null or empty download leaves the header views unchanged and only shows a
                // toast.
                Toast.makeText(CompareActivity.this, "No Item Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads car 1's specifications and flattens them into CompareSpecification1 as header rows
     * and key/value rows.
     */
    private class getCompareSpecification1 extends AsyncTask<String, Void, String> {
        private String TAG;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress bar and hides the scroll view until this download ends.
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }


        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The progress bar is hidden here even when other tasks that showed it have not
            // finished yet.
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Every entry's product_specification array is read, so rows from several
                        // entries are appended one after another to the same list.
                        JSONArray speci = c.getJSONArray("product_specification");
                        for (int j = 0; j < speci.length(); j++) {
                            JSONObject f = speci.getJSONObject(j);
                            // section header row
                            ItemCompareSpecification1 objItem = new ItemCompareSpecification1();
                            String sectionName = f.getString("SectionName");
                            objItem.setSectionName(sectionName);
                            objItem.setKeyname("NO_KEYWORD");
                            objItem.setValuename("NO_KEYWORD");
                            CompareSpecification1.add(objItem);
                            // Properties is read as text and parsed again, so it works whether the
                            // server sends a nested object or a string holding JSON.
                            String data = f.getString("Properties");
                            JSONObject object = new JSONObject(data);
                            // Example: SectionName "Engine" with Properties
                            // {"Type":"Petrol","Capacity":"1300"} gives three rows: the Engine
                            // header, then Type/Petrol and Capacity/1300, with keys in the order
                            // names() returns them.
                            for (int k = 0; k < object.length(); k++) {
                                ItemCompareSpecification1 objItem1 = new ItemCompareSpecification1();
                                String keyName = object.names().getString(k);
                                // Values pass through toString, so a number such as 1300 becomes
                                // the text "1300" and a nested object becomes its JSON text.
                                String valuename = object.get(object.names().getString(k)).toString();
                                objItem1.setSectionName("NO_KEYWORD");
                                objItem1.setKeyname(keyName);
                                objItem1.setValuename(valuename);
                                CompareSpecification1.add(objItem1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Rows added before a parse error stay in the list and are still shown by the
                    // call below.
                    e.printStackTrace();
                }

                // Binds the list even when it is empty, which happens if the response had no
                // sections.
                setCompareSpecification1();
            } else {
                Toast.makeText(CompareActivity.this, "No Network Connection", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads car 1's features and turns each key of product_feature into one key/value row in
     * CompareFeature1.
     */
    private class getCompareFeature1 extends AsyncTask<String, Void, String> {
        private String TAG;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Parsed the same way as Properties, but with no section header rows.
                        String data = c.getString("product_feature");
                        JSONObject object = new JSONObject(data);
                        // Example: product_feature {"ABS":"Yes","Airbags":"2"} appends two rows,
                        // ABS/Yes and Airbags/2.
                        for (int j = 0; j < object.length(); j++) {
                            ItemCompareFeature1 objItem = new ItemCompareFeature1();
                            String keyName = object.names().getString(j);
                            String valuename = object.get(object.names().getString(j)).toString();
                            objItem.setFeatureKeyname(keyName);
                            objItem.setFeatureValuename(valuename);
                            CompareFeature1.add(objItem);
                        }
                    }
                } catch (JSONException e) {
                    // Rows added before a parse error stay in the list and are still bound below.
                    e.printStackTrace();
                }
                setCompareFeatures1();
            } else {
                Toast.makeText(CompareActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fills car2array from the listing exactly as getCar1 fills car1array.
     */
    private class getCar2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                if (json != null && json.length() != 0) {
                    JSONObject mainJSON = new JSONObject(json);
                    JSONArray jsonArray = mainJSON.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    ItemReview objItem;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        objItem = new ItemReview();
                        objItem.setId(objJson.getString("id"));
                        String arrayname = objJson.getString("product_title");
                        // Titles go to car2array, the list this task is responsible for.
                        car2array.add(arrayname);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the listing again and looks for the entry whose title equals NAME, to get the id
     * that car 1's downloads need.
     */
    private class getID1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                if (json != null && json.length() != 0) {
                    JSONObject mainJSON = new JSONObject(json);
                    JSONArray jsonArray = mainJSON.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String itemName = c.getString("product_title");
                        // The match is exact and case-sensitive; if no title matches, nothing is
                        // cleared or downloaded and the old car stays on screen.
                        if (NAME.equals(itemName)) {
                            Id = jsonArray.getJSONObject(i).getString("id");
                            // The list tasks append rather than replace, so without these clears
                            // the new car's rows would appear after the old car's rows. If several
                            // entries share a title, each match clears the lists again and starts
                            // another set of downloads.
                            Compare1.clear();
                            CompareFeature1.clear();
                            CompareSpecification1.clear();
                            // The new Id drives all three car 1 downloads, the same set onCreate
                            // started.
                            new getCompare1().execute(Constant.REVIEW_URL + Id);
                            new getCompareSpecification1().execute("http://carlisting.example/car_listing/api.php?prodspec&review_id=" + Id);
                            new getCompareFeature1().execute("http://carlisting.example/car_listing/api.php?prodfeature&review_id=" + Id);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the car 2 summary into objBean2 and binds it with setCompare2, showing the
     * progress bar while it runs.
     */
    private class getCompare2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJSON = new JSONObject(json);
                    JSONArray jsonArray = mainJSON.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    // As with car 1, each entry overwrites objBean2, so the last entry's fields
                    // win.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        objBean2.setId(objJson.getString("id"));
                        objBean2.setProductTitle(objJson.getString("product_title"));
                        objBean2.setTotalViews(objJson.getString("total_views"));
                        objBean2.setAvgRate(objJson.getString("rate_avg"));
                        objBean2.setProductThumbnailB(objJson.getString("product_thumbnail_s"));
                        objBean2.setProductPrice(objJson.getString("product_price"));
                        objBean2.setProductTransmission(objJson.getString("product_transmission"));
                        objBean2.setProductFuelType(objJson.getString("product_fueltype"));
                        objBean2.setProductEngine(objJson.getString("product_engine"));
                        objBean2.setProductColor(objJson.getString("product_color"));


                        // Related entries become ItemCompare2 rows appended to Compare2, which
                        // getID2 cleared before this download.
                        JSONArray relatedarray = objJson.getJSONArray("related");

                        ItemCompare2 objItem;

                        JSONObject relatedObject;

                        for (int j = 0; j < relatedarray.length(); j++) {
                            relatedObject = relatedarray.getJSONObject(j);
                            objItem = new ItemCompare2();
                            objItem.setId(relatedObject.getString("id"));
                            objItem.setProductTitle(relatedObject.getString("product_title"));
                            objItem.setProductPrice(relatedObject.getString("product_price"));
                            objItem.setProductThumbnailB(relatedObject.getString("product_thumbnail_s"));
                            Compare2.add(objItem);
                        }
                    }
                } catch (JSONException e) {
                    // Fields set before a missing key remain, and setCompare2 still runs below.
                    e.printStackTrace();
                }
                // The car 2 header views are made visible only here, after a non-empty download.
                setCompare2();
            } else {
                Toast.makeText(CompareActivity.this, "No Item Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up car 2's id by exact title match against NAME2, then clears car 2's lists and starts
     * its three downloads.
     */
    private class getID2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                if (json != null && json.length() != 0) {
                    JSONObject mainJSON = new JSONObject(json);
                    JSONArray jsonArray = mainJSON.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String itemName = c.getString("product_title");
                        // No match leaves car 2 unchanged with no message.
                        if (NAME2.equals(itemName)) {
                            Id2 = jsonArray.getJSONObject(i).getString("id");
                            // These clears stop rows of a previously picked car 2 from mixing with
                            // the new ones, because the downloads below append.
                            Compare2.clear();
                            CompareFeature2.clear();
                            CompareSpecification2.clear();
                            // Id2 is set just above, so all three downloads use the id of the
                            // matched entry.
                            new getCompare2().execute(Constant.REVIEW_URL + Id2);
                            new getCompareSpecification2().execute("http://carlisting.example/car_listing/api.php?prodspec&review_id=" + Id2);
                            new getCompareFeature2().execute("http://carlisting.example/car_listing/api.php?prodfeature&review_id=" + Id2);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads car 2's features into CompareFeature2 with the same key/value flattening as
     * getCompareFeature1.
     */
    private class getCompareFeature2 extends AsyncTask<String, Void, String> {
        private String TAG;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String data = c.getString("product_feature");
                        JSONObject object = new JSONObject(data);
                        // One row per key of product_feature, values turned into text by toString.
                        for (int j = 0; j < object.length(); j++) {
                            ItemCompareFeature2 objItem = new ItemCompareFeature2();
                            String keyName = object.names().getString(j);
                            String valuename = object.get(object.names().getString(j)).toString();
                            objItem.setFeatureKeyname(keyName);
                            objItem.setFeatureValuename(valuename);
                            CompareFeature2.add(objItem);
                        }
                    }
                } catch (JSONException e) {
                    // Rows added before a parse error stay in the list and are still bound below.
                    e.printStackTrace();
                }
                setCompareFeatures2();
            } else {
                Toast.makeText(CompareActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads car 2's specifications into CompareSpecification2, using the same
     * header-plus-properties row layout as car 1.
     */
    private class getCompareSpecification2 extends AsyncTask<String, Void, String> {
        private String TAG;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0]);
        }


        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        JSONArray speci = c.getJSONArray("product_specification");
                        // Each section adds one header row and then one row per property, so a
                        // section with two properties adds three rows.
                        for (int j = 0; j < speci.length(); j++) {
                            JSONObject f = speci.getJSONObject(j);
                            // section header row
                            ItemCompareSpecification2 objItem = new ItemCompareSpecification2();
                            String sectionName = f.getString("SectionName");
                            objItem.setSectionName(sectionName);
                            objItem.setKeyname("NO_KEYWORD");
                            objItem.setValuename("NO_KEYWORD");
                            CompareSpecification2.add(objItem);
                            String data = f.getString("Properties");
                            // Properties is parsed from its text form, as in
                            // getCompareSpecification1.
                            JSONObject object = new JSONObject(data);
                            for (int k = 0; k < object.length(); k++) {
                                ItemCompareSpecification2 objItem1 = new ItemCompareSpecification2();
                                String keyName = object.names().getString(k);
                                String valuename = object.get(object.names().getString(k)).toString();
                                objItem1.setSectionName("NO_KEYWORD");
                                objItem1.setKeyname(keyName);
                                objItem1.setValuename(valuename);
                                CompareSpecification2.add(objItem1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Rows added before a parse error stay in the list and are still bound below.
                    e.printStackTrace();
                }
                // Binds the list even when it is empty, replacing the adapter shown for the
                // previous car 2.
                setCompareSpecification2();
            } else {
                Toast.makeText(CompareActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
