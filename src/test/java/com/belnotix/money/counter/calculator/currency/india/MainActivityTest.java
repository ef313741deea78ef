/*
 * Drives MainActivity with a billing connection bound to StandInBillingService. It types counts
 * and checks amounts, totals, note counts and words, saves records, opens the drawer and toolbar
 * targets, tries removing ads and presses Back. click idles the looper for a second after each
 * press, so work the activity posts late has run before the next started activity is read.
 */
package com.belnotix.money.counter.calculator.currency.india;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.money.counter.calculator.currency.india.Activity.DisplayRecord;
import com.belnotix.money.counter.calculator.currency.india.Activity.EnglishNumberToWords;
import com.belnotix.money.counter.calculator.currency.india.Activity.HistoryActivity;
import com.belnotix.money.counter.calculator.currency.india.Activity.MainActivity;
import com.belnotix.money.counter.calculator.currency.india.billing.InAppBillingHandler;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The counter: counting, saving, the drawer and toolbar, removing ads and Back
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Any bind to the billing intent gets StandInBillingService, so the activity's billing
        // setup connects under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(InAppBillingHandler.getBindServiceIntent(),
                new android.content.ComponentName("com.android.vending", "StandInBillingService"), new StandInBillingService());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The started intent can be null when the click opened nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(activity).getNextStartedActivity();
    }

    // The host draws no frames: step the drawer's slide as a frame would
    private static void settle(DrawerLayout drawer) {
        // computeScroll moves the drawer one step, and idling runs the callbacks that step posts.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingCountsGivesAmountsTotalNotesAndWords() {
        type(R.id.mET2000, "2");
        type(R.id.mET500, "3");
        type(R.id.mET1, "4");
        // 2 × 2000 = 4,000, 3 × 500 = 1,500 and 4 × 1 = 4. The total is 5,504 over 2 + 3 + 4 = 9
        // notes.
        assertEquals("= 4,000", text(R.id.mTVresult2000));
        assertEquals("= 1,500", text(R.id.mTVresult500));
        assertEquals("= 4", text(R.id.mTVresult1));
        assertEquals("₹5,504", text(R.id.mTVtotal));
        assertEquals("9", text(R.id.mTVTotalNotes));
        assertEquals("five thousand five hundred four", text(R.id.mTVword));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), text(R.id.mTVDate));

        // An empty field counts as zero, leaving 4,004 over 6 notes.
        type(R.id.mET500, "");
        assertEquals("₹4,004", text(R.id.mTVtotal));
        assertEquals("6", text(R.id.mTVTotalNotes));
    }

    @Test
    public void countsTooLongForAnIntStillCount() {
        // 12345678901 is above Integer.MAX_VALUE, and 12345678901 × 2000 = 24,691,357,802,000.
        type(R.id.mET2000, "12345678901");
        assertEquals("= 24,691,357,802,000", text(R.id.mTVresult2000));
        assertEquals("12345678901", text(R.id.mTVTotalNotes));
        // 5×10^15 × 2000 = 10^19, which is above Long.MAX_VALUE (about 9.22×10^18). The shown
        // amount must still be exact.
        type(R.id.mET2000, "5000000000000000");
        assertEquals("= 10,000,000,000,000,000,000", text(R.id.mTVresult2000));
    }

    @Test
    public void saveNeedsRemarkAndValue() {
        type(R.id.mET100, "1");
        click(R.id.mBTsave);
        assertEquals("Enter Remark", ShadowToast.getTextOfLatestToast());
        type(R.id.mET100, "");
        type(R.id.mETremark, "till");
        click(R.id.mBTsave);
        assertEquals("Enter value first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DataBaseHelper(app).getAllData().getCount());
    }

    @Test
    public void saveStoresTheCountShowsItAndClearsTheForm() {
        // 1 × 2000 + 3 × 10 = 2,030, which DisplayRecord shows along with a 0 count for the empty
        // 500 field.
        type(R.id.mET2000, "1");
        type(R.id.mET10, "3");
        type(R.id.mETremark, "shop");
        Intent shown = click(R.id.mBTsave);

        assertEquals(1, new DataBaseHelper(app).getAllData().getCount());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.mET2000));
        assertEquals("", text(R.id.mETremark));
        // Once the form is cleared, the total reads "00".
        assertEquals("00", text(R.id.mTVtotal));

        assertEquals(DisplayRecord.class.getName(), shown.getComponent().getClassName());
        DisplayRecord record = Robolectric.buildActivity(DisplayRecord.class, shown).setup().get();
        assertEquals("1", ((TextView) record.findViewById(R.id.txtnote2000)).getText().toString());
        assertEquals("30", ((TextView) record.findViewById(R.id.txt10)).getText().toString());
        assertEquals("0", ((TextView) record.findViewById(R.id.txtnote500)).getText().toString());
        assertEquals("₹2,030", ((TextView) record.findViewById(R.id.txttotal)).getText().toString());
        assertEquals("shop", ((TextView) record.findViewById(R.id.mTVRemark)).getText().toString());
    }

    @Test
    public void aGiftAdThatFailsIsNotAskedForAgainAtOnce() {
        // LoadAds makes a new interstitial each time. Opening DisplayRecord from "main" sets up
        // the listener that handles the failure.
        CashCalculatorApplication ads = CashCalculatorApplication.getInstance();
        ads.LoadAds();
        Intent shown = new Intent(app, DisplayRecord.class).putExtra("from", "main");
        Robolectric.buildActivity(DisplayRecord.class, shown).setup();
        InterstitialAd ad = ads.mInterstitialAd;
        ad.getAdListener().onAdFailedToLoad(0);
        // After the failed load the same interstitial object is still in place, so no new load
        // started.
        assertSame(ad, ads.mInterstitialAd);
    }

    @Test
    public void drawerAndToolbarOpenHistoryShareAndRate() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        click(R.id.mIVmenu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(R.id.mIVback);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The toolbar's view button opens history without the drawer.
        assertEquals(HistoryActivity.class.getName(), click(R.id.mBTview).getComponent().getClassName());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The drawer menu has three items: history, share and rate.
        assertEquals(3, nav.getMenu().size());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.history));
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.share_app));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.rate_app));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The billing service here answers the purchase with a refusal. The preference stays false and
     * the button stays until onProductPurchased is called directly.
     */
    @Test
    public void removeAdsAsksTheBillingServiceWhichRefusesUntilAPurchaseArrives() {
        View removeAds = activity.findViewById(R.id.iv_remove_Ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remove_ad_msg), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefs.getBoolean(app, "is_ads_removed"));
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        activity.onProductPurchased(activity.getString(R.string.ads_product_key), null);
        assertTrue(SharedPrefs.getBoolean(app, "is_ads_removed"));
        assertEquals(View.GONE, removeAds.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void backFinishesWithAdsOnAndAsksToRateWithout() {
        // While ads are on, Back finishes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With the preference set, a newly built activity asks to rate on Back. The positive
        // button opens the market link, and the negative button finishes the activity.
        SharedPrefs.savePref(app, "is_ads_removed", true);
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        paid.onBackPressed();
        assertFalse(paid.isFinishing());
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(paid).getNextStartedActivity().getDataString());
        paid.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paid.isFinishing());
    }
}
