/*
 * Shows one car's detail page. It reads the product id from the launching intent and starts up to
 * five background downloads against the listing API. As each reply arrives it fills the header,
 * colours, specifications, features, video links and first user reviews. Each AsyncTask fetches
 * JSON text off the main thread, then in onPostExecute parses the "PRODUCT_REVIEWS_APP" array into
 * the activity's shared lists and hands them to a RecyclerView adapter. The review reply fills
 * objBean, which the header, the compare button and the bookmark menu all read, so they hold real
 * data only after that task finishes.
 */
package com.brinoro.carpricesinpakistan;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.ColorsAdapter;
import com.example.adapter.CommentReviewsAdapter;
import com.example.adapter.FeatureAdapter;
import com.example.adapter.RelatedAdapter;
import com.example.adapter.SpecificationAdapter;
import com.example.adapter.VideoReviewsAdapter;
import com.example.db.BookmarkDatabaseHelper;
import com.example.item.ItemColor;
import com.example.item.ItemCommentReviews;
import com.example.item.ItemFeature;
import com.example.item.ItemReview;
import com.example.item.ItemSpecification;
import com.example.item.ItemVideoLinks;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.Logger;

public class ReviewDetailsActivity extends AppCompatActivity{

    Toolbar toolbar;
    /**
     * Local bookmark store; it is queried by PRODUCT_ID to pick the menu icon and toggled from the
     * bookmark menu item.
     */
    BookmarkDatabaseHelper databaseHelper;
    /**
     * Set in onCreateOptionsMenu and read through getItem(0) as the bookmark icon, so it stays
     * null until the options menu has been created.
     */
    Menu menu;

    /**
     * Filled by getReview's parse, then read by setColors for the header, by the compare button
     * and by the bookmark insert.
     */
    ItemReview objBean;
    /**
     * Related cars from every "related" array in the review reply; items are only ever appended.
     */
    ArrayList<ItemReview> mRelatedList;
    RelatedAdapter mRelatedAdapter;

    LinearLayout mAdViewLayout, lyt_loading;
    ScrollView mScrollView;
    TextView txtName, txtNoRelated, txtDate, txtsection;
    RecyclerView relatedView;

    TextView txt_price, txtView,moreSpecs,moreFeatures,txttransmission,txtfueltype,txtengine;

    ImageView image;
    /**
     * PRODUCT_ID is the raw "Id" extra that keys the API requests and the bookmark row; STATUS
     * holds the ad status the logger returns; total_rating only gates the rate menu item.
     */
    String STATUS, PRODUCT_ID, total_rating, useremail, username, userDescription;

    /**
     * The feature, specification and colour lists are filled by getFeatures, getSpecification and
     * setColors; each is appended to and never cleared.
     */
    ArrayList<ItemFeature> mFeatureList;
    ArrayList<ItemSpecification> mSpecList;
    ArrayList<ItemColor> mColorList;
    Button btnspec,btnfeature;
    SpecificationAdapter mSpecificAdapter;
    FeatureAdapter mFeatureAdapter;
    RatingView ratingView;
    Advertisement advertisement;
    Logger logger;

    LinearLayout comparelyt,ln_video_reviews;
    CommentReviewsAdapter adapter;
    /**
     * The first reviews taken from GetRating's reply, shown in recycler_comment.
     */
    ArrayList<ItemCommentReviews> reviewcomment;
    RecyclerView recycler_comment,recycler_youtube;
    RecyclerView ColorView, SpecificView, FeatureView ;
    ColorsAdapter mColorAdapter;

    VideoReviewsAdapter videoReviewsAdapter;
    /**
     * YouTube link entries parsed by getVideos.
     */
    ArrayList<ItemVideoLinks> mitemVideoLinks;

    TextView txt_view_more;
    MyApplication myApplication;
    String deviceId;
    /**
     * True when the launching intent carries an "isNotification" extra, whatever its value;
     * onBackPressed then goes to MainActivity instead of plain back.
     */
    boolean isFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent i = getIntent();
        // If the "Id" extra is absent, PRODUCT_ID stays null; encodeQueryValue passes null
        // through, and string concatenation then appends the text "null" to each URL.
        PRODUCT_ID = i.getStringExtra("Id");
        if (i.hasExtra("isNotification")) {
            isFromNotification = true;
        }
        databaseHelper = new BookmarkDatabaseHelper(this);

        myApplication =MyApplication.getInstance();
        deviceId =myApplication.UserDeviceID();

        mAdViewLayout = findViewById(R.id.adView);
        logger= new Logger(ReviewDetailsActivity.this,getString(R.string.app_name),"PRODUCT_REVIEWS_APP");
        advertisement = new Advertisement(ReviewDetailsActivity.this);
        // The banner is configured only when a network is available. Status "ACTIVE" picks the
        // network from Constant.BANNERAD: "admob" or "facebook" show an ad, "off" removes the slot
        // (GONE), and any other value hides it but keeps its space (INVISIBLE). "BLOCKED" removes
        // the slot. Any other status leaves the layout as inflated, and offline also uses
        // INVISIBLE.
        if (JsonUtils.isNetworkAvailable(ReviewDetailsActivity.this)) {
            STATUS = logger.RETURNADSTATUS();
            if(STATUS.equals("ACTIVE")) {
                if (Constant.BANNERAD.equals("admob")) {
                    advertisement.ShowBannerAd(ADTYPE.ADMOB, mAdViewLayout, Constant.BANNERADMOBID);
                } else if (Constant.BANNERAD.equals("facebook")) {
                    advertisement.ShowBannerAd(ADTYPE.FACEBOOK, mAdViewLayout, Constant.BANNERFBADID);
                } else if (Constant.BANNERAD.equals("off")) {
                    mAdViewLayout.setVisibility(View.GONE);
                }else{
                    mAdViewLayout.setVisibility(View.INVISIBLE);
                }
            }else if(STATUS.equals("BLOCKED")){
                mAdViewLayout.setVisibility(View.GONE);
            }
        } else{
            mAdViewLayout.setVisibility(View.INVISIBLE);
        }

        txtName = findViewById(R.id.txt_name);
        txt_price = findViewById(R.id.txt_price);
        txtView = findViewById(R.id.txt_view);
        txttransmission = findViewById(R.id.txt_transmission);
        txtfueltype = findViewById(R.id.txt_fueltype);
        txtengine = findViewById(R.id.txt_engine);

        ratingView= findViewById(R.id.ratingView);
        comparelyt = findViewById(R.id.comparelyt);
        ln_video_reviews = findViewById(R.id.ln_video_reviews);
        recycler_comment = findViewById(R.id.recycler_comment);
        txt_view_more = findViewById(R.id.txt_view_more);
        btnspec= findViewById(R.id.btnspec);
        btnfeature = findViewById(R.id.btnfeature);
        txtNoRelated = findViewById(R.id.txt_no_related);
        recycler_youtube= findViewById(R.id.recycler_youtube);
        image = findViewById(R.id.img_review);
        relatedView = findViewById(R.id.rv_related);
        SpecificView = findViewById(R.id.rv_specific);
        FeatureView= findViewById(R.id.rv_feature);
        ColorView= findViewById(R.id.rv_colors);
        // The feature list starts hidden, so the specification tab is the one shown first.
        FeatureView.setVisibility(View.GONE);

        mScrollView = findViewById(R.id.scrollView);
        lyt_loading = findViewById(R.id.lyt_loading);

        objBean= new ItemReview();
        mRelatedList = new ArrayList<>();
        mSpecList=new ArrayList<>();
        mFeatureList=new ArrayList<>();
        reviewcomment=new ArrayList<>();
        mColorList=new ArrayList<>();
        mitemVideoLinks=new ArrayList<>();

        // Every list sits inside the ScrollView, so nested scrolling is turned off and the outer
        // scroll view drives all scrolling; fixed size is off because row counts change as replies
        // arrive.
        ColorView.setHasFixedSize(false);
        ColorView.setNestedScrollingEnabled(false);
        ColorView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.eight_dp);
        ColorView.addItemDecoration(itemOffsetDecoration);

        SpecificView.setHasFixedSize(false);
        SpecificView.setNestedScrollingEnabled(false);
        SpecificView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemOffsetDecoration1 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        SpecificView.addItemDecoration(itemOffsetDecoration1);

        FeatureView.setHasFixedSize(false);
        FeatureView.setNestedScrollingEnabled(false);
        FeatureView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemOffsetDecoration2 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        FeatureView.addItemDecoration(itemOffsetDecoration2);

        relatedView.setHasFixedSize(false);
        relatedView.setNestedScrollingEnabled(false);
        relatedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ItemOffsetDecoration itemOffsetDecoration3 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        relatedView.addItemDecoration(itemOffsetDecoration3);

        recycler_youtube.setHasFixedSize(false);
        recycler_youtube.setNestedScrollingEnabled(false);
        recycler_youtube.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ItemOffsetDecoration itemOffsetDecoration4 = new ItemOffsetDecoration(this, R.dimen.eight_dp);
        recycler_youtube.addItemDecoration(itemOffsetDecoration4);

        recycler_comment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_comment.setHasFixedSize(false);
        // Keeps at most one recycled view of view type 1 in this list's pool.
        recycler_comment.getRecycledViewPool().setMaxRecycledViews(1, 1);

        // check if internet is available then execute else showToast message
        if (JsonUtils.isNetworkAvailable(this)) {
            // Main product request; its reply fills objBean and the related list, then calls
            // setColors to draw the header.
            new getReview().execute(Constant.REVIEW_URL + encodeQueryValue(PRODUCT_ID));
        } else {
            showToast(getString(R.string.conne_msg1));
        }
        // Passes the loaded product's id and title to CompareActivity as the first car; these
        // carry real values only once getReview has filled objBean.
        comparelyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReviewDetailsActivity.this, CompareActivity.class);
                intent.putExtra("car1ID", objBean.getId());
                intent.putExtra("car1NAME", objBean.getProductTitle());
                startActivity(intent);
            }
        });
        // Specification and feature buttons act as two tabs. Each click highlights its own button,
        // whitens the other, and shows one list while removing the other.
        btnspec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnspec.setBackgroundResource(R.drawable.single_layer);
                btnfeature.setBackgroundResource(R.color.colorWhite);
                SpecificView.setVisibility(View.VISIBLE);
                FeatureView.setVisibility(View.GONE);
            }
        });
        btnfeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnfeature.setBackgroundResource(R.drawable.single_layer);
                btnspec.setBackgroundResource(R.color.colorWhite);
                FeatureView.setVisibility(View.VISIBLE);
                SpecificView.setVisibility(View.GONE);
            }
        });

        // Opens the full review list for the same product; only the first reviews are shown on
        // this page.
        txt_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReviewDetailsActivity.this, AllReviewsActivity.class);
                intent.putExtra("PRODUCT_ID", PRODUCT_ID);
                startActivity(intent);
            }
        });

        // The id is encoded once and shared by the four secondary requests. Their replies arrive
        // in any order, and each fills its own list and adapter independently.
        if (JsonUtils.isNetworkAvailable(this)) {
            String encodedId = encodeQueryValue(PRODUCT_ID);
            new getSpecification().execute("http://api.example/car_listing/api.php?prodspec&review_id="+encodedId);
            new getFeatures().execute("http://api.example/car_listing/api.php?prodfeature&review_id="+encodedId);
            new getVideos().execute(Constant.YOUTUBELINKS_URL(encodedId));
            new GetRating().execute(Constant.ALL_REVIEWS_URL(encodedId));
        } else {
            showToast(getString(R.string.conne_msg1));
        }




    }
    /**
     * Percent-encodes a value for a query string, for example "12 a" becomes "12+a" and "a&b"
     * becomes "a%26b". Null returns null. UTF-8 is always supported on Java, so the fallback that
     * returns the value unchanged is not reached in practice.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    /**
     * Binds the flattened specification rows (section headers plus key/value rows) to their list.
     */
    private void setSpecification() {
        mSpecificAdapter = new SpecificationAdapter(this,mSpecList);
        SpecificView.setAdapter(mSpecificAdapter);
    }
    /**
     * Binds the parsed feature key/value pairs to the feature list.
     */
    private void setFeatures() {
        mFeatureAdapter = new FeatureAdapter(this,mFeatureList);
        FeatureView.setAdapter(mFeatureAdapter);
    }
    /**
     * Binds the review rows GetRating collected to recycler_comment.
     */
    private void displayData() {
        adapter=new CommentReviewsAdapter(ReviewDetailsActivity.this,reviewcomment);
        recycler_comment.setAdapter(adapter);
    }
    /**
     * Called once the review reply is parsed. Besides building the colour chips it fills the
     * title, name, price, view count, transmission, fuel type, engine, rating stars, main image
     * and related list from objBean.
     */
    private void setColors() {

        // product_color is a comma list of name-code pairs joined by a dash.
        // "Red-FF0000,White-FFFFFF" yields two entries: Red with code "#FF0000" and White with
        // "#FFFFFF". An entry without a dash is skipped, and no colour (nothing parsed) shows none.
        String[] colors = objBean.getProductColor() == null ? new String[0] : objBean.getProductColor().split(",");
        for (int j = 0; j< colors.length; j++) {
            String[] nameAndCode = colors[j].split("-");
            if (nameAndCode.length < 2) {
                continue;
            }
            ItemColor colorItem = new ItemColor();
            String colorname = nameAndCode[0];
            String colorcode = nameAndCode[1];

            colorItem.setColorName(colorname);
            colorItem.setColorCode("#"+colorcode);
            mColorList.add(colorItem);
        }
        // The adapter is rebuilt over the whole list; since mColorList is only appended to, a
        // second call would show earlier colours again.
        mColorAdapter = new ColorsAdapter(this,mColorList);
        ColorView.setAdapter(mColorAdapter);
        setTitle(objBean.getProductTitle());
        txtName.setText(objBean.getProductTitle());
        // Constant.CURRENCY is prefixed directly to the price text with no separator, for example
        // a prefix "Rs " and price "2500000" give "Rs 2500000".
        txt_price.setText(Constant.CURRENCY+objBean.getProductPrice());
        txtView.setText( objBean.getTotalViews());
        txttransmission.setText( objBean.getProductTransmission());
        txtfueltype.setText( objBean.getProductFuelType());
        txtengine.setText( objBean.getProductEngine());
        // rate_avg must be numeric text such as "3.5", or parseFloat throws NumberFormatException.
        // Without one (nothing parsed) the stars stay as they are.
        if (objBean.getAvgRate() != null) {
            ratingView.setRating(Float.parseFloat(objBean.getAvgRate()));
        }
        // Picasso loads the stored thumbnail URL asynchronously and shows the placeholder drawable
        // until the image arrives.
        Picasso.get()
                .load(objBean.getProductThumbnailB())
                .placeholder(R.drawable.placeholder)
                .into(image);

        // Update related products
        if (mRelatedList.isEmpty() && mRelatedAdapter == null) {
            txtNoRelated.setVisibility(View.VISIBLE);
            relatedView.setVisibility(View.GONE);
        } else {
            mRelatedAdapter = new RelatedAdapter(ReviewDetailsActivity.this, mRelatedList);
            relatedView.setAdapter(mRelatedAdapter);
        }
    }
    /**
     * Short toast used for connection and no-data messages.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu must be kept before isFavourite runs, because isFavourite sets the icon through
        // this.menu.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        this.menu = menu;
        isFavourite();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {

            case R.id.menu_favourite:
                // The bookmark item toggles the favourite row keyed by PRODUCT_ID: an existing row
                // is removed and the outline icon shown; otherwise a row is built from objBean and
                // inserted with the filled icon.
                ContentValues values = new ContentValues();
                if (databaseHelper.getFavouriteById(PRODUCT_ID)) {
                    databaseHelper.removeFavouriteById(PRODUCT_ID);
                    // getItem(0) assumes the bookmark entry is the first item in menu_details.
                    menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_white_24dp);
                    Toast.makeText(ReviewDetailsActivity.this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // These keys are the column names written into the "favourite" table, so they
                    // must match what BookmarkDatabaseHelper reads back.
                    values.put("product_id", PRODUCT_ID);
                    values.put("product_image", objBean.getProductThumbnailB());
                    values.put("prouct_title", objBean.getProductTitle());
                    values.put("product_price", objBean.getProductPrice());
                    values.put("product_view", objBean.getTotalViews());
                    values.put("product_rate", objBean.getAvgRate());

                    databaseHelper.addFavourite("favourite", values, null);

                    menu.getItem(0).setIcon(R.drawable.ic_bookmark_white_24dp);
                    Toast.makeText(ReviewDetailsActivity.this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menu_rate:
                // A non-null, non-empty total_rating other than "0" blocks a new rating with a
                // toast; a null, empty or "0" value opens ReviewActivity for this product.
                if (total_rating != null && !total_rating.equals("0") && !total_rating.isEmpty()) {
                    Toast.makeText(this, "Already Reviewed", Toast.LENGTH_SHORT).show();
                } else {

                    Intent in = new Intent(ReviewDetailsActivity.this, ReviewActivity.class);
                    in.putExtra("Id", PRODUCT_ID);
                    startActivity(in);
                }
                break;

            // The toolbar up arrow follows the same path as the system back button, including the
            // notification case.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // When opened from a notification there may be no screen of this app below, so
        // MainActivity is started with CLEAR_TOP, which removes any activities above an existing
        // MainActivity, and this page is finished.
        if (isFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Syncs the bookmark icon with the database: filled when a row for PRODUCT_ID exists, outline
     * otherwise.
     */
    private void isFavourite() {
        if (databaseHelper.getFavouriteById(PRODUCT_ID)) {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_white_24dp);
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_white_24dp);
        }
    }

    /**
     * Fetches the product's YouTube links. The section is hidden while loading, shown when a reply
     * comes back, and hidden again if the reply's array is empty.
     */
    private class getVideos extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recycler_youtube.setVisibility(View.GONE);
            ln_video_reviews.setVisibility(View.GONE);

        }
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the returned text goes straight to onPostExecute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            recycler_youtube.setVisibility(View.VISIBLE);
            ln_video_reviews.setVisibility(View.VISIBLE);

            // A null or empty reply leaves both views visible and shows the no-data toast; no
            // adapter is attached.
            if (json != null && json.length()!=0) {
                try {


                    JSONObject mainJson = new JSONObject(json);

                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    if (jsonArray.length() == 0) {
                        recycler_youtube.setVisibility(View.GONE);
                        ln_video_reviews.setVisibility(View.GONE);
                    }
                    JSONObject objJson = null;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemVideoLinks objItem = new ItemVideoLinks();

                        // Each entry needs "video_id", "youtube_id" and "video_title"; a missing
                        // key throws JSONException and stops the loop, keeping the entries already
                        // added.
                        objItem.setVideo_id(objJson.getString("video_id"));
                        objItem.setYoutube_id(objJson.getString("youtube_id"));
                        objItem.setVideo_title(objJson.getString("video_title"));

                        mitemVideoLinks.add(objItem);



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is attached even after a parse failure, showing whatever entries
                // were parsed before it.
                videoReviewsAdapter = new VideoReviewsAdapter(ReviewDetailsActivity.this, mitemVideoLinks);
                recycler_youtube.setAdapter(videoReviewsAdapter);

            } else {
                showToast(getString(R.string.nodata));
            }
        }
    }
    /**
     * Fetches the product's user reviews and keeps only the first ones for this page.
     */
    private class GetRating extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);


            if (json != null && json.length()!=0) {
                try {
                    JSONObject mainJson = new JSONObject(json);

                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");

                    JSONObject objJson = null;

                    // Reads exactly the first two reviews, indexes 0 and 1; a JSONException ends
                    // the loop and keeps what was added before it.
                    for (int i = 0; i < 2; i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemCommentReviews objItem = new ItemCommentReviews();

                        objItem.setName(objJson.getString("user_name"));
                        objItem.setRating(objJson.getString("user_rating"));
                        objItem.setComment(objJson.getString("user_comment"));
                        reviewcomment.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Attached whenever the reply was non-empty, even after a parse failure; an empty
                // reply leaves the list without an adapter and shows no toast.
                displayData();

            }
        }
    }

    /**
     * Fetches the product's feature map and turns each key/value pair into one ItemFeature row.
     */
    private class getFeatures extends AsyncTask<String, Void, String> {
        private String TAG;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading overlay is shared by getReview, getSpecification and getFeatures: each
            // shows it before its request and hides it when its own reply arrives, whatever the
            // others are doing.
            lyt_loading.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            lyt_loading.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length()!=0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // "product_feature" holds a JSON object, read as text and parsed again.
                        // For {"ABS":"Yes","Airbags":6} it yields rows ABS=Yes and Airbags=6, with
                        // non-string values turned to text through toString.
                        String features = objJson.getString("product_feature");
                        JSONObject featureObject = new JSONObject(features);
                        for (int j = 0; j < featureObject.length(); j++) {
                            ItemFeature objItem = new ItemFeature();
                            objItem.setFeatureKeyname(featureObject.names().getString(j));
                            objItem.setFeatureValuename(featureObject.get(featureObject.names().getString(j)).toString());
                            mFeatureList.add(objItem);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Attached even after a parse error, with whatever features were added before it.
                setFeatures();
            }else{
                showToast(getString(R.string.nodata));
            }
        }
    }
    /**
     * Fetches the specification sections and flattens them into one list that the adapter draws as
     * headers and rows.
     */
    private class getSpecification extends AsyncTask<String, Void, String> {
        private String TAG;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lyt_loading.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            lyt_loading.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length()!=0) {
                try {
                    JSONObject mainJson = new JSONObject(json);

                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);

                        // Each section adds one header row with its SectionName and "NO_KEYWORD"
                        // as key and value, then one row per property with "NO_KEYWORD" as
                        // section. For example, section "Engine" with Properties
                        // {"Displacement":"1300"} adds two rows, Engine/NO_KEYWORD/NO_KEYWORD and
                        // NO_KEYWORD/Displacement/1300. The "NO_KEYWORD" marker is how a row is
                        // told to be a header or a property.
                        JSONArray specifications = objJson.getJSONArray("product_specification");
                        for (int j = 0; j < specifications.length(); j++) {
                            JSONObject objspec = specifications.getJSONObject(j);
                            ItemSpecification objItem = new ItemSpecification();
                            objItem.setSectionName(objspec.getString("SectionName"));
                            objItem.setKeyname("NO_KEYWORD");
                            objItem.setValuename("NO_KEYWORD");

                            mSpecList.add(objItem);


                            // "Properties" is read as text and parsed into an object, so it works
                            // whether the server sends a nested object or a JSON string.
                            String properties = objspec.getString("Properties");
                            JSONObject propertyObject = new JSONObject(properties);
                            for (int k = 0; k < propertyObject.length(); k++) {
                                ItemSpecification objItem1 = new ItemSpecification();
                                objItem1.setSectionName("NO_KEYWORD");
                                objItem1.setKeyname(propertyObject.names().getString(k));
                                objItem1.setValuename(propertyObject.get(propertyObject.names().getString(k)).toString());
                                mSpecList.add(objItem1);
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Attached even after a parse error, so any sections parsed before it still show.
                setSpecification();
            }else{
                showToast(getString(R.string.nodata));
            }
        }
    }



    /**
     * Fetches the main product record and its related cars, then draws the header through
     * setColors.
     */
    private class getReview extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lyt_loading.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            lyt_loading.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (json != null && json.length()!=0) {
                try {
                    JSONObject mainJson = new JSONObject(json);

                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");

                    JSONObject objJson  = null;

                    // Every array element overwrites objBean's fields, so with several elements
                    // the last one wins, while the related items of every element accumulate.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);


                        objBean.setId(objJson.getString("id"));
                        objBean.setProductTitle(objJson.getString("product_title"));
                        objBean.setTotalViews(objJson.getString("total_views"));
                        objBean.setAvgRate(objJson.getString("rate_avg"));
                        // The small thumbnail field "product_thumbnail_s" is what is stored as the
                        // image for both the header and the bookmark row.
                        objBean.setProductThumbnailB(objJson.getString("product_thumbnail_s"));
                        objBean.setProductPrice(objJson.getString("product_price"));
                        objBean.setProductTransmission(objJson.getString("product_transmission"));
                        objBean.setProductFuelType(objJson.getString("product_fueltype"));
                        objBean.setProductEngine(objJson.getString("product_engine"));
                        objBean.setProductColor(objJson.getString("product_color"));
                        objBean.setProductvideo(objJson.getString("video_id"));
                        objBean.setProductDesc(objJson.getString("product_desc"));


                        // Each related entry needs id, title, price, rate and thumbnail; a missing
                        // key throws and ends parsing at that point.
                        JSONArray jsonArray1 = objJson.getJSONArray("related");
                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                            JSONObject objJson1 = jsonArray1.getJSONObject(i1);
                            ItemReview objItem = new ItemReview();

                            objItem.setId(objJson1.getString("id"));
                            objItem.setProductTitle(objJson1.getString("product_title"));
                            objItem.setProductPrice(objJson1.getString("product_price"));
                            objItem.setAvgRate(objJson1.getString("rate_avg"));
                            objItem.setProductThumbnailB(objJson1.getString("product_thumbnail_s"));

                            mRelatedList.add(objItem);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the header shows whatever fields were set
                // before the failure.
                setColors();
            } else {
                showToast(getString(R.string.nodata));
            }
        }
    }
}
