/*
 * Keeps bookmarked products in one local SQLite table and turns its rows back into ItemReview
 * objects. The constructor passes the database name and version to SQLiteOpenHelper, which calls
 * onCreate when the file is first opened and onUpgrade when the version rises. onUpgrade drops the
 * table, so saved rows are lost, and then rebuilds it. Lookup, removal and listing each open the
 * database and close it before returning, whereas addFavourite leaves its connection open.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.item.ItemReview;

import java.util.ArrayList;

public class BookmarkDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "product_review.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade, which discards every stored
     * favourite.
     */
    private static final int DATABASE_VERSION = 1;


    public static final String TABLE_FAVOURITE_NAME = "favourite";
    public static final String KEY_ID = "product_id";
    /**
     * Existing databases keep the column names onCreate used, so changing any KEY_ value needs a
     * version bump to rebuild the table, or getColumnIndexOrThrow will fail.
     */
    public static final String KEY_TITLE = "prouct_title";
    public static final String KEY_RATE = "product_rate";
    public static final String KEY_IMAGE = "product_image";
    public static final String KEY_PRICE = "product_price";
    public static final String KEY_VIEW = "product_view";

    public BookmarkDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique constraint, so adding the same product_id twice
        // stores two rows; getFavouriteById still returns true and removeFavouriteById deletes
        // both.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(TABLE_FAVOURITE_NAME);
        builder.append("(");
        builder.append(KEY_ID).append(" INTEGER,");
        builder.append(KEY_TITLE).append(" TEXT,");
        builder.append(KEY_IMAGE).append(" TEXT,");
        // Price, views and rating are stored as TEXT and read back with getString, so no numeric
        // conversion happens in either direction.
        builder.append(KEY_PRICE).append(" TEXT,");
        builder.append(KEY_VIEW).append(" TEXT,");
        builder.append(KEY_RATE).append(" TEXT");
        builder.append(")");
        db.execSQL(builder.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_NAME);

        onCreate(db);
    }


    public boolean getFavouriteById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_FAVOURITE_NAME + " WHERE " + KEY_ID + "=? ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        // The result is saved before close because the cursor can't be read after closing; an
        // empty result gives false.
        boolean cursorStatus = cursor.moveToFirst();

        cursor.close();
        db.close();

        return cursorStatus;
    }

    public void removeFavouriteById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting an id that isn't stored changes nothing and raises no error.
        db.execSQL("DELETE FROM  " + TABLE_FAVOURITE_NAME + "  WHERE " + KEY_ID + " = ?", new Object[]{id});

        db.close();
    }

    public void addFavourite(String table, ContentValues values, String nullColumnHack) {
        // The row id or -1 that insert returns is discarded, so callers can't tell whether the
        // insert failed.
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public ArrayList<ItemReview> getFavourite() {
        ArrayList<ItemReview> pItem = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT *  FROM " + TABLE_FAVOURITE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table yields an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                ItemReview item = new ItemReview();
                item.setId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ID)));
                item.setProductTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
                item.setProductThumbnailB(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
                item.setAvgRate(cursor.getString(cursor.getColumnIndexOrThrow(KEY_RATE)));
                item.setProductPrice(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PRICE)));
                item.setTotalViews(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VIEW)));


                pItem.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return pItem;
    }

}
