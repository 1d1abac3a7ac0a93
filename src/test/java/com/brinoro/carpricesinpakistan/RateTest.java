/*
 * Drives the rate flow on Robolectric: from the home featured list it opens a product's details,
 * opens the rate screen through the menu, fills in name, stars and comment, and submits. It then
 * waits for the rate screen to finish with a thanks toast, opens all reviews from the same details
 * screen and checks that the new review and an existing one are both listed. Before each test,
 * setUp calls Host.start and then Host.directTaps.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rating a product from its details; the product's reviews then list it. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.directTaps();
    }

    /** Every review row as "name: comment (stars)". */
    private static List<String> reviews(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        // Rows are read by adapter position up to getItemCount, and the rating is a float, so four
        // stars are formatted as "(4.0)".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Host.row(list, i);
            out.add(Host.text(row, R.id.review_name) + ": " + Host.text(row, R.id.review_comment)
                    + " (" + ((RatingBar) row.findViewById(R.id.review_rating)).getRating() + ")");
        }
        return out;
    }

    @Test
    public void ratingIsSentAndListedAmongAllReviews() throws Exception {
        // featured row 1 is product 8, which no other test rates
        RecyclerView featured = Host.home().findViewById(R.id.rv_featured);
        Host.tap(featured, 1, R.id.rootLayout);
        ReviewDetailsActivity details = Host.loaded(Host.next(ReviewDetailsActivity.class));

        Host.menu(details, R.id.menu_rate);
        ReviewActivity rate = Host.next(ReviewActivity.class);
        // The rate screen gets the product id as the String extra "Id", so product 8 arrives as
        // "8".
        assertEquals("8", rate.getIntent().getStringExtra("Id"));
        // nanoTime makes the comment unique, so the contains check below can only match the review
        // sent in this run and not an older one with the same text.
        String comment = "Quiet cabin " + System.nanoTime();
        ((EditText) rate.findViewById(R.id.edt_name)).setText("Zara");
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.edt_comment)).setText(comment);
        rate.findViewById(R.id.btn_submit).performClick();
        // Submitting completes asynchronously, so the test polls for up to 15000 ms for the screen
        // to finish before it reads the toast.
        Host.waitFor(rate::isFinishing, 15000);
        assertEquals("Thanks for rating", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());

        details.findViewById(R.id.txt_view_more).performClick();
        // Runs the main-thread work queued by the click so that the started AllReviewsActivity can
        // be taken by Host.next.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView all = Host.next(AllReviewsActivity.class).findViewById(R.id.vertical_courses_list);
        Host.loaded(all);
        List<String> shown = reviews(all);
        // Passing the whole list as the message shows every row when the review is missing.
        assertTrue(shown.toString(), shown.contains("Zara: " + comment + " (4.0)"));
        // An existing review of product 8 must also appear, which shows that the list holds all
        // reviews and not only the new one.
        assertTrue(shown.toString(), shown.contains("Bilal: Smooth automatic, comfortable ride. (5.0)"));
    }
}
