/*
 * Opens SplashHomeActivity against a feed with two promoted apps, one of them this app itself. It
 * checks the grid of promoted apps, failed feeds, the offline panel with its retry, downloading
 * full-screen ads and the Back dialog. setUp clears the static ad lists and rewrites the feed,
 * because each open fills those lists again. Connectivity and storage permission are set through
 * Robolectric shadows before opening.
 */
package com.belnotix.appcenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnotix.appcenter.utils.AppHelper;
import com.belnotix.appcenter.utils.Share;
import com.belnotix.money.counter.calculator.currency.india.Activity.MainActivity;
import com.belnotix.money.counter.calculator.currency.india.R;
import com.belnotix.money.counter.calculator.currency.india.app_start.SplashHomeActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The start screen: the promoted apps from the ad server, offline panel, full-screen ads, Start and Back
@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {

    @ClassRule
    public static FeedServer server = new FeedServer();

    /**
     * The same application object is used for shadows and system services, so the activity sees
     * the connectivity and permissions set on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SplashHomeActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        Share.al_ad_data.clear();
        Share.full_ad.clear();
        server.serve(FeedServer.FEED, FeedServer.feed("Game A"));
    }

    private void open() {
        activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        grid = activity.findViewById(R.id.rv_load_ads);
    }

    /**
     * A null active network is what the activity reads as offline.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void listsThePromotedAppsButThisOneAndOpensTheirLinks() throws Exception {
        open();
        FeedServer.waitUntil(() -> grid.getAdapter() != null);
        assertTrue(Share.APD_FLAG);
        // The feed lists two ads, but the one for this app's own package is left out of the grid.
        assertEquals(1, grid.getAdapter().getItemCount());
        // The same fetch also fills the app center's categories, its home rows, more apps and the
        // native ad link.
        assertEquals("Games", Share.al_app_center_data.get(0).getName());
        assertEquals("Top", Share.al_app_center_home_data.get(0).getName());
        assertEquals("More App", Share.more_apps_data.get(0).getName());
        assertEquals("https://play.example/native", Share.ntv_inglink);

        // The grid must be laid out before a view holder can be found at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_ad_image).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.example/com.other.one", link.getDataString());
    }

    @Test
    public void aFailedOrRefusedFeedListsNothing() throws Exception {
        server.remove(FeedServer.FEED);
        open();
        // A failed fetch shows a progress dialog and then dismisses it. Waiting for the dismissed
        // dialog marks the end of the fetch.
        FeedServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Share.APD_FLAG);
        assertNull(grid.getAdapter());

        // A reply whose status is "0" counts as refused. APD_FLAG is first set to true, so the
        // wait proves the fetch set it back to false.
        server.serve(FeedServer.FEED, "{\"status\":\"0\"}");
        Share.APD_FLAG = true;
        open();
        FeedServer.waitUntil(() -> !Share.APD_FLAG);
        assertNull(grid.getAdapter());
    }

    @Test
    public void offlineShowsTheNoConnectionPanelAndRetryFetchesOnReturn() throws Exception {
        setOnline(false);
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ad_data).getVisibility());

        // Moves the main looper's clock forward two seconds, so work posted with a delay runs
        // before Retry is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.tv_retry_start).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        setOnline(true);
        // Coming back from settings fetches again even when they return RESULT_CANCELED, because
        // the device is now online.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        FeedServer.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void withStoragePermissionDownloadsFullAdsAndStartShowsOne() throws Exception {
        // The path matches the full_thumb_image URL that the feed gives com.other.one. This app's
        // own image is not served, so only one download succeeds.
        server.serve("full/com.other.one.jpg", "full image");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // The saved name replaces the package's dots with underscores: com.other.one becomes
        // com_other_one.jpg.
        final File image = new File(AppHelper.getFullAdsOutputPath(activity), "com_other_one.jpg");
        FeedServer.waitUntil(image::isFile);

        // Start opens MainActivity and also shows a dialog with a downloaded full-screen ad.
        // Clicking the ad opens its store link.
        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((android.view.ViewGroup) ad).getChildAt(0).performClick();
        assertEquals("https://play.example/com.other.one", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksToRateOrExit() {
        open();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
