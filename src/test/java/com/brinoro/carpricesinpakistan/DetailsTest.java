/*
 * Checks product 2's details screen and what its buttons and rows open, all against the running
 * backend. A colour list is turned into named swatches, and the screen still appears when colours
 * are blanked by a proxy or the product is unknown. Recycled rows are built with Host.rebound: one
 * holder is bound to item 0 and then to item 1. The test checks that nothing drawn for the first
 * item, such as stars, a value background or a section heading, stays on the second. Every test
 * starts the backend and zeroes the ad click counts first.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.CompareFeatureAdapter1;
import com.example.adapter.CompareFeatureAdapter2;
import com.example.adapter.CompareSpecificationAdapter1;
import com.example.adapter.CompareSpecificationAdapter2;
import com.example.adapter.FeatureAdapter;
import com.example.adapter.HomeAdapter;
import com.example.adapter.RelatedAdapter;
import com.example.adapter.ReviewAdapter;
import com.example.adapter.SubCategoryAdapter;
import com.example.item.ItemCompareFeature1;
import com.example.item.ItemCompareFeature2;
import com.example.item.ItemCompareSpecification1;
import com.example.item.ItemCompareSpecification2;
import com.example.item.ItemFeature;
import com.example.item.ItemReview;
import com.example.item.ItemSubCategory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Product details from a home row; a video row opens the YouTube player; and the list rows of
 * every screen when recycled.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Zeroed click counts let each tap start its screen at once, which Host.next and
        // Host.started expect.
        Host.directTaps();
    }

    @Test
    public void featuredProductShowsItsDetails() throws Exception {
        RecyclerView featured = Host.home().findViewById(R.id.rv_featured);
        // Row 0 of the featured list is product 2.
        Host.tap(featured, 0, R.id.rootLayout);
        // Host.loaded waits for the review preview list, the last of the screen's loads, before
        // any field is read.
        View d = Host.loaded(Host.next(ReviewDetailsActivity.class)).findViewById(android.R.id.content);

        assertEquals("Suzuki Alto VXR", Host.text(d, R.id.txt_name));
        assertEquals("PKR 960,000", Host.text(d, R.id.txt_price));
        assertEquals("8200", Host.text(d, R.id.txt_view));
        assertEquals("Manual", Host.text(d, R.id.txt_transmission));
        assertEquals("Petrol", Host.text(d, R.id.txt_fueltype));
        assertEquals("660 cc", Host.text(d, R.id.txt_engine));
        // The rating is a float, so it is compared within 0.01.
        assertEquals(3.5f, ((RatingBar) d.findViewById(R.id.ratingView)).getRating(), 0.01f);

        RecyclerView related = d.findViewById(R.id.rv_related);
        assertEquals(5, related.getAdapter().getItemCount());
        assertEquals("Suzuki Alto VX", Host.text(Host.row(related, 0), R.id.text));

        RecyclerView specs = d.findViewById(R.id.rv_specific);
        RecyclerView features = d.findViewById(R.id.rv_feature);
        assertEquals(8, specs.getAdapter().getItemCount());
        assertEquals(8, features.getAdapter().getItemCount());
        // The two buttons toggle the lists: each one shows its own list and sets the other to
        // GONE.
        d.findViewById(R.id.btnfeature).performClick();
        assertEquals(View.GONE, specs.getVisibility());
        assertEquals(View.VISIBLE, features.getVisibility());
        d.findViewById(R.id.btnspec).performClick();
        assertEquals(View.VISIBLE, specs.getVisibility());
        assertEquals(View.GONE, features.getVisibility());

        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycler_youtube)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycler_comment)).getAdapter().getItemCount());

        // Each click is checked before the next one. Host.started takes the intent off
        // Robolectric's queue of started activities, so two clicks followed by two checks would
        // read the wrong intent.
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
        // Three comma-separated "Name-HEX" entries give three rows, each split at the dash into a
        // name and a colour code.
        assertEquals(3, colours.getAdapter().getItemCount());
        String[] names = {"Red", "White", "Blue"};
        // A six-digit code gets full alpha, so FF0000 is expected as 0xFFFF0000; parseColor does
        // the same for 1E3A8A.
        int[] codes = {0xFFFF0000, 0xFFFFFFFF, Color.parseColor("#1E3A8A")};
        for (int i = 0; i < 3; i++) {
            View row = Host.row(colours, i);
            assertEquals(names[i], Host.text(row, R.id.color_name));
            GradientDrawable swatch = (GradientDrawable) row.findViewById(R.id.color_code).getBackground();
            // Each swatch's background is a GradientDrawable whose colour list holds the parsed
            // code as its default.
            assertEquals(codes[i], swatch.getColor().getDefaultColor());
        }
    }

    @Test
    public void productAnswersWithoutColoursOrProductStillShowTheScreen() throws Exception {
        // Only answers whose URL contains app_id=1&review_id=2 are changed. The regex keeps the
        // key and empties the product_color value.
        try (AutoCloseable fault = Host.serverChanges("app_id=1&review_id=2",
                answer -> answer.replaceAll("\"product_color\": \"[^\"]*\"", "\"product_color\": \"\""))) {
            View d = Host.details("2").findViewById(android.R.id.content);
            assertEquals("Suzuki Alto VXR", Host.text(d, R.id.txt_name));
            // An empty colour string gives no rows rather than one blank swatch.
            assertEquals(0, ((RecyclerView) d.findViewById(R.id.rv_colors)).getAdapter().getItemCount());
        }
        // a product the backend no longer has, as an old bookmark opens it: an empty answer
        View gone = Host.details("999").findViewById(android.R.id.content);
        // With nothing to relate, the no-related text is shown and the colour list stays empty.
        assertEquals(View.VISIBLE, gone.findViewById(R.id.txt_no_related).getVisibility());
        assertEquals(0, ((RecyclerView) gone.findViewById(R.id.rv_colors)).getAdapter().getItemCount());
    }

    private static ItemReview review(String id, String rating) {
        // Only the id and the rating are set; every other field stays at its default.
        ItemReview item = new ItemReview();
        item.setId(id);
        item.setAvgRate(rating);
        return item;
    }

    private static ItemSubCategory model(String rating) {
        // Only the average rating is set. A null rating stands for a model with no votes yet.
        ItemSubCategory item = new ItemSubCategory();
        item.setSubcatAVG(rating);
        return item;
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnItem() throws Exception {
        RecyclerView parent = Host.details("2").findViewById(R.id.rv_specific);
        Activity a = (Activity) parent.getContext();
        // Item 0 has 4 stars and item 1 has a null rating, so a holder bound to both in turn must
        // end at 0 stars.
        ArrayList<ItemReview> reviews = new ArrayList<>(List.of(review("8", "4"), review("9", null)));
        ArrayList<ItemSubCategory> models = new ArrayList<>(List.of(model("4"), model(null)));
        // The details screen's spec list serves only as the parent for inflating the rows; the
        // holders are never attached to it.
        for (RecyclerView.Adapter<?> rated : List.of(new HomeAdapter(a, reviews), new RelatedAdapter(a, reviews),
                new ReviewAdapter(a, reviews), new SubCategoryAdapter(a, models))) {
            RatingBar stars = Host.rebound(parent, rated, 0, 1).findViewById(R.id.ratingView);
            // The adapter's class name is the assertion message, so a failure names the adapter
            // that kept the old stars.
            assertEquals(rated.getClass().getSimpleName(), 0f, stars.getRating(), 0f);
        }

        ItemFeature yes = new ItemFeature(), six = new ItemFeature();
        ItemCompareFeature1 yes1 = new ItemCompareFeature1(), six1 = new ItemCompareFeature1();
        ItemCompareFeature2 yes2 = new ItemCompareFeature2(), six2 = new ItemCompareFeature2();
        yes.setFeatureValuename("YES");
        six.setFeatureValuename("6");
        yes1.setFeatureValuename("YES");
        six1.setFeatureValuename("6");
        yes2.setFeatureValuename("YES");
        six2.setFeatureValuename("6");
        // Each adapter gets a "YES" item first and a "6" item second.
        for (RecyclerView.Adapter<?> marked : List.of(new FeatureAdapter(a, new ArrayList<>(List.of(yes, six))),
                new CompareFeatureAdapter1(a, new ArrayList<>(List.of(yes1, six1))),
                new CompareFeatureAdapter2(a, new ArrayList<>(List.of(yes2, six2))))) {
            View value = Host.rebound(parent, marked, 0, 1).findViewById(R.id.txtfeaturevalue);
            // Whatever the YES binding did to the value view's background must be gone once the
            // row shows 6.
            assertNull(marked.getClass().getSimpleName(), value.getBackground());
        }

        // a section heading row (key and value "NO_KEYWORD"), recycled for a property row
        ItemCompareSpecification1 heading1 = new ItemCompareSpecification1(), property1 = new ItemCompareSpecification1();
        ItemCompareSpecification2 heading2 = new ItemCompareSpecification2(), property2 = new ItemCompareSpecification2();
        // The heading item carries a section name and NO_KEYWORD in key and value. The property
        // item has it the other way round.
        heading1.setSectionName("Engine");
        heading1.setKeyname("NO_KEYWORD");
        heading1.setValuename("NO_KEYWORD");
        property1.setSectionName("NO_KEYWORD");
        property1.setKeyname("Displacement");
        property1.setValuename("660 cc");
        heading2.setSectionName("Engine");
        heading2.setKeyname("NO_KEYWORD");
        heading2.setValuename("NO_KEYWORD");
        property2.setSectionName("NO_KEYWORD");
        property2.setKeyname("Displacement");
        property2.setValuename("660 cc");
        for (RecyclerView.Adapter<?> specs : List.of(new CompareSpecificationAdapter1(a, new ArrayList<>(List.of(heading1, property1))),
                new CompareSpecificationAdapter2(a, new ArrayList<>(List.of(heading2, property2))))) {
            View row = Host.rebound(parent, specs, 0, 1);
            // After the property is bound, the heading text is hidden and the key and value are
            // shown again.
            assertEquals(View.GONE, row.findViewById(R.id.txtSection).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.txtkey).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.txtvalue).getVisibility());
        }
    }

    @Test
    public void videoRowOpensYouTubeEmbed() throws Exception {
        RecyclerView videos = Host.details("2").findViewById(R.id.recycler_youtube);
        // Row 1, the second video, is tapped.
        Host.tap(videos, 1, R.id.lyt_video);
        YouTubeActivity player = Host.next(YouTubeActivity.class);
        assertEquals("aLtoVxrDrv1", player.getIntent().getStringExtra("video_id"));
        WebView web = player.findViewById(R.id.web_view);
        // The player loads the embed URL made of the embed path and the video_id extra.
        assertEquals("https://www.youtube.com/embed/aLtoVxrDrv1", shadowOf(web).getLastLoadedUrl());
    }
}
