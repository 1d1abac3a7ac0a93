/*
 * onCreate builds the tbl_settings schema and its default row in the same loops over the two place
 * arrays, so every column gets a default in one place. Each ad place adds three text columns,
 * defaulting to "off" and empty ids. Each click place adds one integer column, defaulting to 3.
 * Five integer columns for counters, versions and price bounds close the table. A higher
 * DATABASE_VERSION makes onUpgrade drop the table and rebuild it with these defaults, discarding
 * any stored values.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinoro.carpricesinpakistan.BuildConfig;
import com.example.util.Constant;

// The app's settings database: tbl_settings holds one row per app id, read by DataManager.getSettings
// and changed by the settings queries from the backend.
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "settings.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which throws away the stored settings
     * row.
     */
    private static final int DATABASE_VERSION = 1;

    // every ad place has <place>_ad ("admob", "facebook" or "off"), <place>_ad_id and <place>_fb_ad_id
    private static final String[] AD_PLACES = {"interstital_splash", "interstital_category", "interstital_main",
            "interstital_listing", "interstital_detail", "native_main", "native_exit", "banner"};
    // these places also have <place>_ad_click
    private static final String[] CLICK_PLACES = {"interstital_category", "interstital_main",
            "interstital_listing", "interstital_detail"};

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void createDataBase() {
        // Opening for writing runs onCreate when the file does not exist yet, so the table and its
        // default row are in place before any read.
        getWritableDatabase();
    }

    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE tbl_settings (id INTEGER PRIMARY KEY, app_name TEXT, publisher_id TEXT");
        ContentValues values = new ContentValues();
        values.put("id", Constant.APP_ID);
        values.put("app_name", "Car Prices in Pakistan");
        values.put("publisher_id", "");
        for (String place : AD_PLACES) {
            // For "banner" this adds banner_ad, banner_ad_id and banner_fb_ad_id. The names come
            // only from the fixed arrays, so building the SQL by concatenation takes in no outside
            // text.
            sql.append(", ").append(place).append("_ad TEXT, ").append(place).append("_ad_id TEXT, ")
                    .append(place).append("_fb_ad_id TEXT");
            values.put(place + "_ad", "off");
            values.put(place + "_ad_id", "");
            values.put(place + "_fb_ad_id", "");
        }
        for (String place : CLICK_PLACES) {
            sql.append(", ").append(place).append("_ad_click INTEGER");
            // Each click place starts at 3; AdPacingTest relies on this for
            // interstital_main_ad_click.
            values.put(place + "_ad_click", 3);
        }
        sql.append(", ads_block_count INTEGER, app_version INTEGER, query_version INTEGER, min_price INTEGER, max_price INTEGER)");
        // Constant's defaults
        values.put("ads_block_count", 4);
        values.put("app_version", BuildConfig.VERSION_CODE);
        values.put("query_version", 0);
        values.put("min_price", 1);
        values.put("max_price", 100);
        // The table is created before the row is inserted. With 8 ad places and 4 click places it
        // has 3 + 24 + 4 + 5 = 36 columns, and the ContentValues fills every one of them.
        db.execSQL(sql.toString());
        db.insert("tbl_settings", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating means any version change resets every setting to the defaults in
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS tbl_settings");
        onCreate(db);
    }
}
