package com.brinoro.carpricesinpakistan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.db.DataManager;
import com.example.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tvg.com.technoandy.Logger;

/** Every N-th tap on a home row goes through the ad path; BLOCKED skips it. */
@RunWith(RobolectricTestRunner.class)
public class AdPacingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String DETAILS = ReviewDetailsActivity.class.getName();
    private RecyclerView featured;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Constant.AD_COUNT = 0;
        new DataManager(app).getSettings(); // as SplashActivity: the fresh row has interstital_main_ad_click = 3
        assertEquals(3, Constant.INTERSTITIAL_MAIN_ADCLICK);
    }

    private void home() throws InterruptedException {
        featured = Host.home().findViewById(R.id.rv_featured);
    }

    /** Taps the first featured product; the screen it opens, or null. */
    private String tap() throws InterruptedException {
        Host.tap(featured, 0, R.id.rootLayout);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void everyThirdTapTakesTheAdPath() throws Exception {
        // with a provider the app does not know, the ad path shows nothing and opens nothing
        Constant.INTERSTITIAL_MAIN_AD = "unknown";
        home();
        assertEquals(DETAILS, tap());
        assertEquals(DETAILS, tap());
        assertEquals(null, tap());
        assertEquals(DETAILS, tap());
        // with admob, the stand-in reports "not loaded" and the details still open
        Constant.INTERSTITIAL_MAIN_AD = "admob";
        assertEquals(DETAILS, tap());
        assertEquals(DETAILS, tap());
    }

    @Test
    public void blockedStatusOpensDetailsOnTheThirdTap() throws Exception {
        new Logger(app, "x", "y").LOGSTATUS("http://adtracker.example/car_listing/update_user_status.php?", "BLOCKED");
        Constant.INTERSTITIAL_MAIN_AD = "unknown";
        home();
        assertEquals(DETAILS, tap());
        assertEquals(DETAILS, tap());
        assertEquals(DETAILS, tap());
    }
}
