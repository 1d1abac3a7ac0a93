/*
 * Exercises bookmarks through the Host helpers, after Host.start and Host.directTaps in setUp. On
 * a product details screen, the favourite menu item flips between add and remove. Each flip is
 * confirmed by its toast and by the drawable the toolbar icon was created from. The home menu's
 * bookmark list starts with the not-found layout. After one bookmark it lists that product and
 * opens its details with the same id.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The details menu toggles a bookmark; the home menu lists the bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.directTaps();
    }

    private static int icon(ReviewDetailsActivity details) {
        // Reads the resource the current menu icon was created from, so the filled and outline
        // bookmark icons are told apart without comparing pixels.
        return shadowOf(((Toolbar) details.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_favourite).getIcon()).getCreatedFromResId();
    }

    private static FavouriteActivity bookmarks() throws InterruptedException {
        Host.menu(Host.home(), R.id.menu_bookmarks);
        return Host.next(FavouriteActivity.class);
    }

    @Test
    public void menuTogglesBookmarkBothWays() throws Exception {
        ReviewDetailsActivity details = Host.details("9");
        // Product 9 starts without a bookmark, so the outline icon shows first.
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, icon(details));
        Host.menu(details, R.id.menu_favourite);
        assertEquals(details.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_white_24dp, icon(details));
        Host.menu(details, R.id.menu_favourite);
        assertEquals(details.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, icon(details));
    }

    @Test
    public void bookmarksListOpensTheBookmarkedProduct() throws Exception {
        // With nothing bookmarked, the list screen shows its not-found layout.
        assertEquals(View.VISIBLE, bookmarks().findViewById(R.id.lyt_not_found).getVisibility());

        // Bookmark product 9, then open the list again so its onResume reads the new row.
        Host.menu(Host.details("9"), R.id.menu_favourite);
        FavouriteActivity list = bookmarks();
        assertEquals(View.GONE, list.findViewById(R.id.lyt_not_found).getVisibility());
        RecyclerView rows = list.findViewById(R.id.vertical_courses_list);
        Host.loaded(rows);
        // Only the one bookmarked product is listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Toyota Corolla Altis Grande", Host.text(Host.row(rows, 0), R.id.subname));
        Host.tap(rows, 0, R.id.card_view);
        // The tapped row passes the product id on in the "Id" extra.
        assertEquals("9", Host.next(ReviewDetailsActivity.class).getIntent().getStringExtra("Id"));
    }
}
