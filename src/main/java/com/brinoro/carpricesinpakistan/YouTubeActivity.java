/*
 * Sets up the toolbar with an up arrow and a WebView with JavaScript and a Chrome client, then
 * loads the embed URL built from the extra; the up arrow behaves like the back button.
 */
package com.brinoro.carpricesinpakistan;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Plays the YouTube video whose id comes in the "video_id" extra, through the embed page in a
 * WebView.
 */
public class YouTubeActivity extends AppCompatActivity {

    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String videoId = getIntent().getStringExtra("video_id");

        web_view = findViewById(R.id.web_view);
        // The embed player runs on JavaScript, which a WebView leaves disabled by default.
        web_view.getSettings().setJavaScriptEnabled(true);
        // Without a WebChromeClient the WebView has nothing to answer the page's browser-level
        // requests, such as full-screen video.
        web_view.setWebChromeClient(new WebChromeClient());
        // A missing extra becomes the text "null" here, because string concatenation prints null
        // that way.
        web_view.loadUrl("https://www.youtube.com/embed/" + videoId);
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
