/*
 * Static helpers for the calculator screens: an ad check based on a saved preference flag, and an
 * alert with one button.
 */
package com.belnotix.money.counter.calculator.currency.india.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.belnotix.appcenter.utils.SharedPrefs;

public class GlobalData {

    // Ads are shown until the ad-removal product has been bought
    public static boolean isNeedToAdShow(Context context) {
        // The flag reads false when it was never saved, so ads show until something saves true
        // under this key.
        return !SharedPrefs.getBoolean(context, "is_ads_removed");
    }

    public static void showAlert(Activity activity, String title, String message) {
        // The OK button has no listener, and AlertDialog still dismisses the dialog when it is
        // tapped.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
