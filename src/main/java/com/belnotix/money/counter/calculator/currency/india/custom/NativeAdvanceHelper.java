/*
 * Requests one native ad, using the ad unit id from resources, for a FrameLayout placeholder
 * supplied by the caller. When the ad loads, the listener builds a minimal ad view holding only a
 * headline, registers the ad with it and swaps it into the placeholder. When the load fails, the
 * ad listener hides the placeholder. Both callbacks keep references to the activity and the frame
 * and use them whenever the answer arrives.
 */
package com.belnotix.money.counter.calculator.currency.india.custom;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnotix.money.counter.calculator.currency.india.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdvanceHelper {

    // Asks for a native ad: shows it in the placeholder when one arrives, hides the placeholder when none does
    public static void loadAd(final Activity activity, final FrameLayout frameLayout) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.addView(headline);
                        // The headline is registered as the ad's asset view before setNativeAd,
                        // which is the order the ads SDK expects, so taps on the headline count as
                        // ad clicks.
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(unifiedNativeAd);
                        // Clears any earlier ad or content, so repeated loads into the same frame
                        // do not stack views.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // GONE rather than INVISIBLE, so the empty placeholder takes no space in
                        // the layout.
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
