/*
 * Tests SplashActivity. launch builds the splash screen and polls until it has started the next
 * activity and the stored query "version" is no longer "0". It then takes MainActivity and calls
 * DataManager.getSettings, after which the tests check the stored session number and version and
 * the values in Constant. Other tests check that a current stored version leaves the settings
 * unchanged, that an empty update answer leaves the version at "0", and that with no network the
 * splash shows a dialog whose positive button finishes the splash.
 */
package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.db.DataManager;
import com.example.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tvg.com.technoandy.PreferenceHelper;

/** The launcher, its settings update from the backend, and the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the "car_prices" preferences, which the tests expect to hold the app's session number
     * and query version.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(app, "car_prices");

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private void launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash finishes asynchronously, so this polls for up to 20000 ms for both the next
        // activity and the saved version.
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && !prefs.GetString("version", "0").equals("0"), 20000);
        Host.next(MainActivity.class);
        // The Constant assertions in the tests expect this call to have loaded the stored
        // settings.
        new DataManager(app).getSettings();
    }

    @Test
    public void splashAppliesNewSettingsQueriesAndOpensHome() throws Exception {
        launch();
        // After the first launch the session number is expected to be 1.
        assertEquals(1, prefs.GetInt("SESSION_NO", 0));
        assertEquals("2", prefs.GetString("version", "0"));
        assertEquals(5, Constant.TOTALADVIEWS);
        assertEquals(1000, Constant.MAX_PRICE);
    }

    @Test
    public void splashWithCurrentQueryVersionDownloadsNothing() throws Exception {
        // Storing "2" beforehand makes the splash see the current version, so Constant is expected
        // to keep 4 and 100 instead of the 5 and 1000 that an update gives.
        prefs.SaveString("version", "2");
        launch();
        assertEquals(4, Constant.TOTALADVIEWS);
        assertEquals(100, Constant.MAX_PRICE);
    }

    @Test
    public void splashKeepsTheOldQueryVersionWhenTheUpdateAnswerIsEmpty() throws Exception {
        // The empty answer to "api.php?query" applies only inside this block, because
        // try-with-resources closes the change before the rest of the test.
        try (AutoCloseable fault = Host.serverChanges("api.php?query", answer -> "")) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Waits only for the next activity, because the version is expected to stay "0".
            Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        }
        Host.next(MainActivity.class);
        assertEquals("0", prefs.GetString("version", "0"));
    }

    @Test
    public void splashOfflineOffersExitAndRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the splash is expected to treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unable to Connect to the Network!",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button offers a retry; the positive button is clicked next and is expected
        // to finish the splash.
        assertEquals("Retry", ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work before checking that the splash is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
