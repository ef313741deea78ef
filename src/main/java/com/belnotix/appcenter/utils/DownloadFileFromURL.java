/*
 * Fetches a URL on a background thread, saves the body at a file path, and reports true or false
 * to a listener on the main thread. execute must get the URL first and the target path second. The
 * optional dialog is shown in onPreExecute and dismissed in onPostExecute before the listener is
 * called.
 */
package com.belnotix.appcenter.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads a URL (first argument) to a file (second argument) in the background
public class DownloadFileFromURL extends AsyncTask<String, Void, Boolean> {

    private final DownloadListener listener;
    private ProgressDialog progressDialog;

    /**
     * The dialog exists only when showProgress is true. Otherwise it stays null, and the show and
     * dismiss steps skip it.
     */
    public DownloadFileFromURL(Context context, boolean showProgress, DownloadListener listener) {
        this.listener = listener;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading..");
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // A non-200 answer returns false before any file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(params[1]);
            // When the path has no parent folder, getParentFile is null. The exception that
            // follows is caught below and reported as false.
            file.getParentFile().mkdirs();
            // written beside the file and moved in place once whole, so a broken download never stands as the image
            File part = new File(params[1] + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The outcome is the rename's result. A body that was fully written but could not be
            // moved still reports false.
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isDownloaded) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The listener must be non-null, because it is called without a check.
        listener.onDownload(isDownloaded);
    }

    public interface DownloadListener {
        void onDownload(boolean isDownloaded);
    }
}
