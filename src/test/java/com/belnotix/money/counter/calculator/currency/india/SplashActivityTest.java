/*
 * Drives SplashActivity under Robolectric as a launch would: billing binds are routed to a local
 * StandInBillingService and a FeedServer serves a feed with one promoted app. Each test calls
 * launch, which builds the activity, advances the main looper by a given time and returns the next
 * started intent. The test then checks that screen and the stored is_ads_removed flag.
 */
package com.belnotix.money.counter.calculator.currency.india;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.vending.billing.StandInBillingService;
import com.belnotix.appcenter.FeedServer;
import com.belnotix.appcenter.utils.Share;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.money.counter.calculator.currency.india.Activity.MainActivity;
import com.belnotix.money.counter.calculator.currency.india.app_start.SplashActivity;
import com.belnotix.money.counter.calculator.currency.india.app_start.SplashHomeActivity;
import com.belnotix.money.counter.calculator.currency.india.billing.InAppBillingHandler;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The launch, as a user starts the app: the launcher asks the billing service and moves on
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * As a ClassRule on a static field, one server wraps the whole class and is shared by both
     * tests.
     */
    @ClassRule
    public static FeedServer server = new FeedServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInBillingService billing = new StandInBillingService();

    @Before
    public void setUp() throws Exception {
        // Share.al_ad_data is static, so it is cleared so that entries left over from an earlier
        // test cannot raise the grid's item count.
        Share.al_ad_data.clear();
        server.serve(FeedServer.FEED, FeedServer.feed("Game A"));
        // Must run before launch so that the splash's billing bind reaches this billing object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(InAppBillingHandler.getBindServiceIntent(),
                new ComponentName("com.android.vending", "StandInBillingService"), billing);
    }

    private SplashActivity splash;

    private Intent launch(Duration delay) {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only delayed tasks due within the given time run, so if no activity starts in that time,
        // next is null and the assertions fail.
        shadowOf(Looper.getMainLooper()).idleFor(delay);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void unpaidLaunchOpensStartScreenWithThePromotedApps() throws Exception {
        Intent next = launch(Duration.ofSeconds(8));
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Checking that the key exists shows that the false below was written rather than being a
        // default.
        assertTrue(SharedPrefs.contain(app, "is_ads_removed"));
        assertFalse(SharedPrefs.getBoolean(app, "is_ads_removed"));

        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class, next).setup().get();
        final RecyclerView grid = home.findViewById(R.id.rv_load_ads);
        // The adapter is set after the feed arrives, so this polls; the expected count of 1
        // matches the one-entry feed.
        FeedServer.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void ownedAdRemovalOpensTheCounter() {
        billing.own(app.getString(R.string.ads_product_key));
        Intent next = launch(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPrefs.getBoolean(app, "is_ads_removed"));
    }
}
