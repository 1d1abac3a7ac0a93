/*
 * Walks the browsing screens against the data set up by Host.start. It covers the brand grid and
 * one brand's models, the latest list and a product, a model's detail with its gallery and
 * variants, and a search with no match. Before reading a RecyclerView, list waits through
 * Host.loaded until it has rows. Screens opened by a tap come from Host.next, or only their intent
 * from Host.started when just the extras are checked. toyota builds the brand screen directly from
 * an intent.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.fragment.SliderFragment;
import com.example.util.EnchantedViewPager;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** All brands, latest, models of a brand, model detail; and the empty answer. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.directTaps();
    }

    private static RecyclerView list(Activity a, int id) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        Host.loaded(list);
        return list;
    }

    @Test
    public void allBrandsGridOpensABrand() throws Exception {
        Host.home().findViewById(R.id.txt_view_more).performClick();
        // Idling the main looper runs the work the click posted, so the started activity is
        // recorded before Host.next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        CategoryActivity brands = Host.next(CategoryActivity.class);
        RecyclerView grid = list(brands, R.id.vertical_courses_list);
        // Brands sit in three columns, in the order the data lists them.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Suzuki", "Toyota", "Honda", "Kia"), Host.texts(grid, R.id.text));

        // Pull to refresh stays untested: a drag does reach setRefreshing(true, notify), but the
        // listener runs only from the spinner's View.onAnimationEnd, which needs frames drawn.

        Host.tap(grid, 1, R.id.root_layout);
        // Row 1 is Toyota; its id 2 goes into the extra and its name becomes the title.
        SubCategoryActivity toyota = Host.next(SubCategoryActivity.class);
        assertEquals("2", toyota.getIntent().getStringExtra("Id"));
        assertEquals("Toyota", toyota.getTitle().toString());
    }

    @Test
    public void latestListsNewestFirstAndOpensDetails() throws Exception {
        RecyclerView latest = Host.home().findViewById(R.id.rv_latest);
        // Tapping the last item of the home latest strip opens the full latest list rather than a
        // product.
        Host.tap(latest, latest.getAdapter().getItemCount() - 1, R.id.rootLayout);
        RecyclerView rows = list(Host.next(LatestActivity.class), R.id.vertical_courses_list);
        // There are 23 products, newest first; the first three and the last are checked by name.
        assertEquals(23, rows.getAdapter().getItemCount());
        assertEquals("Kia Sportage AWD", Host.text(Host.row(rows, 0), R.id.subname));
        assertEquals("Honda Civic RS Turbo", Host.text(Host.row(rows, 1), R.id.subname));
        assertEquals("Toyota Fortuner Sigma 4", Host.text(Host.row(rows, 2), R.id.subname));
        assertEquals("Suzuki Mehran VX", Host.text(Host.row(rows, 22), R.id.subname));

        Host.tap(rows, 1, R.id.card_view);
        // Row 1 is the Civic, product 15; only the intent is checked, so no details screen is
        // built.
        assertEquals("15", Host.started(ReviewDetailsActivity.class).getStringExtra("Id"));
    }

    private static SubCategoryActivity toyota() {
        // The brand tap that opens this screen is covered by allBrandsGridOpensABrand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("Id", "2").putExtra("name", "Toyota").putExtra("isCategory", true);
        // Builds the brand screen straight from its extras, so these tests do not repeat the brand
        // tap.
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void modelsOfABrandHaveAnAdRowAfterEveryFourthAndFilterByNameOrPrice() throws Exception {
        SubCategoryActivity brand = toyota();
        RecyclerView models = list(brand, R.id.vertical_courses_list);
        RecyclerView.Adapter<?> adapter = models.getAdapter();
        // Five Toyota models plus one ad row: the ad follows the fourth model, so position 4 has
        // view type 1 and the models sit at 0 to 3 and 5.
        assertEquals(6, adapter.getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals("row " + i, i == 4 ? 1 : 0, adapter.getItemViewType(i));
        }
        List<String> names = new ArrayList<>();
        // Position 4 is skipped because it is the ad row.
        for (int i : new int[] {0, 1, 2, 3, 5}) {
            names.add(Host.text(Host.row(models, i), R.id.subname));
        }
        assertEquals(Arrays.asList("Corolla", "Fortuner", "Yaris", "Hilux", "Camry"), names);

        // Idling lets the toolbar menu be built before the search item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) brand.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // One query matches part of a name regardless of case ("cor" finds Corolla); the other
        // matches the formatted price, commas included. Each must leave exactly one row.
        String[][] cases = {{"cor", "Corolla"}, {"6,800,000", "Fortuner"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            // Filtering finishes later, so the count is awaited for up to five seconds before the
            // assertion.
            Host.waitFor(() -> adapter.getItemCount() == 1, 5000);
            assertEquals(c[0], 1, adapter.getItemCount());
            assertEquals(c[1], Host.text(Host.row(models, 0), R.id.subname));
        }
        // Clearing the query brings back all six rows, the ad row included.
        search.setQuery("", false);
        Host.waitFor(() -> adapter.getItemCount() == 6, 5000);
        assertEquals(6, adapter.getItemCount());
    }

    @Test
    public void modelDetailShowsModelGalleryAndVariants() throws Exception {
        RecyclerView models = list(toyota(), R.id.vertical_courses_list);
        Host.tap(models, 0, R.id.rootLayout);
        SubCategoryDetailActivity detail = Host.next(SubCategoryDetailActivity.class);
        Intent extras = detail.getIntent();
        // The first model row is Corolla, id 4.
        assertEquals("4", extras.getStringExtra("Id"));
        assertEquals("Corolla", ((TextView) detail.findViewById(R.id.sub_name)).getText().toString());
        assertEquals("PKR 2,450,000", ((TextView) detail.findViewById(R.id.sub_price)).getText().toString());
        // The stars show the intent's rating to the nearest step (half a star).
        RatingView stars = detail.findViewById(R.id.ratingViewdetail);
        // The tolerance is half a step: with a step of 0.5, a rating of 3.7 may show as 3.5, which
        // is 0.2 off and within 0.25.
        assertEquals(Float.parseFloat(extras.getStringExtra("rating_view")), stars.getRating(), stars.getStepSize() / 2);

        RecyclerView variants = list(detail, R.id.rv_products);
        assertEquals(Arrays.asList("Toyota Corolla XLi", "Toyota Corolla GLi", "Toyota Corolla Altis Grande"),
                Host.texts(variants, R.id.product_name));

        // The slider fragment appears only later, so the test waits up to 15 seconds for it.
        Host.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider) != null, 15000);
        Fragment slider = detail.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider);
        assertTrue(slider instanceof SliderFragment);
        EnchantedViewPager pager = slider.requireView().findViewById(R.id.viewPager);
        // Corolla's gallery has four images.
        assertEquals(4, pager.getAdapter().getCount());

        Host.tap(variants, 2, R.id.rootLayout);
        // The third variant, Altis Grande, is product 9, the same product BookmarkTest bookmarks.
        assertEquals("9", Host.started(ReviewDetailsActivity.class).getStringExtra("Id"));
    }

    /** The gallery pager of a model detail screen, once its slider is there. */
    private static EnchantedViewPager gallery(SubCategoryDetailActivity detail) throws InterruptedException {
        Host.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider) != null, 15000);
        return detail.getSupportFragmentManager().findFragmentById(R.id.ContainerSlider).requireView().findViewById(R.id.viewPager);
    }

    @Test
    public void eachModelScreenKeepsItsOwnGalleryEvenWhenLeftWhileLoading() throws Exception {
        Intent corolla = new Intent(RuntimeEnvironment.getApplication(), SubCategoryDetailActivity.class).putExtra("Id", "4");
        EnchantedViewPager first = gallery(Robolectric.buildActivity(SubCategoryDetailActivity.class, corolla).setup().get());
        Intent fortuner = new Intent(RuntimeEnvironment.getApplication(), SubCategoryDetailActivity.class).putExtra("Id", "5");
        // Host.late changes the server's answer for Fortuner's gallery request only until the try
        // block closes the handle.
        try (AutoCloseable slow = Host.serverChanges("gallery_subcat_id=5", Host::late)) {
            ActivityController<SubCategoryDetailActivity> second = Robolectric.buildActivity(SubCategoryDetailActivity.class, fortuner).setup();
            // the user leaves the second screen before its gallery arrives
            second.pause().stop().saveInstanceState(new Bundle());
            // Even after its state was saved, the second screen gets its three Fortuner images.
            assertEquals(3, gallery(second.get()).getAdapter().getCount());
        }
        // The first screen keeps its four Corolla images, untouched by the second screen's load.
        assertEquals(4, first.getAdapter().getCount());
    }

    @Test
    public void searchWithNoMatchShowsNotFound() throws Exception {
        // The home search box that opens this screen is covered by the text search test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", "zzz");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView rows = search.findViewById(R.id.vertical_courses_list);
        // The adapter is set only once the answer arrives, so its presence marks the end of
        // loading.
        Host.waitFor(() -> rows.getAdapter() != null, 15000);
        assertEquals(0, rows.getAdapter().getItemCount());
        // No match leaves zero rows and shows the not-found layout.
        assertEquals(View.VISIBLE, search.findViewById(R.id.lyt_not_found).getVisibility());
    }
}
