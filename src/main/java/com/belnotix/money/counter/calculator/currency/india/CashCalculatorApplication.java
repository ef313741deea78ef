package com.belnotix.money.counter.calculator.currency.india;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CashCalculatorApplication extends Application {

    private static CashCalculatorApplication instance;
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CashCalculatorApplication getInstance() {
        return instance;
    }

    // Makes a new interstitial and asks it to load
    public void LoadAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        ins_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ins_adRequest);
    }

    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    // Shows the interstitial when one is loaded; the caller goes on when it closes
    public boolean requestNewInterstitial() {
        if (isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }
}
