package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: product details from a home row; job 14: a video row opens the YouTube player. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.directTaps();
    }

    @Test
    public void featuredProductShowsItsDetails() throws Exception {
        RecyclerView featured = Host.home().findViewById(R.id.rv_featured);
        Host.tap(featured, 0, R.id.rootLayout);
        View d = Host.loaded(Host.next(ReviewDetailsActivity.class)).findViewById(android.R.id.content);

        assertEquals("Suzuki Alto VXR", Host.text(d, R.id.txt_name));
        assertEquals("PKR 960,000", Host.text(d, R.id.txt_price));
        assertEquals("8200", Host.text(d, R.id.txt_view));
        assertEquals("Manual", Host.text(d, R.id.txt_transmission));
        assertEquals("Petrol", Host.text(d, R.id.txt_fueltype));
        assertEquals("660 cc", Host.text(d, R.id.txt_engine));
        assertEquals(3.5f, ((RatingBar) d.findViewById(R.id.ratingView)).getRating(), 0.01f);

        RecyclerView related = d.findViewById(R.id.rv_related);
        assertEquals(5, related.getAdapter().getItemCount());
        assertEquals("Suzuki Alto VX", Host.text(Host.row(related, 0), R.id.text));

        RecyclerView specs = d.findViewById(R.id.rv_specific);
        RecyclerView features = d.findViewById(R.id.rv_feature);
        assertEquals(8, specs.getAdapter().getItemCount());
        assertEquals(8, features.getAdapter().getItemCount());
        d.findViewById(R.id.btnfeature).performClick();
        assertEquals(View.GONE, specs.getVisibility());
        assertEquals(View.VISIBLE, features.getVisibility());
        d.findViewById(R.id.btnspec).performClick();
        assertEquals(View.VISIBLE, specs.getVisibility());
        assertEquals(View.GONE, features.getVisibility());

        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycler_youtube)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycler_comment)).getAdapter().getItemCount());

        d.findViewById(R.id.txt_view_more).performClick();
        assertEquals("2", Host.started(AllReviewsActivity.class).getStringExtra("PRODUCT_ID"));
        d.findViewById(R.id.comparelyt).performClick();
        Intent compare = Host.started(CompareActivity.class);
        assertEquals("2", compare.getStringExtra("car1ID"));
        assertEquals("Suzuki Alto VXR", compare.getStringExtra("car1NAME"));
    }

    @Test
    public void colourListBecomesNamedSwatches() throws Exception {
        // product 2's product_color is "Red-FF0000,White-FFFFFF,Blue-1E3A8A"
        RecyclerView colours = Host.details("2").findViewById(R.id.rv_colors);
        assertEquals(3, colours.getAdapter().getItemCount());
        String[] names = {"Red", "White", "Blue"};
        int[] codes = {0xFFFF0000, 0xFFFFFFFF, Color.parseColor("#1E3A8A")};
        for (int i = 0; i < 3; i++) {
            View row = Host.row(colours, i);
            assertEquals(names[i], Host.text(row, R.id.color_name));
            GradientDrawable swatch = (GradientDrawable) row.findViewById(R.id.color_code).getBackground();
            assertEquals(codes[i], swatch.getColor().getDefaultColor());
        }
    }

    @Test
    public void videoRowOpensYouTubeEmbed() throws Exception {
        RecyclerView videos = Host.details("2").findViewById(R.id.recycler_youtube);
        Host.tap(videos, 1, R.id.lyt_video);
        YouTubeActivity player = Host.next(YouTubeActivity.class);
        assertEquals("aLtoVxrDrv1", player.getIntent().getStringExtra("video_id"));
        WebView web = player.findViewById(R.id.web_view);
        assertEquals("https://www.youtube.com/embed/aLtoVxrDrv1", shadowOf(web).getLastLoadedUrl());
    }
}
