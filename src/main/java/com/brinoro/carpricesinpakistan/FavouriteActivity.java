/*
 * Everything the screen needs once is set up in onCreate: the toolbar with its up arrow, the
 * bookmark database helper, and the list's layout manager and spacing. The data is loaded in
 * onResume instead, which queries the database on the main thread and installs a new ReviewAdapter
 * each time. The not-found layout is shown only when that query returns nothing. The progress bar
 * is hidden at once because nothing here loads in the background.
 */
package com.brinoro.carpricesinpakistan;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.ReviewAdapter;
import com.example.db.BookmarkDatabaseHelper;
import com.example.item.ItemReview;
import com.example.util.ItemOffsetDecoration;

import java.util.ArrayList;

/**
 * Lists the bookmarked products from the local database; a row opens the product's details.
 */
public class FavouriteActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout lyt_not_found;
    ProgressBar progressBar;
    BookmarkDatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below must match an id in this layout, or it returns null and the
        // following setVisibility or setLayoutManager call throws.
        setContentView(R.layout.activity_all_reviews);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("Bookmarks");

        databaseHelper = new BookmarkDatabaseHelper(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        lyt_not_found = findViewById(R.id.lyt_not_found);

        recyclerView = findViewById(R.id.vertical_courses_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The decoration is added here, once, because decorations added in onResume would pile up
        // and widen the gaps on every return to the screen.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so a bookmark removed on the details screen disappears.
        ArrayList<ItemReview> mListItem = databaseHelper.getFavourite();
        // A new adapter replaces the previous one, so the rows always match the query just made.
        recyclerView.setAdapter(new ReviewAdapter(this, mListItem));
        if (mListItem.isEmpty()) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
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
