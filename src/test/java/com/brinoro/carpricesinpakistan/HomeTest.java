/*
 * Checks the home screen's lists against the backend: their row counts and texts, and the screens
 * that a brand row, a featured row, the view-more link and the latest list's last tile open. It
 * also checks that a row recycled from that tile shows its product again. Finally, a 500 ms delay
 * on every home answer lets the screen rotate before its first load returns, and the brands must
 * still appear on the new screen. Each test waits for the brand row before starting.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home rows and where their taps lead; the "more" tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A fresh home screen is set up before each test.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.directTaps();
        home = Host.home();
    }

    private RecyclerView row(int id) throws InterruptedException {
        RecyclerView list = home.findViewById(id);
        // Throws if the list stays empty, so a failed load stops the test here rather than at an
        // index.
        Host.loaded(list);
        return list;
    }

    private static View cell(RecyclerView list, int position, int id) throws InterruptedException {
        return Host.row(list, position).findViewById(id);
    }

    @Test
    public void homeShowsRowsAndOpensBrandsModelsAndDetails() throws Exception {
        RecyclerView featured = row(R.id.rv_featured), brands = row(R.id.rv_brand);
        // Counts of the featured, latest, popular and brand lists as the backend fills them.
        assertEquals(6, featured.getAdapter().getItemCount());
        assertEquals(7, row(R.id.rv_latest).getAdapter().getItemCount());
        assertEquals(6, row(R.id.rv_popular).getAdapter().getItemCount());
        assertEquals(3, brands.getAdapter().getItemCount());
        assertEquals("Suzuki Alto VXR", Host.text(Host.row(featured, 0), R.id.text));
        assertEquals("PKR 960,000", Host.text(Host.row(featured, 0), R.id.text_price));
        assertEquals("Toyota", Host.text(Host.row(brands, 1), R.id.text));

        // Each tap is checked right away, because Host.next takes the started intent off the
        // queue.
        home.findViewById(R.id.txt_view_more).performClick();
        Host.next(CategoryActivity.class);

        Host.tap(brands, 1, R.id.root_layout);
        SubCategoryActivity models = Host.next(SubCategoryActivity.class);
        // Brand row 1, Toyota, hands its id and name to the model list.
        assertEquals("2", models.getIntent().getStringExtra("Id"));
        assertEquals("Toyota", models.getIntent().getStringExtra("name"));

        Host.tap(featured, 0, R.id.rootLayout);
        assertEquals("2", Host.next(ReviewDetailsActivity.class).getIntent().getStringExtra("Id"));
    }

    @Test
    public void moreTileEndsLatestRowShowsNoTextAndOpensLatest() throws Exception {
        RecyclerView latest = row(R.id.rv_latest);
        // The last position of the latest list is the more tile, not a product.
        int last = latest.getAdapter().getItemCount() - 1;
        Host.tap(latest, last, R.id.rootLayout);
        assertEquals(View.GONE, cell(latest, last, R.id.text).getVisibility());
        assertEquals(View.GONE, cell(latest, last, R.id.text_price).getVisibility());
        assertEquals(View.GONE, cell(latest, last, R.id.ratingView).getVisibility());
        // Only the tile hides its texts and rating; the product just before it keeps them.
        assertEquals(View.VISIBLE, cell(latest, last - 1, R.id.text).getVisibility());
        Host.next(LatestActivity.class);

        // the tile's row, recycled for a product, shows the product's texts again
        View reused = Host.rebound(latest, latest.getAdapter(), last, 0);
        // Binding the tile's holder to position 0 must restore the product's name and make the
        // three views visible again.
        assertEquals("Kia Sportage AWD", Host.text(reused, R.id.text));
        for (int id : new int[] {R.id.text, R.id.text_price, R.id.ratingView}) {
            assertEquals(View.VISIBLE, reused.findViewById(id).getVisibility());
        }
    }

    @Test
    public void rotatingWhileHomeLoadsShowsTheRowsOnTheNewScreen() throws Exception {
        // a slow network: the first screen's home answer comes after the rotation
        try (AutoCloseable slow = Host.serverChanges("home=", Host::late)) {
            // Every home answer reaches the proxy and comes back half a second later, so recreate
            // destroys this screen before its answer arrives.
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            screen.recreate();
            RecyclerView brands = screen.get().findViewById(R.id.rv_brand);
            Host.loaded(brands);
            // The new screen still gets all three brands, so its list does not depend on the
            // destroyed screen's request.
            assertEquals(3, brands.getAdapter().getItemCount());
        }
    }
}
