/*
 * Fills the database through DataBaseHelper, opens HistoryActivity, and checks the empty state,
 * the order of the list, opening a record in DisplayRecord, sharing, deleting and hiding the ad
 * views after a purchase. The helper is built on the same application as the activity. Rows are
 * inserted before open, so the activity loads them when it starts.
 */
package com.belnotix.money.counter.calculator.currency.india;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.money.counter.calculator.currency.india.Activity.DisplayRecord;
import com.belnotix.money.counter.calculator.currency.india.Activity.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// History: every saved count, newest first; view, share and delete one
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * In the insertUserData calls below, the first count is the 2000 notes, the second the 500
     * notes, and the tenth the 1 coins. The total, the remark and the date come last, as text.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    private HistoryActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Idling lets the list load and lay out before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.mRVhistory);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyHistoryShowsNoData() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void listsRecordsNewestFirstAndOpensOne() {
        db.insertUserData("1", "", "", "", "", "", "", "", "", "", "₹2,000", "first", "2026-12-01 10:00:00");
        db.insertUserData("2", "1", "", "", "", "", "", "", "", "3", "₹4,503", "second", "2026-12-02 11:00:00");
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 holds the later record and is drawn above position 0, so the newest shows at
        // the top.
        assertTrue(row(1).getTop() < row(0).getTop());
        assertEquals("second", text(row(1), R.id.remark));
        assertEquals("₹4,503", text(row(1), R.id.total));
        assertEquals("2026-12-02 11:00:00", text(row(1), R.id.datetime));

        row(1).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // DisplayRecord is told it was opened from history.
        assertEquals("history", shown.getStringExtra("from"));
        DisplayRecord record = Robolectric.buildActivity(DisplayRecord.class, shown).setup().get();
        assertEquals("2", ((TextView) record.findViewById(R.id.txtnote2000)).getText().toString());
        // Amounts are counts times face value, with grouping: 2 × 2000 = 4,000, 1 × 500 = 500 and
        // 3 × 1 = 3. The empty 100 count shows as 0.
        assertEquals("4,000", ((TextView) record.findViewById(R.id.txt2000)).getText().toString());
        assertEquals("500", ((TextView) record.findViewById(R.id.txt500)).getText().toString());
        assertEquals("3", ((TextView) record.findViewById(R.id.txt1)).getText().toString());
        assertEquals("0", ((TextView) record.findViewById(R.id.txt100)).getText().toString());
        assertEquals("₹4,503", ((TextView) record.findViewById(R.id.txttotal)).getText().toString());
        assertEquals("second", ((TextView) record.findViewById(R.id.mTVRemark)).getText().toString());
    }

    @Test
    public void sharesARecordAsText() {
        db.insertUserData("2", "", "", "", "", "", "", "", "", "1", "₹4,001", "till", "2026-12-02 11:00:00");
        open();
        row(0).findViewById(R.id.tv_view).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // An empty count leaves nothing after the X, and its amount shows as 0. The 2000 line
        // shows 2 × 2000 = 4,000.
        assertTrue(text, text.startsWith("₹ 2000 X 2=4,000\n ₹ 500 X =0"));
        assertTrue(text, text.contains("₹ 1 X1=1\n Total =₹4,001"));
    }

    @Test
    public void deleteAfterConfirmationRemovesTheRecord() {
        db.insertUserData("1", "", "", "", "", "", "", "", "", "", "₹2,000", "only", "2026-12-01 10:00:00");
        open();
        // Moves the looper's clock forward two seconds before the delete button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the row from both the database and the adapter, and the "no data"
        // text comes back.
        assertEquals(0, db.getAllData().getCount());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void adPlaceholderGoesWhenAdsAreRemoved() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_remove_Ads).getVisibility());
        // Calling the purchase callback directly with the ads product key acts as a finished
        // purchase. The null details are accepted.
        activity.onProductPurchased(activity.getString(R.string.ads_product_key), null);
        assertTrue(SharedPrefs.getBoolean(activity, "is_ads_removed"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_remove_Ads).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
    }
}
