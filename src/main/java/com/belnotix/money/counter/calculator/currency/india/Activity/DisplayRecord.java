/*
 * Shows one saved cash count. setData reads per-denomination note counts, a total and a remark
 * from the launching intent, and fills two text views per denomination: the count and its value.
 * When GlobalData says ads are due, init calls loadGiftAd. That sets up an animated gift icon that
 * appears once the application-wide interstitial ad is loaded; when tapped, it plays a burst
 * animation and requests the ad. The is_closed flag and the shared interstitial's listener tie the
 * tap handler, onResume and onDestroy together. When ads are not due, onResume shows the share
 * icon instead.
 */
package com.belnotix.money.counter.calculator.currency.india.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotix.money.counter.calculator.currency.india.CashCalculatorApplication;
import com.belnotix.money.counter.calculator.currency.india.R;
import com.belnotix.money.counter.calculator.currency.india.utils.GlobalData;
import com.google.android.gms.ads.AdListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DisplayRecord extends AppCompatActivity {
    /**
     * Note count entered for each denomination, shown exactly as the intent string carried it.
     */
    private TextView txtnote2000, txtnote500, txtnote200, txtnote100, txtnote50, txtnote20, txtnote10, txtnote5, txtnote2, txtnote1;
    /**
     * Value for each denomination, the count times the face value, formatted with thousands
     * grouping.
     */
    private TextView txt2000, txt500, txt200, txt100, txt50, txt20, txt10, txt5, txt2, txt1;
    private TextView txttotal;
    /**
     * iv_more_app and iv_blast are looked up only in loadGiftAd, so they stay null when ads were
     * not due at creation time.
     */
    private ImageView iv_share,iv_more_app,iv_blast;
    private TextView mTVRemark;
    ImageView mIVBack;
    /**
     * Same object as this, set in onCreate before init; shareApp reads resources and starts the
     * chooser through it.
     */
    Activity activity;
    /**
     * True until the user taps the gift icon, and set back to true only when the interstitial
     * reports it was closed; onResume reloads the ad only while it is true.
     */
    Boolean is_closed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_record);
        activity = this;
        // init must run before setData, because setData writes into the views that init looks up.
        init();
        setData();
    }


    private void init() {
        mIVBack = findViewById(R.id.ic_back);
        // The back icon behaves like the system back key and finishes this screen the same way.
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtnote2000 = findViewById(R.id.txtnote2000);
        txtnote500 = findViewById(R.id.txtnote500);
        txtnote200 = findViewById(R.id.txtnote200);
        txtnote100 = findViewById(R.id.txtnote100);
        txtnote50 = findViewById(R.id.txtnote50);
        txtnote20 = findViewById(R.id.txtnote20);
        txtnote10 = findViewById(R.id.txtnote10);
        txtnote5 = findViewById(R.id.txtnote5);
        txtnote2 = findViewById(R.id.txtnote2);
        txtnote1 = findViewById(R.id.txtnote1);

        txt2000 = findViewById(R.id.txt2000);
        txt500 = findViewById(R.id.txt500);
        txt200 = findViewById(R.id.txt200);
        txt100 = findViewById(R.id.txt100);
        txt50 = findViewById(R.id.txt50);
        txt20 = findViewById(R.id.txt20);
        txt10 = findViewById(R.id.txt10);
        txt5 = findViewById(R.id.txt5);
        txt2 = findViewById(R.id.txt2);
        txt1 = findViewById(R.id.txt1);

        txttotal = findViewById(R.id.txttotal);
        mTVRemark = findViewById(R.id.mTVRemark);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shareApp();
            }
        });
        // The gift-icon ad setup happens only if ads are due at creation; onResume checks the same
        // condition again on every resume.
        if (GlobalData.isNeedToAdShow(getApplicationContext())) {
            loadGiftAd();
        }
    }

    /**
     * Builds a plain-text message with the lowercased app name and a Play Store details link for
     * this package, and opens a system chooser. Any exception is printed, and the tap then does
     * nothing else.
     */
    private void shareApp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            String sAux = "Download this amazing ".concat(activity.getString(R.string.app_name).toLowerCase()).concat(" app from play store\n\n\n");
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            // The chooser shows the title "choose one" over the apps that accept a plain-text
            // send.
            activity.startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the gift icon and the burst view, starts loading the shared interstitial, and
     * installs the tap handler that requests the ad.
     */
    private void loadGiftAd() {
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The gift icon starts hidden with its looping fill animation already running, so it is
        // animating when loadInterstitialAd makes it visible after an ad is ready.
        iv_more_app.setVisibility(View.GONE);
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable fillingAnimation = (AnimationDrawable) iv_more_app.getBackground();
        fillingAnimation.start();
        loadInterstitialAd();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marking the ad as open stops onResume from calling loadInterstitialAd, which
                // could replace the listener this tap attaches while the ad is pending.
                is_closed = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                // The cast expects the burst view's background from the layout to be an
                // AnimationDrawable; any other drawable throws ClassCastException here.
                AnimationDrawable bursting = (AnimationDrawable) iv_blast.getBackground();
                bursting.start();
                // The boolean from requestNewInterstitial picks the path: false hides both icons
                // at once, while true attaches a listener that hides them when the ad closes,
                // fails or loads.
                if (!CashCalculatorApplication.getInstance().requestNewInterstitial()) {
                    iv_blast.setVisibility(View.GONE);
                    iv_more_app.setVisibility(View.GONE);
                    Log.e("else", "else");
                } else {
                    CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                            is_closed = true;
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            is_closed = false;
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when the application holds no interstitial. If one exists but is not loaded, it
     * is discarded and LoadAds builds a new one, which gets a listener that shows the gift icon on
     * load and hides it on failure. An already loaded ad shows the gift icon at once. The listener
     * call after LoadAds relies on LoadAds having assigned a new mInterstitialAd; exceptions in
     * this method are printed and swallowed.
     */
    private void loadInterstitialAd() {
        try {
            if (CashCalculatorApplication.getInstance().mInterstitialAd != null) {
                if (!CashCalculatorApplication.getInstance().mInterstitialAd.isLoaded()) {
                    // Detaching the listener before dropping the reference keeps callbacks from
                    // the discarded ad from reaching this screen's views.
                    CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(null);
                    CashCalculatorApplication.getInstance().mInterstitialAd = null;
                    CashCalculatorApplication.getInstance().ins_adRequest = null;
                    CashCalculatorApplication.getInstance().LoadAds();
                    CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("load", "load");
                            iv_more_app.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            iv_more_app.setVisibility(View.GONE);

                        }
                    });
                } else {
                    Log.e("if", "if");
                    // The ad is already loaded, so no new request is made and the gift icon is
                    // shown immediately.
                    iv_more_app.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches read the same extras and fill the views the same way; they differ only in the
     * key for the total. The "from" extra must be present, since equals is called on it directly.
     * Each non-empty count must parse as a double, or parseDouble throws NumberFormatException. A
     * null or empty count shows "0" in both of its views.
     */
    @SuppressLint("SetTextI18n")
    public void setData() {
        Intent i = getIntent();
        if (i != null) {

            // The launcher marked "main" sends the total under "Total"; any other value of "from"
            // reads "total" instead.
            if (i.getStringExtra("from").equals("main")) {


                String remark = i.getStringExtra("Remark");
                String rs2000 = i.getStringExtra("RS2000");
                String rs500 = i.getStringExtra("RS500");
                String rs200 = i.getStringExtra("RS200");
                String rs100 = i.getStringExtra("RS100");
                String rs50 = i.getStringExtra("RS50");
                String rs20 = i.getStringExtra("RS20");
                String rs10 = i.getStringExtra("RS10");
                String rs5 = i.getStringExtra("RS5");
                String rs2 = i.getStringExtra("RS2");
                String rs1 = i.getStringExtra("RS1");
                String total = i.getStringExtra("Total");

                // The pattern groups thousands and keeps at most three fraction digits with
                // trailing zeros dropped, using the default locale's symbols. For example, a count
                // of 7 for 500 gives 3500.0, shown as "3,500", and 2.5 for 2000 gives 5000.0,
                // shown as "5,000".
                NumberFormat decimalFormat = new DecimalFormat("###,###.###");

                // The count text is copied as received, so "07" shows "07" in the count view but
                // "14,000" in the value view (7 × 2000).
                if (rs2000 != null && !rs2000.isEmpty()) {
                    txtnote2000.setText(rs2000);
                    txt2000.setText("" + decimalFormat.format(Double.parseDouble(rs2000) * 2000));
                } else {
                    txtnote2000.setText("0");
                    txt2000.setText("0");
                }

                if (rs500 != null && !rs500.isEmpty()) {
                    txtnote500.setText(rs500);
                    txt500.setText("" + decimalFormat.format(Double.parseDouble(rs500) * 500));
                } else {
                    txtnote500.setText("0");
                    txt500.setText("0");
                }

                if (rs200 != null && !rs200.isEmpty()) {
                    txtnote200.setText(rs200);
                    txt200.setText("" + decimalFormat.format(Double.parseDouble(rs200) * 200));
                } else {
                    txtnote200.setText("0");
                    txt200.setText("0");
                }

                if (rs100 != null && !rs100.isEmpty()) {
                    txtnote100.setText(rs100);
                    txt100.setText("" + decimalFormat.format(Double.parseDouble(rs100) * 100));
                } else {
                    txtnote100.setText("0");
                    txt100.setText("0");
                }

                if (rs50 != null && !rs50.isEmpty()) {
                    txtnote50.setText(rs50);
                    txt50.setText("" + decimalFormat.format(Double.parseDouble(rs50) * 50));
                } else {
                    txtnote50.setText("0");
                    txt50.setText("0");
                }

                if (rs20 != null && !rs20.isEmpty()) {
                    txtnote20.setText(rs20);
                    txt20.setText("" + decimalFormat.format(Double.parseDouble(rs20) * 20));
                } else {
                    txtnote20.setText("0");
                    txt20.setText("0");
                }

                if (rs10 != null && !rs10.isEmpty()) {
                    txtnote10.setText(rs10);
                    txt10.setText("" + decimalFormat.format(Double.parseDouble(rs10) * 10));
                } else {
                    txtnote10.setText("0");
                    txt10.setText("0");
                }

                if (rs5 != null && !rs5.isEmpty()) {
                    txtnote5.setText(rs5);
                    txt5.setText("" + decimalFormat.format(Double.parseDouble(rs5) * 5));
                } else {
                    txtnote5.setText("0");
                    txt5.setText("0");
                }

                if (rs2 != null && !rs2.isEmpty()) {
                    txtnote2.setText(rs2);
                    txt2.setText("" + decimalFormat.format(Double.parseDouble(rs2) * 2));
                } else {
                    txtnote2.setText("0");
                    txt2.setText("0");
                }

                if (rs1 != null && !rs1.isEmpty()) {
                    txtnote1.setText(rs1);
                    txt1.setText("" + decimalFormat.format(Double.parseDouble(rs1) * 1));
                } else {
                    txtnote1.setText("0");
                    txt1.setText("0");
                }

                // The total is shown as received, not recomputed from the counts; a missing total
                // or remark extra leaves that view empty, because TextView treats null as empty
                // text.
                txttotal.setText(total);
                mTVRemark.setText(remark);
            } else {
                // Same steps as the "main" branch, fed from the same extra keys apart from the
                // total.
                String remark = i.getStringExtra("Remark");
                String rs2000 = i.getStringExtra("RS2000");
                String rs500 = i.getStringExtra("RS500");
                String rs200 = i.getStringExtra("RS200");
                String rs100 = i.getStringExtra("RS100");
                String rs50 = i.getStringExtra("RS50");
                String rs20 = i.getStringExtra("RS20");
                String rs10 = i.getStringExtra("RS10");
                String rs5 = i.getStringExtra("RS5");
                String rs2 = i.getStringExtra("RS2");
                String rs1 = i.getStringExtra("RS1");
                // Lowercase key here, unlike "Total" in the "main" branch.
                String total = i.getStringExtra("total");

                NumberFormat decimalFormat = new DecimalFormat("###,###.###");

                if (rs2000 != null && !rs2000.isEmpty()) {
                    txtnote2000.setText(rs2000);
                    txt2000.setText("" + decimalFormat.format(Double.parseDouble(rs2000) * 2000));
                } else {
                    txtnote2000.setText("0");
                    txt2000.setText("0");
                }

                if (rs500 != null && !rs500.isEmpty()) {
                    txtnote500.setText(rs500);
                    txt500.setText("" + decimalFormat.format(Double.parseDouble(rs500) * 500));
                } else {
                    txtnote500.setText("0");
                    txt500.setText("0");
                }

                if (rs200 != null && !rs200.isEmpty()) {
                    txtnote200.setText(rs200);
                    txt200.setText("" + decimalFormat.format(Double.parseDouble(rs200) * 200));
                } else {
                    txtnote200.setText("0");
                    txt200.setText("0");
                }

                if (rs100 != null && !rs100.isEmpty()) {
                    txtnote100.setText(rs100);
                    txt100.setText("" + decimalFormat.format(Double.parseDouble(rs100) * 100));
                } else {
                    txtnote100.setText("0");
                    txt100.setText("0");
                }

                if (rs50 != null && !rs50.isEmpty()) {
                    txtnote50.setText(rs50);
                    txt50.setText("" + decimalFormat.format(Double.parseDouble(rs50) * 50));
                } else {
                    txtnote50.setText("0");
                    txt50.setText("0");
                }

                if (rs20 != null && !rs20.isEmpty()) {
                    txtnote20.setText(rs20);
                    txt20.setText("" + decimalFormat.format(Double.parseDouble(rs20) * 20));
                } else {
                    txtnote20.setText("0");
                    txt20.setText("0");
                }

                if (rs10 != null && !rs10.isEmpty()) {
                    txtnote10.setText(rs10);
                    txt10.setText("" + decimalFormat.format(Double.parseDouble(rs10) * 10));
                } else {
                    txtnote10.setText("0");
                    txt10.setText("0");
                }

                if (rs5 != null && !rs5.isEmpty()) {
                    txtnote5.setText(rs5);
                    txt5.setText("" + decimalFormat.format(Double.parseDouble(rs5) * 5));
                } else {
                    txtnote5.setText("0");
                    txt5.setText("0");
                }

                if (rs2 != null && !rs2.isEmpty()) {
                    txtnote2.setText(rs2);
                    txt2.setText("" + decimalFormat.format(Double.parseDouble(rs2) * 2));
                } else {
                    txtnote2.setText("0");
                    txt2.setText("0");
                }

                if (rs1 != null && !rs1.isEmpty()) {
                    txtnote1.setText(rs1);
                    txt1.setText("" + decimalFormat.format(Double.parseDouble(rs1) * 1));
                } else {
                    txtnote1.setText("0");
                    txt1.setText("0");
                }

                txttotal.setText(total);
                mTVRemark.setText(remark);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial lives in the application object and outlives this activity, so clearing
        // its listener stops its callbacks from touching this activity's views after destruction.
        if (CashCalculatorApplication.getInstance().mInterstitialAd != null) {
            CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Also runs right after onCreate, so on first start loadInterstitialAd is called again
        // after loadGiftAd already called it; when ads are due, the share icon is hidden.
        if (GlobalData.isNeedToAdShow(this)) {
            iv_share.setVisibility(View.GONE);
            // Skipped while a tapped ad is still open, so the listener from the tap handler is not
            // swapped out.
            if(is_closed) {
                loadInterstitialAd();
            }
        }else{
            // With no ads due, the share icon takes the place of the gift icon.
            iv_share.setVisibility(View.VISIBLE);
        }
    }
}
