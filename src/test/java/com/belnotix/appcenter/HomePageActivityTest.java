/*
 * Opens HomePageActivity against a feed served with five games, then checks the tabs, the rows of
 * each page, clicks, the share button, the exit dialog and a missing feed. Each test first clears
 * the static Share lists and titles, so data from an earlier test never adds to the counts. It
 * then waits for the tabs, which only appear once the background fetch is done.
 */
package com.belnotix.appcenter;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnotix.appcenter.activity.HomePageActivity;
import com.belnotix.appcenter.adapter.AdsAdapter;
import com.belnotix.appcenter.model.CategoryModel;
import com.belnotix.appcenter.model.SubCatModel;
import com.belnotix.appcenter.utils.Share;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The app center: fetched over https, a tab per category, the apps of each, and its exit dialog
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * One server serves every test in the class. setUp rewrites the feed before each test.
     */
    @ClassRule
    public static FeedServer server = new FeedServer();

    private HomePageActivity activity;

    @Before
    public void setUp() throws Exception {
        // These lists are static and outlive a single activity. Without the clear, a second open
        // would show doubled categories and rows.
        Share.al_ad_data.clear();
        Share.al_app_center_data.clear();
        Share.al_app_center_home_data.clear();
        HomePageActivity.titles.clear();
        server.serve(FeedServer.FEED, FeedServer.feed("Game A", "Game B", "Game C", "Game D", "Game E"));
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        FeedServer.waitUntil(() -> tabs.getTabCount() > 0);
    }

    // The list of the tab that the pager shows
    private RecyclerView page(int tab) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager marks only its current fragment as visible to the user. That fragment's
            // root view is the list.
            if (fragment.getUserVisibleHint()) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Each slot is a view whose tv_appname holds that app's name.
     */
    private static String name(View view, int id) {
        return ((TextView) view.findViewById(id).findViewById(R.id.tv_appname)).getText().toString();
    }

    @Test
    public void fetchesTheFeedAndShowsATabPerCategoryWithItsApps() throws Exception {
        open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs are a fixed "Home" tab followed by one per category, and the feed has one
        // category.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Games", tabs.getTabAt(1).getText());

        RecyclerView home = page(0);
        // Home shows two items. The "Top" row is at position 1, after an item at position 0.
        assertEquals(2, home.getAdapter().getItemCount());
        View top = home.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Top", ((TextView) top.findViewById(R.id.tv_header_text)).getText().toString());
        assertEquals("Top App", name(top, R.id.view1));
        top.findViewById(R.id.view1).performClick();
        assertEquals("https://play.example/Top_App", shadowOf(activity).getNextStartedActivity().getDataString());

        RecyclerView games = page(1);
        // Five games give a header, a first row of three (A, B, C), then one row for each further
        // game (D, E): 1 + 1 + 2 = 4.
        assertEquals(4, games.getAdapter().getItemCount());
        View firstRow = games.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Game A", name(firstRow, R.id.view11));
        assertEquals("Game C", name(firstRow, R.id.view33));
        // Position 2 holds Game D, so Game E is at position 3.
        View row = games.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Game E", name(row, R.id.hori_view));
        assertEquals("1M+", ((TextView) row.findViewById(R.id.tv_installs)).getText().toString());
    }

    @Test
    public void aCategoryHasAHeaderAndAFirstRowThenARowForEachFurtherApp() {
        // The same adapter is reused while the shared list is replaced. The counts show that it
        // reads Share.al_app_center_data each time it is asked.
        AdsAdapter adapter = new AdsAdapter(RuntimeEnvironment.getApplication(), "Games");
        // Each pair is {apps, items}, and items = 1 + (one if any apps) + apps beyond three. For
        // example, 6 apps give 1 + 1 + 3 = 5, and 0 apps give the header alone.
        int[][] rowsForApps = {{0, 1}, {2, 2}, {3, 2}, {6, 5}};
        for (int[] expected : rowsForApps) {
            CategoryModel games = new CategoryModel();
            games.setName("Games");
            games.setSub_category(new ArrayList<SubCatModel>());
            for (int i = 0; i < expected[0]; i++) {
                games.getSub_category().add(new SubCatModel());
            }
            Share.al_app_center_data.clear();
            Share.al_app_center_data.add(games);
            assertEquals(expected[1], adapter.getItemCount());
        }
    }

    @Test
    public void headerSharesTheAppAndBackOffersTheExitDialog() throws Exception {
        open();
        activity.findViewById(R.id.iv_app_center).performClick();
        // Sharing starts a chooser, so the text is inside the wrapped intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + FeedServer.PACKAGE));

        activity.onBackPressed();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_apps);
        // The exit dialog lists the feed's more_apps, which hold one app.
        assertEquals(1, apps.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFeedThatCantBeHadClosesTheAppCenter() throws Exception {
        // Without the feed file the fetch fails. The activity then finishes with a toast.
        server.remove(FeedServer.FEED);
        activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        FeedServer.waitUntil(activity::isFinishing);
        assertEquals("Data not found and try again later..", ShadowToast.getTextOfLatestToast());
    }
}
