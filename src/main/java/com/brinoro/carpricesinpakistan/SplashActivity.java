/*
 * Shows the launch screen, refreshes locally stored settings, reports device details and then
 * moves to MainActivity. onCreate loads settings from DataManager, bumps a session counter in
 * preferences and, when online, calls Advertise. Advertise loads an interstitial, shows it after a
 * fixed delay and leaves for MainActivity from the ad listener callbacks, which are the only
 * places here that start it. Each onResume either shows an offline dialog or starts getClientID
 * (advertising ID and app version, then a device log) and GetUpdate. GetUpdate reads server
 * versions and, when the stored query version differs, runs Update to store new settings queries
 * and record the version.
 */
package com.brinoro.carpricesinpakistan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.db.DataManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tvg.com.technoandy.ADTYPE;
import tvg.com.technoandy.Advertisement;
import tvg.com.technoandy.AdvertisementListener;
import tvg.com.technoandy.Logger;
import tvg.com.technoandy.PreferenceHelper;

public class SplashActivity extends AppCompatActivity {
    DataManager dataManager;
    PreferenceHelper preferenceHelper;
    /**
     * clientid is written by getClientID on its background thread and read in its onPostExecute;
     * query holds only the last settings query inserted by Update.
     */
    String TOKEN, query, STATUS, clientid;
    /**
     * versionpresent is the stored query version (default "0"). version is the server's value, set
     * by GetUpdate and read later by Update when it saves, so it must be set before Update
     * finishes.
     */
    String versionpresent, version, versionName;
    Advertisement advertisement;
    Logger logger;
    int SessionNumber = 0;
    JsonUtils jsonUtils;
    MyApplication App;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        App = MyApplication.getInstance();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferenceHelper = new PreferenceHelper(this, "car_prices");
        dataManager = new DataManager(this);
        dataManager.getSettings();

        advertisement = new Advertisement(this);
        logger = new Logger(this, getString(R.string.app_name), "PRODUCT_REVIEWS_APP");

        TOKEN = FirebaseInstanceId.getInstance().getToken();

        versionpresent = preferenceHelper.GetString("version", "0");

        // The counter is read and then saved plus one: a first launch reads 0 and stores 1, so
        // SessionNumber holds the count before this session.
        SessionNumber = preferenceHelper.GetInt("SESSION_NO", 0);
        preferenceHelper.SaveInt("SESSION_NO", SessionNumber + 1);

        // Leaving the splash depends on the ad listener set up in Advertise. When offline here,
        // the onResume dialog's Retry calls recreate, which runs onCreate and this check again.
        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
        } else {
            Advertise();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the client-ID lookup and the update check repeat each time
        // the splash returns to the foreground.
        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
            No_internet_Connection();
        } else {
            new getClientID().execute();
            GetUpdate();
        }
    }

    /**
     * Exit closes every activity in this task; Retry rebuilds the activity so onCreate runs again.
     */
    private void No_internet_Connection() {
        new AlertDialog.Builder(this)
                .setTitle("Unable to Connect to the Network!")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        recreate();
                    }

                })
                .show();
    }


    /**
     * Asynchronously fetches the server config and, on success, updates the shared version
     * constants and compares the query version with the stored one.
     */
    public void GetUpdate() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constant.ADS_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The bytes are decoded with the platform default charset.
                String jsonStr = new String(response);
                try {
                    JSONObject mainJson = new JSONObject(jsonStr);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    // Only the first element is read. An empty array or a missing key throws
                    // JSONException, which is caught, so the constants and stored version stay
                    // unchanged.
                    JSONObject objJson = jsonArray.getJSONObject(0);

                    Constant.APPLICATIONVERSIONCODE = objJson.getInt("app_version");
                    Constant.QUERY_VERSION = objJson.getInt("query_version");
                    version = objJson.getString("query_version");

                    // download the settings queries when the stored version is outdated
                    if (!versionpresent.equals(version)) {
                        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            Toast.makeText(SplashActivity.this, "No Network Connection for Downloading Updates", Toast.LENGTH_SHORT).show();
                        } else {
                            // For example, stored "3" and server "4" differ as strings, so
                            // settings queries are requested from SETTINGS_QUERY_UPDATE + "3".
                            // Equal strings skip the download.
                            new Update().execute(Constant.SETTINGS_QUERY_UPDATE + versionpresent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing; the splash still moves on through the ad
            // callbacks.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });

    }

    /**
     * Loads the splash interstitial for the current ad status and settings, then always tries to
     * show it after 7000 ms. The listener callbacks decide when to open MainActivity.
     */
    public void Advertise() {
        STATUS = logger.RETURNADSTATUS();

        // A status other than "ACTIVE" or "BLOCKED" loads nothing, though the delayed task still
        // asks to show with ADTYPE.OFF.
        if (STATUS.equals("ACTIVE")) {
            if (Constant.INTERSTITIAL_SPLASH_AD.equals("admob")) {
                advertisement.LoadInterstitialAd(ADTYPE.ADMOB, Constant.INTERSTITIALSPLASHADMOBID);
            } else if (Constant.INTERSTITIAL_SPLASH_AD.equals("facebook")) {
                advertisement.LoadInterstitialAd(ADTYPE.FACEBOOK, Constant.INTERSTITIALSPLASHFBID);
            } else {
                advertisement.LoadInterstitialAd(ADTYPE.OFF, "");
            }
        } else if (STATUS.equals("BLOCKED")) {
            advertisement.LoadInterstitialAd(ADTYPE.OFF, "");
        }

        // The delay is fixed: the show call waits 7000 ms whether or not the ad has finished
        // loading.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                if (STATUS.equals("ACTIVE")) {
                    if (Constant.INTERSTITIAL_SPLASH_AD.equals("admob")) {
                        advertisement.ShowInterstitialAD(ADTYPE.ADMOB);

                    } else if (Constant.INTERSTITIAL_SPLASH_AD.equals("facebook")) {
                        advertisement.ShowInterstitialAD(ADTYPE.FACEBOOK);

                    } else {
                        advertisement.ShowInterstitialAD(ADTYPE.OFF);
                    }
                } else {
                    advertisement.ShowInterstitialAD(ADTYPE.OFF);
                }

            }
        }, 7000);

        // Every outcome except loaded, failed, opened and clicked opens MainActivity and finishes
        // the splash, so the splash is never left on the back stack.
        advertisement.advertismentListener = new AdvertisementListener() {
            @Override
            public void onAdLoaded(ADTYPE type) {

            }

            @Override
            public void onAdFailed(ADTYPE type, String reason) {
            }

            @Override
            public void onAdOpened(ADTYPE type) {
            }

            @Override
            public void onAdClicked(ADTYPE type) {
                // when user clicks the Advertisement do this

                if (Constant.INTERSTITIAL_SPLASH_AD.equals("admob")) {
                    logger.LOGACTIVITY("http://app.example/car_listing/post_user_activity.php?", "SPLASH_INTERSTITAL_ADMOB");
                } else if (Constant.INTERSTITIAL_SPLASH_AD.equals("facebook")) {
                    logger.LOGACTIVITY("http://app.example/car_listing/post_user_activity.php?", "SPLASH_INTERSTITAL_FB");
                }
                // Clicks are counted in a shared static field. For example, with a limit of 3, the
                // third click reports the user status as "BLOCKED".
                Constant.AD_VIEWS = Constant.AD_VIEWS + 1;
                if (Constant.AD_VIEWS >= Constant.TOTALADVIEWS) {
                    logger.LOGSTATUS("http://app.example/car_listing/update_user_status.php?", "BLOCKED");
                }
            }

            @Override
            public void onAdClosed(ADTYPE type) {
                // go on to the main screen when the advertisment is closed
                Constant.ADCLOSED++;
                // Closes are counted in a shared static field. With a limit of 2, the second close
                // sets SHOWDIALOG and resets the count to 0, so the next close starts again at 1.
                if (Constant.ADCLOSED >= Constant.TOTALADCLOSE) {
                    Constant.SHOWDIALOG = true;
                    Constant.ADCLOSED = 0;
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdNotLoaded(ADTYPE type) {
                // go on to the main screen when the advertisment could not be loaded
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdOff(ADTYPE type) {
                // advertisments are turned off, go directly to the main screen
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdNotInitialized(ADTYPE type) {
                // called when no advertisment was loaded
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        };

    }

    /**
     * Downloads the settings queries for the stored version and inserts each one through
     * DataManager.
     */
    private class Update extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty or null response skips the inserts and leaves the stored version unchanged,
            // so the same request is made on the next launch.
            if (null != result && result.length() != 0) {

                JSONObject mainJson = null;
                try {
                    mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("PRODUCT_REVIEWS_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        query = objJson.getString("query");

                        dataManager.INSERT(query);

                    }
                    // Saved only after every element has been inserted. A parse error partway
                    // keeps the inserted queries but not the new version, so those queries can be
                    // requested again.
                    preferenceHelper.SaveString("version", version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects the advertising ID and app version name off the UI thread, then sends them with the
     * push token to the device log.
     */
    private class getClientID extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            AdvertisingIdClient.Info adInfo = null;

            String s = null;


            try {
                // The advertising ID lookup blocks and must not run on the main thread. If it
                // fails, clientid keeps its previous value, which is null on a first run.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                s = adInfo.getId();
                clientid = s;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }


            try {
                // Reads this app's own version name; on failure versionName stays unset and the
                // log call sends it as it is.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Uses the clientid and versionName fields instead of the returned s, so both must
            // have been set by doInBackground before this runs.
            logger.LOGUSERDEVICEINFO("http://app.example/car_listing/post_user_device.php?", TOKEN, Constant.APP_ID, versionName, clientid);
        }


    }


}
