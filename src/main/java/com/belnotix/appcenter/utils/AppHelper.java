/*
 * Static helpers for the app center screens: a connectivity check, opening links and a share sheet
 * through intents, and a full-screen ad. showFullScreenAd ties the others together. It walks
 * Share.al_ad_data, looks for each ad's image in the folder that getFullAdsOutputPath names, and
 * when that image is tapped it opens the ad's link through rateApp. Each helper needs a Context.
 * showFullScreenAd needs one that can show a Dialog, such as an Activity.
 */
package com.belnotix.appcenter.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.belnotix.appcenter.R;
import com.belnotix.appcenter.model.AdModel;

import java.io.File;

public class AppHelper {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, which counts as
        // offline. A network that exists but is still connecting also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Opens an app's link (its store page)
    public static void rateApp(Context context, String url) {
        // Throws ActivityNotFoundException when no app can handle the URI. RateDialog relies on
        // this to fall back from a market: link to a web link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The link is built at run time from this app's own package name, so it points to this
        // app's store page.
        intent.putExtra(Intent.EXTRA_TEXT, "Download this amazing " + context.getString(R.string.app_name).toLowerCase()
                + " app from play store\n\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
        context.startActivity(Intent.createChooser(intent, "choose one"));
    }

    // The folder that the start screen downloads each ad's full image into
    public static String getFullAdsOutputPath(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName()
                + File.separator + "full_ads";
    }

    // Shows a downloaded full ad image full screen, when there is one; tapping it opens that app's link
    public static void showFullScreenAd(final Context context) {
        for (final AdModel ad : Share.al_ad_data) {
            // The file name comes from the package name with dots turned into underscores, so
            // com.example.app becomes com_example_app.jpg.
            File image = new File(getFullAdsOutputPath(context), ad.getPackage_name().replace(".", "_") + ".jpg");
            if (image.isFile()) {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        rateApp(context, ad.getApp_link());
                    }
                });
                dialog.setContentView(imageView);
                dialog.show();
                // Only the first ad whose image file exists is shown. The return stops the loop,
                // so the remaining ads are not checked.
                return;
            }
        }
    }
}
