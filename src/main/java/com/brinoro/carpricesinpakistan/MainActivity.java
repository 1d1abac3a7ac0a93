package com.brinoro.carpricesinpakistan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.fragment.CarFragment;

/**
 * Home screen: hosts CarFragment under the toolbar, whose menu opens the bookmarks.
 */
public class MainActivity extends AppCompatActivity {

    // Set by CarFragment and SearchActivity on resume.
    public static boolean mainscreen;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The action bar must exist before CarFragment's view is created, as it calls show().
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CarFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bookmarks) {
            startActivity(new Intent(MainActivity.this, FavouriteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
