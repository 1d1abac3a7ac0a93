/*
 * Wraps a database supplied by DBHelper, copies a settings row into static fields of Constant, and
 * runs statements built by callers. The constructor must finish before any method: it calls
 * createDataBase, then openDataBase, prints any SQLException from the latter and carries on. It
 * then keeps one connection in db for all later calls. getSettings reads the row whose id equals
 * Constant.APP_ID and overwrites each mapped Constant field, so the rest of the app sees the new
 * values only after it has run. Update and INSERT hand their SQL straight to execSQL, and the
 * connection stays open between calls.
 */
package com.example.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.util.Constant;

public class DataManager {
    DBHelper myDbHelper;
    SQLiteDatabase db;
    Cursor cur = null;

    public DataManager(Context context) {
        myDbHelper = new DBHelper(context);
        myDbHelper.createDataBase();
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        db = myDbHelper.getReadableDatabase();
        // Only the handle from this second call is kept in db, and it serves both the settings
        // read and the writes.
        db = myDbHelper.getWritableDatabase();
    }

    public void getSettings(){
        // Constant.APP_ID is concatenated into the query text, so it must form a valid SQL value
        // as written.
        Cursor cur = db.rawQuery("SELECT * FROM tbl_settings WHERE id = " + Constant.APP_ID, null);
        // When no row matches, no Constant field is touched and all keep their earlier values.
        if (cur.getCount() != 0) {
            if (cur.moveToFirst()) {
                // If several rows match, each is copied in turn and the values of the last row are
                // the ones that remain.
                do {
                    //// setting
                    Constant.APPNAME = cur.getString(cur.getColumnIndexOrThrow("app_name"));

                    Constant.PUBLISHERID  = cur.getString(cur.getColumnIndexOrThrow("publisher_id"));

                    //// Splash Ad ID
                    Constant.INTERSTITIAL_SPLASH_AD = cur.getString(cur.getColumnIndexOrThrow("interstital_splash_ad"));

                    Constant.INTERSTITIALSPLASHADMOBID = cur.getString(cur.getColumnIndexOrThrow("interstital_splash_ad_id"));

                    Constant.INTERSTITIALSPLASHFBID = cur.getString(cur.getColumnIndexOrThrow("interstital_splash_fb_ad_id"));


                    //// Categories Interstital Ad ID

                    Constant.INTERSTITIAL_CATEGORY_AD = cur.getString(cur.getColumnIndexOrThrow("interstital_category_ad"));

                    Constant.INTERSTITIAL_CATEGORY_ADMOBID = cur.getString(cur.getColumnIndexOrThrow("interstital_category_ad_id"));

                    Constant.INTERSTITIAL_CATEGORY_FB_ID = cur.getString(cur.getColumnIndexOrThrow("interstital_category_fb_ad_id"));

                    // Click counts are read with getInt, while ad ids and the ad-type columns stay
                    // strings.
                    Constant.INTERSTITIAL_CATEGORY_ADCLICK = cur.getInt(cur.getColumnIndexOrThrow("interstital_category_ad_click"));

                    ///// Main Interstital Ad ID

                    Constant.INTERSTITIAL_MAIN_AD = cur.getString(cur.getColumnIndexOrThrow("interstital_main_ad"));

                    Constant.INTERSTITIAL_MAIN_ADMOBID = cur.getString(cur.getColumnIndexOrThrow("interstital_main_ad_id"));

                    Constant.INTERSTITIAL_MAIN_FB_ID = cur.getString(cur.getColumnIndexOrThrow("interstital_main_fb_ad_id"));

                    Constant.INTERSTITIAL_MAIN_ADCLICK = cur.getInt(cur.getColumnIndexOrThrow("interstital_main_ad_click"));

                    ///// Listing Interstital Ad ID

                    Constant.INTERSTITIAL_LISTING_AD = cur.getString(cur.getColumnIndexOrThrow("interstital_listing_ad"));

                    Constant.INTERSTITIALLISTINGADMOBID = cur.getString(cur.getColumnIndexOrThrow("interstital_listing_ad_id"));

                    Constant.INTERSTITIALLISTINGFBID = cur.getString(cur.getColumnIndexOrThrow("interstital_listing_fb_ad_id"));

                    Constant.INTERSTITIAL_LISTING_ADCLICK = cur.getInt(cur.getColumnIndexOrThrow("interstital_listing_ad_click"));

                    ///// Detail Interstital Ad ID
                    Constant.INTERSTITIAL_DETAIL_AD = cur.getString(cur.getColumnIndexOrThrow("interstital_detail_ad"));

                    Constant.INTERSTITIAL_DETAIL_ADMOBID = cur.getString(cur.getColumnIndexOrThrow("interstital_detail_ad_id"));

                    Constant.INTERSTITIAL_DETAIL_FB_ID = cur.getString(cur.getColumnIndexOrThrow("interstital_detail_fb_ad_id"));

                    Constant.INTERSTITIAL_DETAIL_ADCLICK = cur.getInt(cur.getColumnIndexOrThrow("interstital_detail_ad_click"));


                    /////// Native Ad

                    Constant.NATIVE_LISTING_AD = cur.getString(cur.getColumnIndexOrThrow("native_main_ad"));

                    Constant.NATIVE_LISTING_ADMOB_ID = cur.getString(cur.getColumnIndexOrThrow("native_main_ad_id"));

                    Constant.NATIVE_LISTING_FB_ID = cur.getString(cur.getColumnIndexOrThrow("native_main_fb_ad_id"));

                    Constant.NATIVE_EXIT_AD = cur.getString(cur.getColumnIndexOrThrow("native_exit_ad"));

                    Constant.NATIVE_EXIT_ADMOB_ID = cur.getString(cur.getColumnIndexOrThrow("native_exit_ad_id"));

                    Constant.NATIVE_EXIT_FB_ID = cur.getString(cur.getColumnIndexOrThrow("native_exit_fb_ad_id"));

                    //// Banner Ad

                    Constant.BANNERAD = cur.getString(cur.getColumnIndexOrThrow("banner_ad"));

                    Constant.BANNERADMOBID = cur.getString(cur.getColumnIndexOrThrow("banner_ad_id"));

                    Constant.BANNERFBADID = cur.getString(cur.getColumnIndexOrThrow("banner_fb_ad_id"));

                    // This count is also read as an int and stored in Constant.TOTALADVIEWS.
                    Constant.TOTALADVIEWS  = cur.getInt(cur.getColumnIndexOrThrow("ads_block_count"));

                    //// App Version

                    Constant.APPLICATIONVERSIONCODE = cur.getInt(cur.getColumnIndexOrThrow("app_version"));

                    Constant.QUERY_VERSION = cur.getInt(cur.getColumnIndexOrThrow("query_version"));

                    //// Min Max Price

                    Constant.MIN_PRICE = cur.getInt(cur.getColumnIndexOrThrow("min_price"));
                    // Both price bounds are copied as ints, and nothing here checks that the
                    // minimum is below the maximum.
                    Constant.MAX_PRICE = cur.getInt(cur.getColumnIndexOrThrow("max_price"));

                } while (cur.moveToNext());
            }
        }
        // Only the cursor is closed; db stays open for Update and INSERT.
        cur.close();
    }

    public void Update(String table, String Column, String RowID, String rowId){
        // Column must hold a whole assignment, and rowId goes in unquoted; for example,
        // Update("tbl_settings", "app_name='A'", "id", "1") runs UPDATE tbl_settings SET
        // app_name='A' WHERE id = 1.
        String query = "UPDATE " + table + " SET "  + Column + " WHERE " + RowID + " = " + rowId;
        db.execSQL(query);
    }

    public void INSERT(String query){
        // execSQL runs one statement, returns no rows and throws SQLException if the statement
        // fails.
        db.execSQL(query);
    }

}
