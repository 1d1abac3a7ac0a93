/*
 * Drives the compare screen under Robolectric against the backend that Host.start brings up. The
 * first test enters from product 2's details screen, where car 1's header and lists come filled.
 * It then picks two cars in turn in the second search box and checks that car 2's panes show only
 * the latest pick. The second test opens the screen directly while a proxy answers every URL
 * containing app_id=1&review_id= with an empty JSON object. It then checks that the name headers
 * stay blank while the lists still load.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Compare car 1 from the details screen with a car picked in the second box. */
@RunWith(RobolectricTestRunner.class)
public class CompareTest {

    @Before
    public void setUp() throws Exception {
        // Host.start launches the backend only when nothing answers on port 80 yet, so later tests
        // reuse the same process.
        Host.start();
        // Without zeroed ad click counts a tap might not start its screen at once, and Host.next
        // would fail on a missing intent.
        Host.directTaps();
    }

    /** The key and value texts of every row of a specification or feature list. */
    private static String rows(RecyclerView list, int keyId, int valueId) throws Exception {
        StringBuilder out = new StringBuilder();
        // Host.row scrolls each position into view before reading it, so rows below the first
        // screen are read too. Each pair becomes "key=value;", so contains("Displacement=660 cc;")
        // matches one whole row. An empty list gives an empty string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Host.row(list, i);
            out.append(Host.text(row, keyId)).append('=').append(Host.text(row, valueId)).append(';');
        }
        return out.toString();
    }

    /** Types a title into the box and taps its row in the drop-down, as a user does. */
    private static void pick(AutoCompleteTextView box, String title) throws Exception {
        box.requestFocus();
        box.setText(title);
        // The box filters as its text changes. A count of exactly one means the title matched a
        // single car, so item 0 of the popup below is that car.
        Host.waitFor(() -> box.getAdapter().getCount() == 1, 5000);
        box.showDropDown();
        // The popup list must be laid out before performItemClick can reach an item; otherwise it
        // returns false and the assertion fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0));
        // Runs the work the item click posted, so the caller's wait starts after car 2's load has
        // begun.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondCarPickedShowsSideBySide() throws Exception {
        // The home -> details step is covered by DetailsTest.featuredProductShowsItsDetails.
        Host.details("2").findViewById(R.id.comparelyt).performClick();
        // Fails unless the last screen the app started is CompareActivity.
        CompareActivity compare = Host.next(CompareActivity.class);
        View screen = compare.findViewById(android.R.id.content);
        RecyclerView features1 = compare.findViewById(R.id.comprv_feature1);
        AutoCompleteTextView car2 = compare.findViewById(R.id.carsearch2);
        // Car 1's features and the suggestions for box 2 load separately, so the test waits for
        // both before reading either.
        Host.waitFor(() -> features1.getAdapter() != null && car2.getAdapter().getCount() > 0, 20000);

        assertEquals("Suzuki Alto VXR", Host.text(screen, R.id.compname1));
        assertEquals("960,000", Host.text(screen, R.id.compprice1));
        assertTrue(rows(compare.findViewById(R.id.comprv_specific1), R.id.txtkey, R.id.txtvalue).contains("Displacement=660 cc;"));
        assertTrue(rows(features1, R.id.txtfeaturekey, R.id.txtfeaturevalue).contains("Airbags=NO;"));
        assertEquals(23, car2.getAdapter().getCount());
        // Car 2's name header stays hidden until a car is picked.
        assertEquals(View.INVISIBLE, compare.findViewById(R.id.compname2).getVisibility());

        RecyclerView specs2 = compare.findViewById(R.id.comprv_specific2);
        RecyclerView features2 = compare.findViewById(R.id.comprv_feature2);
        pick(car2, "Honda Civic Oriel");
        Host.waitFor(() -> features2.getAdapter() != null, 20000);
        assertEquals("Honda Civic Oriel", Host.text(screen, R.id.compname2));
        assertEquals("3,600,000", Host.text(screen, R.id.compprice2));
        assertTrue(rows(specs2, R.id.txtkey, R.id.txtvalue).contains("Displacement=1800 cc;"));
        assertTrue(rows(features2, R.id.txtfeaturekey, R.id.txtfeaturevalue).contains("Airbags=YES;"));
        // Picking car 2 leaves car 1's header as it was.
        assertEquals("Suzuki Alto VXR", Host.text(screen, R.id.compname1));

        // A second pick replaces car 2's panes rather than appending to them.
        RecyclerView.Adapter<?> before = features2.getAdapter();
        pick(car2, "Kia Picanto MT");
        // The old adapter already has rows, so the wait keys on a new adapter object rather than
        // on a row count.
        Host.waitFor(() -> features2.getAdapter() != before, 20000);
        assertEquals("Kia Picanto MT", Host.text(screen, R.id.compname2));
        // Eight rows each, as for a single car, show that the Civic's rows were dropped; appending
        // would give more than eight.
        assertEquals(8, specs2.getAdapter().getItemCount());
        assertEquals(8, features2.getAdapter().getItemCount());
        assertTrue(rows(specs2, R.id.txtkey, R.id.txtvalue).contains("Displacement=1000 cc;"));
    }

    @Test
    public void carAnswersWithoutTheProductListLeaveTheHeadersEmpty() throws Exception {
        // The try block closes the proxy and restores the old ProxySelector even when an assertion
        // fails.
        try (AutoCloseable fault = Host.serverChanges("app_id=1&review_id=", answer -> "{}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class)
                    .putExtra("car1ID", "2").putExtra("car1NAME", "Suzuki Alto VXR");
            // The screen is built directly with the extras the details screen sends, so its first
            // loads already go through the proxy.
            CompareActivity compare = Robolectric.buildActivity(CompareActivity.class, intent).setup().get();
            RecyclerView features1 = compare.findViewById(R.id.comprv_feature1);
            RecyclerView features2 = compare.findViewById(R.id.comprv_feature2);
            AutoCompleteTextView car2 = compare.findViewById(R.id.carsearch2);
            Host.waitFor(() -> features1.getAdapter() != null && car2.getAdapter().getCount() > 0, 20000);
            // The car1NAME extra is not shown: with an empty answer the header stays blank.
            assertEquals("", Host.text(compare.findViewById(android.R.id.content), R.id.compname1));

            pick(car2, "Honda Civic Oriel");
            Host.waitFor(() -> features2.getAdapter() != null, 20000);
            assertEquals("", Host.text(compare.findViewById(android.R.id.content), R.id.compname2));
            // Car 2's feature pane still gets its 8 rows though its header is blank.
            assertEquals(8, features2.getAdapter().getItemCount());
        }
    }
}
