/*
 * Shows one alert that either sends the user to this app's store page or finishes the current
 * screen. The Rate button tries the market: scheme first and falls back to the web page when no
 * app handles that scheme.
 */
package com.belnotix.appcenter.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;

import com.belnotix.appcenter.R;

public class RateDialog {

    // Asks to rate the app on its store page, or to leave the screen
    public static void ratingDialog(final Context context) {
        // The context must be an Activity: the Exit button casts it, and the dialog needs an
        // activity window to show in.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // When no installed app handles market: links, rateApp throws
                            // ActivityNotFoundException, which sends control to the web link
                            // below.
                            AppHelper.rateApp(context, "market://details?id=" + context.getPackageName());
                        } catch (ActivityNotFoundException e) {
                            AppHelper.rateApp(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        }
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }
}
