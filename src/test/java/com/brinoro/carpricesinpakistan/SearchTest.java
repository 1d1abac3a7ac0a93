/*
 * Tests the search screen, reached three ways: the home search box with the sort menu, an intent
 * built directly with a "search" extra, and the home price range bar with the search button. Each
 * test reads the loaded list's row texts; prices are parsed to integers to check the sort order
 * and the range filter. setUp fixes the price constants at 1 and 100 before each test, and drag
 * converts a value on that scale into touch positions on the bar.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.util.Constant;
import com.example.util.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search by text (with the sort menu) and by the home price range. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        // On the 1 to 100 scale set here, the home labels are expected to read 10000 and 1000000,
        // which is the value times 10000. A drag to 86 is therefore expected to show 860000.
        Constant.MIN_PRICE = 1;
        Constant.MAX_PRICE = 100;
    }

    /** The rows' texts with that id, top to bottom. */
    private static List<String> shown(SearchActivity search, int id) throws InterruptedException {
        // Waits for the list to be loaded before reading it; reading earlier could return no rows.
        Host.loaded(search.recyclerView);
        return Host.texts(search.recyclerView, id);
    }

    private static List<Integer> prices(SearchActivity search) throws InterruptedException {
        List<Integer> prices = new ArrayList<>();
        for (String text : shown(search, R.id.subprice)) {
            // Drops every non-digit, so a text such as "PKR 1,234" gives 1234; a text with no
            // digits would make parseInt throw.
            prices.add(Integer.parseInt(text.replaceAll("[^0-9]", "")));
        }
        return prices;
    }

    private static void sort(SearchActivity search, String toast, boolean rising) throws InterruptedException {
        // The test expects the first press of the sort item to sort ascending and the second to
        // sort descending, each announced by its own toast.
        Host.menu(search, R.id.action_sort);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        List<Integer> prices = prices(search);
        // Only neighbouring prices are compared, so equal prices pass either way, and a list of
        // zero or one price passes at once.
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), rising ? prices.get(i - 1) <= prices.get(i) : prices.get(i - 1) >= prices.get(i));
        }
    }

    @Test
    public void textSearchListsMatchesAndSortsBothWays() throws Exception {
        EditText box = Host.home().findViewById(R.id.searching);
        box.setText("Corolla");
        // Sends the search IME action as the keyboard's search key would, which is expected to
        // open SearchActivity with the box text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = Host.next(SearchActivity.class);
        assertEquals("Corolla", search.getIntent().getStringExtra("search"));
        List<String> titles = shown(search, R.id.subname);
        // Exactly three results are expected, and each must start with "Toyota Corolla".
        assertEquals(3, titles.size());
        for (String title : titles) {
            assertTrue(title, title.startsWith("Toyota Corolla"));
        }
        sort(search, "Sort by Ascending", true);
        sort(search, "Sort by Descending", false);
    }

    private static SearchActivity search(String text) {
        // the step from the home box to this screen is covered above
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", text);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchTextIsSentWhole() throws Exception {
        // The lower-case two-word text is expected to match a single title as one phrase, whatever
        // its case.
        assertEquals(List.of("Toyota Corolla Altis Grande"), shown(search("corolla altis"), R.id.subname));
        // "&" is part of the text, not the start of another parameter: no title holds "kia & honda"
        SearchActivity both = search("kia & honda");
        // Waits only for an adapter to exist, because the expected result is an empty list.
        Host.waitFor(() -> both.recyclerView.getAdapter() != null, 15000);
        assertEquals(0, both.recyclerView.getAdapter().getItemCount());
    }

    private static void drag(RangeSeekBar<?> bar, int from, int to) {
        // The usable track starts 10 dp inside the left padding and ends the same distance inside
        // the right padding; value v maps to left + (right - left) * (v - 1) / 99. For example,
        // with left 30 and right 1020, v = 86 gives 30 + 990 * 85 / 99 = 880.
        float left = bar.getPaddingLeft() + 10 * bar.getResources().getDisplayMetrics().density;
        float right = bar.getWidth() - bar.getPaddingRight() - (left - bar.getPaddingLeft());
        float x0 = left + (right - left) * (from - 1) / 99f, x1 = left + (right - left) * (to - 1) / 99f;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence 50 ms apart; the down at x0 grabs the thumb at the start
        // value, and the up at x1 leaves it at the target value.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    @Test
    public void priceRangeDragAndSearchListsOnlyCarsInRange() throws Exception {
        Activity home = Host.home();
        RangeSeekBar<?> bar = home.findViewById(R.id.rangeSeekbar1);
        TextView min = home.findViewById(R.id.textMin1), max = home.findViewById(R.id.textMax1);
        assertEquals("10000", min.getText().toString());
        assertEquals("1000000", max.getText().toString());
        // The bar must be laid out, otherwise every value would map to the same x.
        assertTrue(bar.getWidth() > 0);
        // Moves the min thumb from 1 to 86, then the max thumb from 100 to 97.
        drag(bar, 1, 86);
        drag(bar, 100, 97);
        assertEquals("860000", min.getText().toString());
        assertEquals("970000", max.getText().toString());

        home.findViewById(R.id.search_button).performClick();
        SearchActivity search = Host.next(SearchActivity.class);
        // A range search sends the fixed text "dummySEARCH" together with the label texts as
        // PRICE_FROM and PRICE_TO.
        assertEquals("dummySEARCH", search.getIntent().getStringExtra("search"));
        assertEquals("860000", search.getIntent().getStringExtra("PRICE_FROM"));
        assertEquals("970000", search.getIntent().getStringExtra("PRICE_TO"));
        // Only two cars are expected between 860000 and 970000, listed as 960000 and then 885000.
        assertEquals(List.of(960000, 885000), prices(search));
    }
}
