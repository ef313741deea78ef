/*
 * Shows the saved cash-count records from the database as a list, and lets the user delete, open
 * or share each one, or buy ad removal in-app. onCreate runs init to wire the views, then
 * getDataFromDB fills the static ALHistoryData list and attaches a HistoryAdapter, and then sets
 * up the billing processor. The adapter calls back into deleteData, viewData and shareData with a
 * list position. The view and share paths first call getArrayData, which copies that record into
 * the activity's fields, so those fields always hold the record touched last. onResume rebuilds
 * the adapter from the same list and decides whether the native ad container is shown.
 */
package com.belnotix.money.counter.calculator.currency.india.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.money.counter.calculator.currency.india.Adapter.HistoryAdapter;
import com.belnotix.money.counter.calculator.currency.india.CashCalculatorApplication;
import com.belnotix.money.counter.calculator.currency.india.DataBaseHelper;
import com.belnotix.money.counter.calculator.currency.india.Model.HistoryModel;
import com.belnotix.money.counter.calculator.currency.india.R;
import com.belnotix.money.counter.calculator.currency.india.custom.NativeAdvanceHelper;
import com.belnotix.money.counter.calculator.currency.india.utils.GlobalData;
import com.google.android.gms.ads.AdListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity implements HistoryAdapter.ItemClick, BillingProcessor.IBillingHandler {

    /**
     * Static, so it is shared by every instance of this screen. getDataFromDB clears and refills
     * it, and deleteData removes from it. Adapter positions index straight into it, so its order
     * must match what the adapter shows.
     */
    public static ArrayList<HistoryModel> ALHistoryData = new ArrayList<>();
    ImageView iv_share;
    RecyclerView mRVHistory;
    TextView mTVNoData;
    ImageView mIVBack;
    LinearLayoutManager linearLayoutManager;
    HistoryAdapter historyAdapter;
    HistoryModel historyModel;
    DataBaseHelper dataBaseHelper;
    ImageView ic_removeads;
    private FrameLayout mFrameLayout;
    Activity activity;
    Animation rotation;
    ProgressDialog upgradeDialog;
    /**
     * Time, from elapsedRealtime, of the last delete tap that was accepted. It starts at 0, so the
     * first tap is always accepted.
     */
    long mLastClickTime = 0;
    /**
     * Remark through Total hold the raw column strings of the record copied last by getArrayData.
     * viewData and shareData read them right after that call.
     */
    String Remark;
    String RS2000 = null;
    String RS500;
    String RS200;
    String RS100;
    String RS50;
    String RS20;
    String RS10;
    String RS5;
    String RS2;
    String RS1;
    String Total;

    BillingProcessor billingProcessor;
    /**
     * Both keys are empty until onCreate reads them from string resources. ProductKey is only set
     * after the billing processor is initialized.
     */
    String ProductKey = "";
    String LicenseKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // init must come first, because getDataFromDB uses dataBaseHelper, mTVNoData and
        // mRVHistory, which only init assigns.
        init();
        getDataFromDB();

        LicenseKey = getString(R.string.licenseKey);
        // This needs the activity field that init sets. This screen is also the billing handler,
        // so purchase results come back through onProductPurchased.
        billingProcessor = new BillingProcessor(activity, LicenseKey, HistoryActivity.this);
        billingProcessor.initialize();
        ProductKey =getString(R.string.ads_product_key);
    }

    /**
     * Looks up the views, creates the database helper and attaches click listeners. The ad flag
     * then picks which toolbar icon is shown: the shaking remove-ads icon, or the share icon.
     */
    private void init() {
        activity = HistoryActivity.this;
        mFrameLayout = findViewById(R.id.fl_adplaceholder);

        dataBaseHelper = new DataBaseHelper(HistoryActivity.this);
        mRVHistory = findViewById(R.id.mRVhistory);
        mTVNoData = findViewById(R.id.tv_nodata);
        mIVBack = findViewById(R.id.ic_back);
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ic_removeads = findViewById(R.id.iv_remove_Ads);
        iv_share = findViewById(R.id.iv_share);
        ic_removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem();
            }
        });
        // The same show-or-hide check is repeated in removeAds and onResume, so the icon state is
        // worked out again after a purchase and on every resume.
        if (GlobalData.isNeedToAdShow(activity)) {
            ic_removeads.setVisibility(View.VISIBLE);
            rotation = AnimationUtils.loadAnimation(HistoryActivity.this, R.anim.shake_anim);
            // A repeat count of 0 makes the shake animation play once each time it is started.
            rotation.setRepeatCount(0);
            ic_removeads.startAnimation(rotation);
        } else {
            ic_removeads.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

    }

    /**
     * Sends a plain-text share of the app name with a store listing link built from the package
     * name. Any exception is only printed, so the user gets no feedback if no chooser opens.
     */
    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "" + activity.getResources().getString(R.string.app_name));
            String shareMessage = "Download this amazing " + (activity.getString(R.string.app_name)).toLowerCase() + " app from play store\n\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            activity.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a billing processor exists, it asks for confirmation first; the Yes button starts the
     * library's purchase flow for ProductKey. The outcome comes back through onActivityResult and
     * then onProductPurchased. Without a processor, it logs and shows a generic error alert
     * instead.
     */
    private void purchaseItem() {
        if (billingProcessor != null) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(HistoryActivity.this, R.style.AppCompatAlertDialogStyle);
            dlgAlert.setTitle(R.string.app_name);
            dlgAlert.setMessage(getString(R.string.remove_ad_msg));
            dlgAlert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    upgradeDialog = ProgressDialog.show(activity, "Please wait", "", true);
                    billingProcessor.purchase(activity, ProductKey, "");
                    upgradeDialog.dismiss();
                }
            });

            dlgAlert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    if (upgradeDialog != null && upgradeDialog.isShowing()) {
                        upgradeDialog.dismiss();
                    }
                }
            });
            // Not cancelable, so the dialog can only be closed with Yes or No.
            dlgAlert.setCancelable(false);
            AlertDialog alertDialog = dlgAlert.create();
            alertDialog.show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            GlobalData.showAlert(activity, getString(R.string.app_name), getString(R.string.something_wrong));

        }

    }

    /**
     * Called after a purchase to recheck the ad flag. When ads are no longer needed, it hides the
     * remove-ads icon and the native ad container and shows the share icon.
     */
    private void removeAds() {
        if (GlobalData.isNeedToAdShow(activity)) {
            ic_removeads.setVisibility(View.VISIBLE);
            rotation = AnimationUtils.loadAnimation(HistoryActivity.this, R.anim.shake_anim);
            rotation.setRepeatCount(0);
            ic_removeads.startAnimation(rotation);
        } else {
            ic_removeads.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The billing library gets the result first; only results it does not handle reach the
        // superclass. When billingProcessor is null, the result is not passed on at all.
        if (billingProcessor != null) {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Loads all saved records from the database
    private void getDataFromDB() {
        // The list is cleared first, so calling this again replaces the records instead of adding
        // them a second time.
        ALHistoryData.clear();
        Cursor res = dataBaseHelper.getAllData();

        // An empty cursor returns early without touching view visibility or setting an adapter.
        // onResume later shows the no-data text, because the list size is 0.
        if (res.getCount() == 0) {
            res.close();
            return;
        }
        while (res.moveToNext()) {
            // Columns are read by fixed index: 0 is the id, 1 to 10 are the counts for 2000 down
            // to 1, 11 is the total, 12 the remark and 13 the date. This must match the column
            // order that getAllData returns.
            int Id = res.getInt(0);
            // These locals shadow the fields with the same names, so loading the list leaves the
            // fields of getArrayData unchanged.
            String RS2000 = res.getString(1);
            String RS500 = res.getString(2);
            String RS200 = res.getString(3);
            String RS100 = res.getString(4);
            String RS50 = res.getString(5);
            String RS20 = res.getString(6);
            String RS10 = res.getString(7);
            String RS5 = res.getString(8);
            String RS2 = res.getString(9);
            String RS1 = res.getString(10);
            String Total = res.getString(11);
            String Remark = res.getString(12);
            String Date = res.getString(13);

            historyModel = new HistoryModel(Id, RS2000, RS500, RS200, RS100, RS50, RS20, RS10, RS5, RS2, RS1, Total, Remark, Date);
            ALHistoryData.add(historyModel);
        }
        res.close();
        if (ALHistoryData.size() == 0) {
            mTVNoData.setVisibility(View.VISIBLE);
            mRVHistory.setVisibility(View.GONE);
            Log.e("Text", "getDataFromDB: in if ");
        } else {
            Log.e("Text", "getDataFromDB: in else ");
            mTVNoData.setVisibility(View.GONE);
            mRVHistory.setVisibility(View.VISIBLE);
            linearLayoutManager = new LinearLayoutManager(HistoryActivity.this);
            // Reverse layout with stack-from-end puts the last list item at the top. For example,
            // if the cursor gives ids 1, 2, 3, then id 3 is drawn first. Adapter positions still
            // equal list indexes.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            mRVHistory.setLayoutManager(linearLayoutManager);
            // The adapter holds the shared static list itself, so removing items from it in
            // deleteData shows after notifyDataSetChanged.
            historyAdapter = new HistoryAdapter(activity, ALHistoryData, HistoryActivity.this);
            mRVHistory.setAdapter(historyAdapter);

        }
    }

    // Deletes a record after confirmation
    @Override
    public void deleteData(int pos) {
        // Taps within 1000 ms of the last accepted one are ignored. For example, with the last tap
        // at 5000 ms, a tap at 5600 gives 600 < 1000 and is dropped, while a tap at 6200 gives
        // 1200 and is accepted, setting the time to 6200.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // A final copy lets the anonymous dialog listener capture the position.
        final int position = pos;

        android.support.v7.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(activity);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(activity);
        }
        builder.setTitle("Delete Data")
                .setMessage("Are you sure you want to delete this record?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dataBaseHelper.deleteData(String.valueOf(ALHistoryData.get(position).getId()));
                        ALHistoryData.remove(position);

                        // The whole list is refreshed rather than one removed item. The
                        // empty-state toggle then covers the case of deleting the last record.
                        historyAdapter.notifyDataSetChanged();
                        if (ALHistoryData.size() == 0) {
                            mTVNoData.setVisibility(View.VISIBLE);
                            mRVHistory.setVisibility(View.GONE);
                        } else {
                            mTVNoData.setVisibility(View.GONE);
                            mRVHistory.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    // Opens the selected record, after an interstitial ad when one is shown
    @Override
    public void viewData(int pos) {
        // All three paths open DisplayRecord with the same extras. The ad check and the return
        // value of requestNewInterstitial decide whether it opens at once or only after the
        // interstitial is closed.
        final int position = pos;
        if (GlobalData.isNeedToAdShow(activity)) {
            if (!CashCalculatorApplication.getInstance().requestNewInterstitial()) {
                Intent viewIntent = new Intent(activity, DisplayRecord.class);
                // Must run before the extras are added, because the extras read the fields it
                // fills.
                getArrayData(position);
                viewIntent.putExtra("from", "history");
                viewIntent.putExtra("Remark", Remark);
                viewIntent.putExtra("RS2000", RS2000);
                viewIntent.putExtra("RS500", RS500);
                viewIntent.putExtra("RS200", RS200);
                viewIntent.putExtra("RS100", RS100);
                viewIntent.putExtra("RS50", RS50);
                viewIntent.putExtra("RS20", RS20);
                viewIntent.putExtra("RS10", RS10);
                viewIntent.putExtra("RS5", RS5);
                viewIntent.putExtra("RS2", RS2);
                viewIntent.putExtra("RS1", RS1);
                viewIntent.putExtra("total", Total);
                startActivity(viewIntent);
            } else {
                // The listener goes on the interstitial held by the application object. In this
                // branch, navigation happens only in onAdClosed.
                CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // On close, the listener, ad and request are cleared, and LoadAds runs so
                        // a fresh interstitial can be prepared. The record screen opens after
                        // that.
                        CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(null);
                        CashCalculatorApplication.getInstance().mInterstitialAd = null;
                        CashCalculatorApplication.getInstance().ins_adRequest = null;
                        CashCalculatorApplication.getInstance().LoadAds();

                        Intent viewIntent = new Intent(activity, DisplayRecord.class);
                        getArrayData(position);
                        viewIntent.putExtra("from", "history");
                        viewIntent.putExtra("Remark", Remark);
                        viewIntent.putExtra("RS2000", RS2000);
                        viewIntent.putExtra("RS500", RS500);
                        viewIntent.putExtra("RS200", RS200);
                        viewIntent.putExtra("RS100", RS100);
                        viewIntent.putExtra("RS50", RS50);
                        viewIntent.putExtra("RS20", RS20);
                        viewIntent.putExtra("RS10", RS10);
                        viewIntent.putExtra("RS5", RS5);
                        viewIntent.putExtra("RS2", RS2);
                        viewIntent.putExtra("RS1", RS1);
                        viewIntent.putExtra("total", Total);
                        startActivity(viewIntent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // Failure here is only logged; this listener does not open the record.
                        Log.e("", "onAdFailedToLoad: ");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("", "onAdLoaded: ");
                    }
                });
            }
        }else {
            Intent viewIntent = new Intent(activity, DisplayRecord.class);
            getArrayData(position);
            viewIntent.putExtra("from", "history");
            viewIntent.putExtra("Remark", Remark);
            viewIntent.putExtra("RS2000", RS2000);
            viewIntent.putExtra("RS500", RS500);
            viewIntent.putExtra("RS200", RS200);
            viewIntent.putExtra("RS100", RS100);
            viewIntent.putExtra("RS50", RS50);
            viewIntent.putExtra("RS20", RS20);
            viewIntent.putExtra("RS10", RS10);
            viewIntent.putExtra("RS5", RS5);
            viewIntent.putExtra("RS2", RS2);
            viewIntent.putExtra("RS1", RS1);
            viewIntent.putExtra("total", Total);
            startActivity(viewIntent);
        }
    }

    // Shares a text summary of the selected record
    @Override
    public void shareData(int pos) {
        // Builds a text summary where each denomination's value is its stored count times its face
        // value, and shares it through a chooser.
        String rs2000 = null;
        String rs500 = null;
        String rs200 = null;
        String rs100 = null;
        String rs50 = null;
        String rs20 = null;
        String rs10 = null;
        String rs5 = null;
        String rs2 = null;
        String rs1 = null;

        // Groups thousands and keeps up to three decimals without trailing zeros, using the
        // default locale's symbols. For example, a count of "3" for 2000 gives 6000.0, formatted
        // as "6,000".
        DecimalFormat formatter = new DecimalFormat("###,###.###");
        String formatOfNumber;
        getArrayData(pos);

        if (RS2000 != null && !RS2000.isEmpty()) {
            // Double.parseDouble throws NumberFormatException on text that is not numeric, and
            // nothing here catches it. Stored counts must therefore be numeric or empty.
            formatOfNumber = formatter.format(Double.parseDouble(RS2000) * 2000);
            rs2000 = formatOfNumber;
        } else {
            // A null or empty count gets the value "0".
            rs2000 = String.valueOf(0);
        }
        if (RS500 != null && !RS500.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS500) * 500);
            rs500 = formatOfNumber;
        } else {
            rs500 = String.valueOf(0);
        }
        if (RS200 != null && !RS200.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS200) * 200);
            rs200 = formatOfNumber;
        } else {
            rs200 = String.valueOf(0);
        }
        if (RS100 != null && !RS100.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS100) * 100);
            rs100 = formatOfNumber;
        } else {
            rs100 = String.valueOf(0);
        }
        if (RS50 != null && !RS50.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS50) * 50);
            rs50 = formatOfNumber;
        } else {
            rs50 = String.valueOf(0);
        }
        if (RS20 != null && !RS20.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS20) * 20);
            rs20 = formatOfNumber;
        } else {
            rs20 = String.valueOf(0);
        }
        if (RS10 != null && !RS10.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS10) * 10);
            rs10 = formatOfNumber;
        } else {
            rs10 = String.valueOf(0);
        }
        if (RS5 != null && !RS5.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS5) * 5);
            rs5 = formatOfNumber;
        } else {
            rs5 = String.valueOf(0);
        }
        if (RS2 != null && !RS2.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS2) * 2);
            rs2 = formatOfNumber;
        } else {
            rs2 = String.valueOf(0);
        }
        if (RS1 != null && !RS1.isEmpty()) {
            formatOfNumber = formatter.format(Double.parseDouble(RS1) * 1);
            rs1 = formatOfNumber;
        } else {
            rs1 = String.valueOf(0);
        }
        // Each line has the form "₹ face X count=value", using the raw count string. The stored
        // Total is appended as it is, not summed again here.
        String shareData = "₹ 2000 X " + RS2000 + "=" + rs2000 + "\n ₹ 500 X " + RS500 + "=" + rs500 + "\n ₹ 200 X " + RS200 + "=" + rs200 + "\n ₹ 100 X" + RS100 + "=" + rs100 + "\n ₹ 50 X" + RS50 + "=" + rs50 + "\n ₹ 20 X" + RS20 + "=" + rs20 + "\n ₹ 10 X" + RS10 + "=" + rs10 + "\n ₹ 5 X" + RS5 + "=" + rs5 + "\n ₹ 2 X" + RS2 + "=" + rs2 + "\n ₹ 1 X" + RS1 + "=" + rs1 + "\n Total =" + Total;

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareData);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
    }

    // Copies the record at the given index into the fields
    public void getArrayData(int pos) {
        // There is no bounds check, so pos must be a valid index in ALHistoryData or get throws
        // IndexOutOfBoundsException. The id and date are not copied.
        Remark = ALHistoryData.get(pos).getRemark();
        RS2000 = ALHistoryData.get(pos).getRS2000();
        RS500 = ALHistoryData.get(pos).getRS500();
        RS200 = ALHistoryData.get(pos).getRS200();
        RS100 = ALHistoryData.get(pos).getRS100();
        RS50 = ALHistoryData.get(pos).getRS50();
        RS20 = ALHistoryData.get(pos).getRS20();
        RS10 = ALHistoryData.get(pos).getRS10();
        RS5 = ALHistoryData.get(pos).getRS5();
        RS2 = ALHistoryData.get(pos).getRS2();
        RS1 = ALHistoryData.get(pos).getRS1();
        Total = ALHistoryData.get(pos).getTotal();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While ads are shown, a native ad is loaded into the frame only when the list holds at
        // most two records. For example, 2 records load an ad, while 3 hide the frame.
        if (GlobalData.isNeedToAdShow(activity)) {
            ic_removeads.setVisibility(View.VISIBLE);
            rotation = AnimationUtils.loadAnimation(HistoryActivity.this, R.anim.shake_anim);
            rotation.setRepeatCount(0);
            ic_removeads.startAnimation(rotation);
            // The remove-ads shake replays on each resume, not only on the first creation.
            if (ALHistoryData != null && ALHistoryData.size() <= 2) {
                NativeAdvanceHelper.loadAd(activity, mFrameLayout);
            } else {
                mFrameLayout.setVisibility(View.GONE);
            }
        } else {
            ic_removeads.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
        }
        // This does not reload from the database. It rebuilds the layout manager and adapter over
        // the list as getDataFromDB left it, minus any deletions.
        if (ALHistoryData != null) {
            if (ALHistoryData.size() == 0) {
                mTVNoData.setVisibility(View.VISIBLE);
                mRVHistory.setVisibility(View.GONE);
                Log.e("Text", "getDataFromDB: in if resume");
            } else {
                Log.e("Text", "getDataFromDB: in else resume");
                mTVNoData.setVisibility(View.GONE);
                mRVHistory.setVisibility(View.VISIBLE);
                linearLayoutManager = new LinearLayoutManager(HistoryActivity.this);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                mRVHistory.setLayoutManager(linearLayoutManager);
                historyAdapter = new HistoryAdapter(activity, ALHistoryData, HistoryActivity.this);
                mRVHistory.setAdapter(historyAdapter);
            }
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Closes the progress dialog if it is still open before reporting success.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        // The flag is saved before removeAds runs, so the ad check inside removeAds runs after the
        // new value is stored.
        SharedPrefs.savePref(HistoryActivity.this, "is_ads_removed", true);
        removeAds();
        GlobalData.showAlert(activity, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    /**
     * Restored purchases are not acted on here.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Billing errors are not handled here, so the user sees no message for them.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Nothing waits for this callback; purchaseItem checks only that the processor is not null.
     */
    @Override
    public void onBillingInitialized() {
    }
}
