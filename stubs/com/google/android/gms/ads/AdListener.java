// Stand-in for Google Mobile Ads (play-services-ads is not served here): no ad ever loads, and no listener is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
