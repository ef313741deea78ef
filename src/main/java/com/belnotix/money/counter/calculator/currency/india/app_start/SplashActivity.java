/*
 * Shows a full-screen splash while it checks whether ad removal was bought, then moves on to the
 * next screen. onCreate sets up a BillingProcessor and binds the billing service. When the service
 * connects, checkLoadAds reads a cached flag or queries owned purchases, saves the result as
 * is_ads_removed, and schedules nextScreen after 1 s for buyers or 8 s otherwise. The pending
 * Runnable is shared with the lifecycle methods, which cancel it on pause and run nextScreen at
 * once on resume.
 */
package com.belnotix.money.counter.calculator.currency.india.app_start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.money.counter.calculator.currency.india.Activity.MainActivity;
import com.belnotix.money.counter.calculator.currency.india.CashCalculatorApplication;
import com.belnotix.money.counter.calculator.currency.india.R;
import com.belnotix.money.counter.calculator.currency.india.billing.InAppBillingHandler;
import com.belnotix.money.counter.calculator.currency.india.utils.GlobalData;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own BillingProcessor handler, but those callbacks only log; the decision about
 * ads comes from the bound service.
 */
public class SplashActivity extends Activity implements BillingProcessor.IBillingHandler {
    BillingProcessor billingProcessor;
    /**
     * Static handle to the live splash, set in onCreate and cleared in onDestroy.
     */
    public static SplashActivity instance;
    ProgressBar progressBar;
    TextView tv_loading;
    LoadingDots process_dots;
    String TAG = "TAG";
    private IInAppBillingService mService;
    /**
     * Created during construction on the main thread, so posted runnables run there and can start
     * activities.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Set by onPause, onStop and onDestroy; onResume uses it to tell a return from the background
     * apart from the first resume after onCreate.
     */
    private boolean is_pause = false;
    /**
     * Holds the most recently scheduled call to nextScreen so the lifecycle methods can cancel it;
     * it stays null until the billing check schedules one.
     */
    Runnable runnable;
    String ProductKey = "";
    String LicenseKey = "";
    /**
     * Navigation starts from these callbacks: a connection runs the purchase check, and a
     * disconnect drops the binder and falls back to the 8 s delay.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("checkLoadAds:", "onServiceDisconnected");
            mService = null;
            setAdDelay();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mService = IInAppBillingService.Stub.asInterface(iBinder);
            checkLoadAds();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why these calls come
        // first; together they give a full-screen splash with no title.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        tv_loading = findViewById(R.id.tv_loading);
        process_dots = findViewById(R.id.process_dots);

        ProductKey = getString(R.string.ads_product_key);
        LicenseKey = getString(R.string.licenseKey);
        // The processor is initialized here, and checkInAppPurchases reads it later as a fallback;
        // nothing here waits for it to finish.
        billingProcessor = new BillingProcessor(this, LicenseKey, this);
        billingProcessor.initialize();
        // Nothing is scheduled in onCreate; the next screen is scheduled only from the service
        // connection callbacks.
        bindServices();
    }

    private void nextScreen() {
        // There are three outcomes. If no ad is needed, the app goes to MainActivity. If an ad is
        // needed but requestNewInterstitial returns false, it goes straight to SplashHomeActivity.
        // Otherwise navigation waits for the ad's onAdClosed.
        if (GlobalData.isNeedToAdShow(SplashActivity.this)) {
            if (!CashCalculatorApplication.getInstance().requestNewInterstitial()) {

                startActivity(new Intent(this, SplashHomeActivity.class));
                finish();

            } else {
                // On close, the listener detaches itself, clears the application's ad and request,
                // and calls LoadAds so a fresh interstitial is prepared before SplashHomeActivity
                // opens.
                CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        CashCalculatorApplication.getInstance().mInterstitialAd.setAdListener(null);
                        CashCalculatorApplication.getInstance().mInterstitialAd = null;
                        CashCalculatorApplication.getInstance().ins_adRequest = null;
                        CashCalculatorApplication.getInstance().LoadAds();
                        startActivity(new Intent(SplashActivity.this, SplashHomeActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e(TAG, "onAdFailedToLoad: ");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e(TAG, "onAdLoaded: ");
                    }
                });
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void bindServices() {
        try {
            bindService(InAppBillingHandler.getBindServiceIntent(), mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLoadAds() {
        Log.e("checkLoadAds: ", "in-app purchase");

        // A cached true skips the service query and uses the short 1 s delay. A missing or false
        // flag always leads to a new query, so a false value can become true on a later launch.
        if (SharedPrefs.contain(getApplicationContext(), "is_ads_removed")) {
            if (!SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed")) {
                checkInAppPurchases(false);
            } else {
                setPurchasedSplashDelay();
            }
        } else {
            checkInAppPurchases(false);
        }
    }

    private void checkInAppPurchases(boolean isRemoveAds) {
        try {
            // Queries owned in-app items through billing API version 3. Response code 0 means
            // success; any other code goes to the 8 s ad delay.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.e("checkLoadAds:", "response --> " + response);
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int productCount = 0; productCount < purchaseDataList.size(); productCount++) {
                    Log.e("checkLoadAds: ", "purchaseDataList --> " + purchaseDataList.get(productCount));
                }

                // If the service reports no items, the BillingProcessor's own record of ProductKey
                // decides, and the result is saved to the preference.
                if (purchaseDataList.size() <= 0) {
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);

                    if (billingProcessor != null) {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingProcessor.isPurchased(ProductKey));

                        // These lists are only logged; the decision below depends on isPurchased
                        // alone.
                        List<String> listOwnedProducts = new ArrayList<>();
                        listOwnedProducts.addAll(billingProcessor.listOwnedProducts());
                        listOwnedProducts.clear();

                        listOwnedProducts.addAll(billingProcessor.listOwnedSubscriptions());
                        for (int j = 0; j < listOwnedProducts.size(); j++) {
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + listOwnedProducts.get(j));
                        }

                        if (billingProcessor.isPurchased(ProductKey)) {
                            SharedPrefs.savePref(this, "is_ads_removed", true);
                            setPurchasedSplashDelay();
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            SharedPrefs.savePref(this, "is_ads_removed", false);
                            setAdDelay();
                        }
                    } else {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        SharedPrefs.savePref(this, "is_ads_removed", false);
                        setAdDelay();
                    }
                } else {

                    Log.e("checkLoadAds:", "load ads (purchased)");

                    // The three lists are read at the same index. The loop stops at the first SKU
                    // that equals the ad-removal key, so the flag ends true if any owned item
                    // matches. For example, owned [other, adKey] gives false at index 0, then true
                    // and a break at index 1.
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);

                        if (sku.equals(getString(R.string.ads_product_key))) {
                            isRemoveAds = true;
                            break;
                        }else{
                            Log.e("checkLoadAds: ", "sku --> " + sku);
                            isRemoveAds = false;
                        }
                    }

                    if (isRemoveAds) {
                        SharedPrefs.savePref(this, "is_ads_removed", true);
                        setPurchasedSplashDelay();
                    } else {
                        SharedPrefs.savePref(this, "is_ads_removed", false);
                        setAdDelay();
                    }
                }
            } else {
                setAdDelay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setAdDelay();
        }
    }

    /**
     * A short 1000 ms wait for users who removed ads; storing the runnable lets the lifecycle
     * methods cancel it or run it early.
     */
    private void setPurchasedSplashDelay() {
        runnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        timeoutHandler.postDelayed(runnable, 1000);
    }

    /**
     * A longer 8000 ms wait, used on every path where ads may still show, including billing
     * errors, non-zero responses and service disconnects.
     */
    private void setAdDelay() {
        runnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        timeoutHandler.postDelayed(runnable, 8000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts an ad load on each resume when none is ready, so an ad may already be loaded by
        // the time nextScreen runs.
        if (!CashCalculatorApplication.getInstance().isLoaded()) {
            CashCalculatorApplication.getInstance().LoadAds();
        }
        // When the app returns from the background, the wait cancelled in onPause is not
        // restarted; navigation happens immediately instead.
        if (is_pause) {
            is_pause = false;
            // the billing check posts the next screen itself when it has not finished yet
            if (runnable != null) {
                timeoutHandler.removeCallbacks(runnable);
                nextScreen();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps nextScreen from starting an activity or showing an ad while the
        // splash is hidden.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(runnable);
        }
        is_pause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_pause = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps a destroyed activity from staying reachable through
        // instance.
        instance = null;
        is_pause = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Product Purchase Methods
     */

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Only logs; ad removal is decided by the service query, not by this callback.
        Log.e("checkLoadAds: ", "onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored");
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored isPurchased --> " + billingProcessor.isPurchased(ProductKey));
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e("checkLoadAds: ", "errorCode --> " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.e("checkLoadAds:", "onBillingInitialized");
        // Only logs; checkInAppPurchases reads isPurchased directly and does not wait for this
        // callback.
        Log.e("checkLoadAds:", "onBillingInitialized isPurchased --> " + billingProcessor.isPurchased(ProductKey));
    }


    /**
     * Fetches the advertising ID on a background thread, because the Play services call blocks,
     * and logs the result on the main thread.
     */
    public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "onPostExecute: advertId   " + s);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // If the lookup throws, adInfo stays null, getId raises a NullPointerException that is
            // caught, and the task returns null for onPostExecute to log.
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String advertId = null;
            try {
                advertId = adInfo.getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return advertId;
        }
    }
}
