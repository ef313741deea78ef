/*
 * Lets the user type how many notes or coins they hold of ten face values, from 2000 down to 1,
 * and shows the running results. Every edit to a count field recalculates that field's amount, the
 * grand total, the total number of pieces, and the total in words. Save checks the input, may
 * first route through an interstitial ad, writes a database row, opens DisplayRecord with the same
 * values, and then clears the form. The drawer, share, rate and purchase paths all share the
 * drawer and icon fields set up in init(). A completed purchase stores an "is_ads_removed"
 * preference, and GlobalData.isNeedToAdShow is then used to decide which toolbar icon to show.
 */
package com.belnotix.money.counter.calculator.currency.india.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belnotix.appcenter.utils.RateDialog;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.money.counter.calculator.currency.india.CashCalculatorApplication;
import com.belnotix.money.counter.calculator.currency.india.DataBaseHelper;
import com.belnotix.money.counter.calculator.currency.india.R;
import com.belnotix.money.counter.calculator.currency.india.utils.GlobalData;
import com.google.android.gms.ads.AdListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the drawer menu listener, click listener, text watcher for all ten count
 * fields, and billing handler, so every event below arrives at this single instance.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, TextWatcher, BillingProcessor.IBillingHandler {

    DrawerLayout drawer;
    Activity activity;
    Animation rotation;
    ImageView iv_share, ic_removeads,mIVmenu,mIVback;
    TextToSpeech textToSpeech;
    NavigationView navigationView;
    Toolbar toolbar;
    private TextView mTVDate, mTVTotalNotes, mTVResult2000, mTVResult500, mTVResult200, mTVResult100, mTVResult50, mTVResult20, mTVResult10, mTVResult5, mTVResult2, mTVResult1, mTVTotal, mTVWord;
    private EditText mET2000, mET500, mET200, mET100, mET50, mET20, mET10, mET5, mET2, mET1, mETRemark;
    String return_val_in_english;
    DataBaseHelper dataBaseHelper;
    /**
     * Holds the last computed amount for each field. Only the field that changed is recomputed, so
     * the total in onTextChanged adds the new value to the cached values of the other nine fields.
     * All start at 0, so the first keystroke gives a correct total.
     */
    double amount2000 = 0, amount500 = 0, amount200 = 0, amount100 = 0, amount50 = 0, amount20 = 0, amount10 = 0, amount5 = 0, amount2 = 0, amount1 = 0;
    /**
     * These are piece counts, recomputed in full on every text change. In saveData, a local String
     * named Total hides the Total field.
     */
    long T2000, T500, T200, T100, T50, T20, T10, T5, T2, T1, Total;

    BillingProcessor billingProcessor;
    ProgressDialog upgradeDialog;
    /**
     * Both keys are read from string resources in onCreate before the BillingProcessor is built,
     * which is why they start out empty here.
     */
    String ProductKey = "", LicenseKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        activity = this;
        dataBaseHelper = new DataBaseHelper(this);
        // init() must run after setContentView because every findViewById call resolves against
        // the drawer layout set just above.
        init();

        ProductKey = getString(R.string.ads_product_key);
        LicenseKey = getString(R.string.licenseKey);
        // Passing this as the handler routes purchase results to onProductPurchased and
        // onBillingError in this class. initialize() starts the connection, and
        // onBillingInitialized takes no action when it completes.
        billingProcessor = new BillingProcessor(activity, LicenseKey, this);
        billingProcessor.initialize();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mIVmenu=findViewById(R.id.mIVmenu);
        drawer = findViewById(R.id.drawer_layout);
         mIVback =findViewById(R.id.mIVback);

        mIVback.setOnClickListener(this);
        mIVmenu.setOnClickListener(this);
        mTVDate = findViewById(R.id.mTVDate);
        TextView mTVweek = findViewById(R.id.mTVweek);
        mTVTotalNotes = findViewById(R.id.mTVTotalNotes);
        mTVResult2000 = findViewById(R.id.mTVresult2000);
        mTVResult500 = findViewById(R.id.mTVresult500);
        mTVResult200 = findViewById(R.id.mTVresult200);
        mTVResult100 = findViewById(R.id.mTVresult100);
        mTVResult50 = findViewById(R.id.mTVresult50);
        mTVResult20 = findViewById(R.id.mTVresult20);
        mTVResult10 = findViewById(R.id.mTVresult10);
        mTVResult5 = findViewById(R.id.mTVresult5);
        mTVResult2 = findViewById(R.id.mTVresult2);
        mTVResult1 = findViewById(R.id.mTVresult1);
        mTVTotal = findViewById(R.id.mTVtotal);
        mTVWord = findViewById(R.id.mTVword);

        mET2000 = findViewById(R.id.mET2000);
        mET500 = findViewById(R.id.mET500);
        mET200 = findViewById(R.id.mET200);
        mET100 = findViewById(R.id.mET100);
        mET50 = findViewById(R.id.mET50);
        mET20 = findViewById(R.id.mET20);
        mET10 = findViewById(R.id.mET10);
        mET5 = findViewById(R.id.mET5);
        mET2 = findViewById(R.id.mET2);
        mET1 = findViewById(R.id.mET1);

        mETRemark = findViewById(R.id.mETremark);

        // The same watcher is attached to all ten count fields. onTextChanged works out which
        // field fired by comparing the changed text with each field's text.
        mET2000.addTextChangedListener(this);
        mET500.addTextChangedListener(this);
        mET200.addTextChangedListener(this);
        mET100.addTextChangedListener(this);
        mET50.addTextChangedListener(this);
        mET20.addTextChangedListener(this);
        mET10.addTextChangedListener(this);
        mET5.addTextChangedListener(this);
        mET2.addTextChangedListener(this);
        mET1.addTextChangedListener(this);

        findViewById(R.id.mBTview).setOnClickListener(this);
        findViewById(R.id.mBTsave).setOnClickListener(this);

        // The speech engine initialises asynchronously. US English is set only if the callback
        // does not report ERROR. The engine is stopped in onPause and shut down in onDestroy.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        // The date appears as two-digit day, two-digit month and four-digit year, separated by
        // hyphens. The line below shows the full weekday name using the default locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        mTVDate.setText(sdf.format(new Date()));
        mTVweek.setText(new SimpleDateFormat("EEEE").format(new Date()));

        ic_removeads = findViewById(R.id.iv_remove_Ads);
        iv_share = findViewById(R.id.iv_share);

        ic_removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseItem();
            }
        });

        // While ads are still needed, the remove-ads icon is shown and shaken once. Otherwise it
        // is hidden and the share icon is shown in its place. removeAds() and onResume() repeat
        // this same check.
        if (GlobalData.isNeedToAdShow(activity)) {
            ic_removeads.setVisibility(View.VISIBLE);
            rotation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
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

        navigationView = findViewById(R.id.nav_view);
        // Only the first three drawer items receive this action view, so the menu must contain at
        // least three items or getItem will throw.
        navigationView.getMenu().getItem(0).setActionView(R.layout.menu_layout);
        navigationView.getMenu().getItem(1).setActionView(R.layout.menu_layout);
        navigationView.getMenu().getItem(2).setActionView(R.layout.menu_layout);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Builds a plain-text share message that includes a store link made from the package name. Any
     * exception, such as no app being able to handle the chooser, is printed and otherwise
     * ignored.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            String content = "Download this amazing " + activity.getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
            content += ("https://play.google.com/store/apps/details?id=" + activity.getPackageName()) + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void rateApp() {
        // Tries the market: scheme first. If no installed app can open it,
        // ActivityNotFoundException is caught and the same details page is opened as a web URL.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Open the store page in its own task without keeping it in the history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Asks the user to confirm before starting a purchase. The progress dialog is shown around
     * purchase() and dismissed as soon as that call returns. onProductPurchased also dismisses it
     * if it is still showing.
     */
    private void purchaseItem() {

        if (billingProcessor != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            upgradeDialog = ProgressDialog.show(activity, "Please wait", "", true);
                            billingProcessor.purchase(activity, ProductKey, "");
                            upgradeDialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (upgradeDialog != null && upgradeDialog.isShowing()) {
                        upgradeDialog.dismiss();
                    }
                }
            }).setCancelable(false);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // This branch is reached only if billingProcessor is null. It logs the problem, closes
            // any progress dialog still open, and shows a generic error alert.
            Log.e("TAG", "onClick: billPr == null");
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            GlobalData.showAlert(activity, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon and the menu icon behave the same way: each one toggles the drawer on its
        // start edge.
        switch (v.getId()) {
            case R.id.mIVback:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.mIVmenu:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.mBTview:
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
                break;
            case R.id.mBTsave:
                // Saving requires a remark that is not blank after trimming, and at least one
                // count field that is not blank. Otherwise it shows a toast saying which of the
                // two is missing.
                if (!mETRemark.getText().toString().trim().equals("")
                        && !mETRemark.getText().toString().trim().isEmpty()) {
                    if (!mET2000.getText().toString().trim().equals("") ||
                            !mET500.getText().toString().trim().equals("") ||
                            !mET200.getText().toString().trim().equals("") ||
                            !mET50.getText().toString().trim().equals("") ||
                            !mET20.getText().toString().trim().equals("") ||
                            !mET10.getText().toString().trim().equals("") ||
                            !mET5.getText().toString().trim().equals("") ||
                            !mET2.getText().toString().trim().equals("") ||
                            !mET1.getText().toString().trim().equals("") ||
                            !mET100.getText().toString().trim().equals("")) {

                        // When ads are needed and requestNewInterstitial() returns true, saving
                        // waits until the listener's onAdClosed runs. In every other case,
                        // saveData runs at once.
                        if (GlobalData.isNeedToAdShow(activity)) {
                            if (CashCalculatorApplication.getInstance().requestNewInterstitial()) {
                                CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        // On close, the listener and the stored ad and request
                                        // references are cleared, LoadAds() is called, and only
                                        // then is the data saved. The failed and loaded callbacks
                                        // only write to the log.
                                        CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(null);
                                        CashCalculatorApplication.getInstance().mInterstitialAd = null;
                                        CashCalculatorApplication.getInstance().ins_adRequest = null;
                                        CashCalculatorApplication.getInstance().LoadAds();

                                        saveData();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                        Log.e("", "onAdFailedToLoad: ");
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        Log.e("", "onAdLoaded: ");
                                    }
                                });
                            } else {
                                saveData();
                            }
                        } else {
                            saveData();
                        }

                    } else {
                        Toast.makeText(activity, "Enter value first", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Enter Remark", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The pattern groups by thousands and allows up to three fraction digits. For example, a
        // count of 3 in the 2000 field gives 6000.0, which is shown as "= 6,000".
        DecimalFormat decimalFormat = new DecimalFormat("###,###.###");
        // Identifies the source field by comparing the hash code of its Editable with that of s.
        // The first field that matches in this chain is the one recomputed. If none matches, the
        // cached amounts are left as they are.
        if (mET2000.getText().hashCode() == s.hashCode()) {
            amount2000 = result(mET2000, 2000);
            mTVResult2000.setText("= " + decimalFormat.format(amount2000));
        } else if (mET500.getText().hashCode() == s.hashCode()) {
            amount500 = result(mET500, 500);
            mTVResult500.setText("= " + decimalFormat.format(amount500));
        } else if (mET200.getText().hashCode() == s.hashCode()) {
            amount200 = result(mET200, 200);
            mTVResult200.setText("= " + decimalFormat.format(amount200));
        } else if (mET100.getText().hashCode() == s.hashCode()) {
            amount100 = result(mET100, 100);
            mTVResult100.setText("= " + decimalFormat.format(amount100));
        } else if (mET50.getText().hashCode() == s.hashCode()) {
            amount50 = result(mET50, 50);
            mTVResult50.setText("= " + decimalFormat.format(amount50));
        } else if (mET20.getText().hashCode() == s.hashCode()) {
            amount20 = result(mET20, 20);
            mTVResult20.setText("= " + decimalFormat.format(amount20));
        } else if (mET10.getText().hashCode() == s.hashCode()) {
            amount10 = result(mET10, 10);
            mTVResult10.setText("= " + decimalFormat.format(amount10));
        } else if (mET5.getText().hashCode() == s.hashCode()) {
            amount5 = result(mET5, 5);
            mTVResult5.setText("= " + decimalFormat.format(amount5));
        } else if (mET2.getText().hashCode() == s.hashCode()) {
            amount2 = result(mET2, 2);
            mTVResult2.setText("= " + decimalFormat.format(amount2));
        } else if (mET1.getText().hashCode() == s.hashCode()) {
            amount1 = result(mET1, 1);
            mTVResult1.setText("= " + decimalFormat.format(amount1));
        }

        // Sums the ten cached amounts. For example, 3 × 2000 plus 4 × 10 gives 6040, which is
        // shown as the Rs resource followed by "6,040". The total is cast to long before being
        // passed to EnglishNumberToWords.convert, and the result goes to mTVWord.
        double total = amount2000 + amount500 + amount200 + amount100 + amount50 + amount20 + amount10 + amount5 + amount2 + amount1;
        mTVTotal.setText(getResources().getString(R.string.Rs) + decimalFormat.format(total));

        return_val_in_english = EnglishNumberToWords.convert((long) total);
        mTVWord.setText(return_val_in_english);
        Log.e("return_val_in_english", "onTextChanged: " + return_val_in_english);
        // Each count is taken from result() with a multiplier of 1. An empty field is set to 0
        // directly, and non-numeric text also yields 0 through result's catch. With the example
        // above, 3 + 4 gives a total of 7 pieces.
        if (!mET2000.getText().toString().isEmpty()) {
            T2000 = (long) result(mET2000, 1);
        } else {
            T2000 = 0;
        }
        if (!mET500.getText().toString().isEmpty()) {
            T500 = (long) result(mET500, 1);
        } else {
            T500 = 0;
        }
        if (!mET200.getText().toString().isEmpty()) {
            T200 = (long) result(mET200, 1);
        } else {
            T200 = 0;
        }
        if (!mET100.getText().toString().isEmpty()) {
            T100 = (long) result(mET100, 1);
        } else {
            T100 = 0;
        }
        if (!mET50.getText().toString().isEmpty()) {
            T50 = (long) result(mET50, 1);
        } else {
            T50 = 0;
        }
        if (!mET20.getText().toString().isEmpty()) {
            T20 = (long) result(mET20, 1);
        } else {
            T20 = 0;
        }
        if (!mET10.getText().toString().isEmpty()) {
            T10 = (long) result(mET10, 1);
        } else {
            T10 = 0;
        }
        if (!mET5.getText().toString().isEmpty()) {
            T5 = (long) result(mET5, 1);
        } else {
            T5 = 0;
        }
        if (!mET2.getText().toString().isEmpty()) {
            T2 = (long) result(mET2, 1);
        } else {
            T2 = 0;
        }
        if (!mET1.getText().toString().isEmpty()) {
            T1 = (long) result(mET1, 1);
        } else {
            T1 = 0;
        }

        Total = T2000 + T500 + T200 + T100 + T50 + T20 + T10 + T5 + T2 + T1;
        mTVTotalNotes.setText(Total + "");
    }

    /**
     * Both of these watcher callbacks are left empty. All the work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Parses the entire field as a long and multiplies it by the face value as a double. An empty
     * string, non-digit text, or a number beyond the long range throws NumberFormatException,
     * which is caught, so the method returns 0. For example, "12" with 500 returns 6000.0.
     */
    public double result(EditText countField, int number) {
        double amount = 0;
        try {
            amount = (Long.valueOf(countField.getText().toString()) * (double) number);
        } catch (NumberFormatException e) {
        }
        return amount;
    }

    /**
     * The stored values are the raw field strings, so empty fields are saved as empty strings.
     * Total is the displayed text, including the Rs prefix and thousands separators.
     */
    public void saveData() {
        String RS2000 = mET2000.getText().toString();
        String RS500 = mET500.getText().toString();
        String RS200 = mET200.getText().toString();
        String RS100 = mET100.getText().toString();
        String RS50 = mET50.getText().toString();
        String RS20 = mET20.getText().toString();
        String RS10 = mET10.getText().toString();
        String RS5 = mET5.getText().toString();
        String RS2 = mET2.getText().toString();
        String RS1 = mET1.getText().toString();
        String Total = mTVTotal.getText().toString();
        String Remark = mETRemark.getText().toString();
        // The remark is checked again here because this method is also reached later through the
        // ad's onAdClosed callback. An empty remark results in silently doing nothing.
        if (!Remark.isEmpty()) {
            // Inserts the row with a timestamp from getDateTime(). If the insert returns false,
            // the form is kept as it is and only a failure toast is shown.
            boolean checkInsertData = dataBaseHelper.insertUserData(RS2000, RS500, RS200, RS100, RS50, RS20, RS10, RS5, RS2, RS1, Total, Remark, getDateTime());
            if (checkInsertData) {
                Intent intent = new Intent(MainActivity.this, DisplayRecord.class);
                intent.putExtra("from", "main");
                intent.putExtra("RS2000", RS2000);
                intent.putExtra("RS500", RS500);
                intent.putExtra("RS200", RS200);
                intent.putExtra("RS100", RS100);
                intent.putExtra("RS50", RS50);
                intent.putExtra("RS20", RS20);
                intent.putExtra("RS10", RS10);
                intent.putExtra("RS5", RS5);
                intent.putExtra("RS2", RS2);
                intent.putExtra("RS1", RS1);
                intent.putExtra("Total", Total);
                intent.putExtra("Remark", Remark);
                // The values were already copied into the intent, so clearing the fields
                // afterwards does not change what DisplayRecord receives.
                startActivity(intent);

                // Each setText("") fires onTextChanged, which resets the cached amounts and counts
                // to 0. The remark field is not watched, so clearing it recomputes nothing.
                mET2000.setText("");
                mET500.setText("");
                mET200.setText("");
                mET100.setText("");
                mET50.setText("");
                mET20.setText("");
                mET10.setText("");
                mET5.setText("");
                mET2.setText("");
                mET1.setText("");
                // This overrides the zero total that the clears above just wrote through
                // onTextChanged, so the total field ends up showing "00" with no Rs prefix.
                mTVTotal.setText("00");
                mETRemark.setText("");

                Toast.makeText(activity, "Saved Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Data not Saved", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Produces the timestamp stored with each row: year-month-day followed by 24-hour time to the
     * second.
     */
    private String getDateTime() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Called after the purchase preference is saved, so GlobalData.isNeedToAdShow can reflect the
     * change when the icons are refreshed.
     */
    private void removeAds() {
        if (GlobalData.isNeedToAdShow(activity)) {
            ic_removeads.setVisibility(View.VISIBLE);
            rotation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            rotation.setRepeatCount(0);
            ic_removeads.startAnimation(rotation);
        } else {
            ic_removeads.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (textToSpeech != null) {
            // stop() only interrupts speech that is currently playing. The engine itself stays
            // alive until shutdown() runs in onDestroy.
            textToSpeech.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Billing results go to billingProcessor first. The superclass handles the result only
        // when the processor reports that it did not consume it.
        if (billingProcessor != null) {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Any product id passed to this callback is treated as removing ads. It closes the
        // progress dialog, saves the flag, refreshes the icons, and confirms with an alert.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(this, "is_ads_removed", true);
        removeAds();
        GlobalData.showAlert(activity, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    /**
     * Restored purchase history and billing errors are received here but not acted on.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so the icons match the ad state whenever the user returns to
        // this screen.
        if (GlobalData.isNeedToAdShow(activity)) {
            ic_removeads.setVisibility(View.VISIBLE);
            rotation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            rotation.setRepeatCount(0);
            ic_removeads.startAnimation(rotation);
        } else {
            ic_removeads.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Opens history, shares the app, or opens the store page, depending on the item. The drawer is
     * closed in every case, and true is returned to mark the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        if (id == R.id.history) {
            startActivity(new Intent(MainActivity.this, HistoryActivity.class));
        } else if (id == R.id.share_app) {
            shareApp();
        } else if (id == R.id.rate_app) {
            rateApp();
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While ads are needed, back finishes the activity directly. Otherwise it hands off to
        // RateDialog.ratingDialog and does not call finish() here.
        if (GlobalData.isNeedToAdShow(activity)) {
            finish();
        } else {
            RateDialog.ratingDialog(activity);
        }
    }
}
