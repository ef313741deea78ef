/*
 * A splash screen that fetches an ad and app-list JSON feed when the device is online and parses
 * it into static lists held in Share. It shows the ads in a three-column grid and saves full-size
 * ad images to local storage. In onCreate, initViews binds the views, then initData either starts
 * GetAdData or shows the offline panel. GetAdData downloads the feed on a background thread, saves
 * it in SharedPrefs and parses it with readResponse; onPostExecute binds the grid. From the
 * offline panel the user can open Wi-Fi settings; on return, a Handler runnable checks every two
 * seconds until the device is online and then runs GetAdData again. offline_list is filled while
 * parsing and read by downloadOfflineAds, so downloads only find entries once a parse has
 * succeeded.
 */
package com.belnotix.money.counter.calculator.currency.india.app_start;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnotix.appcenter.adapter.SplashAdAdapter;
import com.belnotix.appcenter.model.AdModel;
import com.belnotix.appcenter.model.CategoryModel;
import com.belnotix.appcenter.model.SubCatModel;
import com.belnotix.appcenter.utils.AppHelper;
import com.belnotix.appcenter.utils.DownloadFileFromURL;
import com.belnotix.appcenter.utils.OnSingleClickListener;
import com.belnotix.appcenter.utils.Permission;
import com.belnotix.appcenter.utils.RateDialog;
import com.belnotix.appcenter.utils.Share;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.appcenter.utils.WebserviceHelper;
import com.belnotix.money.counter.calculator.currency.india.Activity.MainActivity;
import com.belnotix.money.counter.calculator.currency.india.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends Activity {


    /**
     * Holds this activity; requestReadWrite and InternetSetting cast it to Activity, so it must
     * stay an Activity instance.
     */
    private Context mContext;
    private Button start;
    private LinearLayout llAdview, llAdData,llNoConnection;
    private RecyclerView rvLoadAds;
    private ProgressDialog pd;
    private TextView tvRetryStart;
    private ArrayList<AdModel> list = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Synchronized because readResponse adds to it on the GetAdData worker thread while
     * downloadOfflineAds reads it on the main thread. Nothing here clears it, so each successful
     * parse appends its ads again.
     */
    private List<AdModel> offline_list = Collections.synchronizedList(new ArrayList<AdModel>());
    private File[] allFiles;
    public ProgressDialog dialog;
    private ImageView ivHalfLogo;
    /**
     * Request code passed to the Wi-Fi settings screen; onActivityResult matches it to know the
     * user came back from there.
     */
    private static final int REQ_INTERNET = 101;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        mContext = this;

        // initViews must run first because initData may call showNoInternet, which uses the bound
        // views. requestReadWrite runs here and again from GetAdData, so the permission check can
        // happen several times in one launch.
        initViews();
        initData();
        initAction();
        requestReadWrite();
        // Starts MainActivity and then asks AppHelper to show a full-screen ad over it; the splash
        // activity itself is not finished.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MainActivity.class));
                AppHelper.showFullScreenAd(mContext);


            }
        });

    }

    private void initAction() {
        tvRetryStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens Wi-Fi settings for a result; the return is handled in onActivityResult
                // with the same request code.
                InternetSetting(mContext, REQ_INTERNET);

            }
        });
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through Dexter. The listener calls downloadOfflineAds
     * whether or not the permission was granted, because the report is never inspected. On a first
     * launch offline_list may still be empty, since the feed is parsed asynchronously;
     * onPostExecute may start downloads again later.
     */
    private void requestReadWrite() {
        Dexter.withActivity((Activity) mContext)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        downloadOfflineAds();

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {

                        // Continues straight to the system permission prompt without showing any
                        // custom rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    private void initData() {
        // Decides the first screen: an online device loads the feed, an offline one goes directly
        // to the no-connection panel.
        if (AppHelper.isOnline(mContext)) {
            new GetAdData().execute();
        } else {
            Log.e("TAG", "else :");
            showNoInternet();
        }
    }

    public void initViews() {

        ivHalfLogo = findViewById(R.id.iv_half_logo);
        start = findViewById(R.id.start);
        llAdview = findViewById(R.id.ll_adview);
        llAdData = findViewById(R.id.ll_ad_data);
        rvLoadAds = findViewById(R.id.rv_load_ads);
        llNoConnection = findViewById(R.id.ll_no_connection);
        tvRetryStart = findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);
        // Ads are laid out in a grid of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvLoadAds.setLayoutManager(gridLayoutManager);
    }

    /**
     * Hides the spinner and ad area and shows the retry panel; GetAdData's progress dialog is a
     * separate view and is not affected here.
     */
    private void showNoInternet() {
        progressBar.setVisibility(View.GONE);
        llAdData.setVisibility(View.GONE);
        llNoConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {

        // Back shows a rating dialog instead of calling super, so pressing back does not close the
        // activity by itself.
        RateDialog.ratingDialog(mContext);



    }

    /**
     * Returns true whenever a non-empty response parses without an exception, even when status is
     * not "1"; only APD_FLAG records that case. An empty string returns false. A null response
     * throws on equals and is caught by the outer catch, which also returns false.
     */
    public boolean readResponse(String res) {


        try {




            if (!res.equals("")) {



                // Clears the shared lists before filling them. If parsing fails partway, they are
                // left holding only the entries added before the exception.
                Share.al_ad_data.clear();
                Share.al_app_center_home_data.clear();
                Share.al_app_center_data.clear();

                try {

                    JSONObject jobj = new JSONObject(res);
                    String strStatus = jobj.getString("status");
                    if (strStatus.equals("1")) {
                        JSONArray adjsonarr = jobj.getJSONArray("data");
                        for (int i = 0; i < adjsonarr.length(); i++) {
                            JSONObject jobject = adjsonarr.getJSONObject(i);
                            String package_name = jobject.getString("package_name");
                            // Skips entries whose package_name equals this app's own package, so
                            // the app never advertises itself.
                            if (!getApplicationContext().getPackageName().equals(package_name)) {
                                // The same AdModel instance goes into three lists, so a change to
                                // it through one list shows in the others.
                                AdModel jsonModel = new AdModel();
                                jsonModel.setApp_link(jobject.getString("app_link"));
                                jsonModel.setThumb_image(jobject.getString("thumb_image"));
                                jsonModel.setFull_thumb_image(jobject.getString("full_thumb_image"));
                                jsonModel.setPackage_name(jobject.getString("package_name"));
                                jsonModel.setName(jobject.getString("name"));
                                list.add(jsonModel);
                                offline_list.add(jsonModel);
                                Share.al_ad_data.add(jsonModel);
                            }

                        }

                        // Each app_center entry becomes a CategoryModel with its sub_category
                        // items. A missing key throws JSONException, which the inner catch turns
                        // into a false result.
                        JSONArray categoryarr = jobj.getJSONArray("app_center");
                        for (int i = 0; i < categoryarr.length(); i++) {
                            JSONObject jobject = categoryarr.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(jobject.getString("id"));
                            categoryModel.setName(jobject.getString("name"));
                            categoryModel.setIs_active(jobject.getString("is_active"));
                            ArrayList<SubCatModel> subcatdata = new ArrayList<>();
                            JSONArray subcatarr = jobject.getJSONArray("sub_category");
                            for (int j = 0; j < subcatarr.length(); j++) {
                                JSONObject subobj = subcatarr.getJSONObject(j);
                                SubCatModel submodel = new SubCatModel();
                                submodel.setId(subobj.getString("id"));
                                submodel.setApp_id(subobj.getString("app_id"));
                                submodel.setPosition(subobj.getString("position"));
                                submodel.setName(subobj.getString("name"));
                                submodel.setIcon(subobj.getString("icon"));
                                submodel.setStar(subobj.getString("star"));
                                submodel.setInstalled_range(subobj.getString("installed_range"));
                                submodel.setApp_link(subobj.getString("app_link"));
                                submodel.setBanner(subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: "+subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: "+subobj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: "+subobj.getString("name"));


                                subcatdata.add(submodel);
                            }
                            categoryModel.setSub_category(subcatdata);
                            Share.al_app_center_data.add(categoryModel);

                        }
                        // Same structure as app_center, but the categories are stored in
                        // al_app_center_home_data.
                        JSONArray homearr = jobj.getJSONArray("home");
                        for (int i = 0; i < homearr.length(); i++) {
                            JSONObject jobject = homearr.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(jobject.getString("id"));
                            categoryModel.setName(jobject.getString("name"));
                            categoryModel.setIs_active(jobject.getString("is_active"));
                            ArrayList<SubCatModel> subcatdata = new ArrayList<>();
                            JSONArray subcatarr = jobject.getJSONArray("sub_category");
                            for (int j = 0; j < subcatarr.length(); j++) {
                                JSONObject subobj = subcatarr.getJSONObject(j);
                                SubCatModel submodel = new SubCatModel();
                                submodel.setId(subobj.getString("id"));
                                submodel.setApp_id(subobj.getString("app_id"));
                                submodel.setPosition(subobj.getString("position"));
                                submodel.setName(subobj.getString("name"));
                                submodel.setIcon(subobj.getString("icon"));
                                submodel.setStar(subobj.getString("star"));
                                submodel.setInstalled_range(subobj.getString("installed_range"));
                                submodel.setApp_link(subobj.getString("app_link"));
                                submodel.setBanner(subobj.getString("banner"));
                                subcatdata.add(submodel);
                                Log.i("BAnner", "onPostExecute: "+subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: "+subobj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: "+subobj.getString("name"));
                            }
                            categoryModel.setSub_category(subcatdata);
                            Share.al_app_center_home_data.add(categoryModel);
                        }
                        //more apps
                        JSONArray more_appsarr = jobj.getJSONArray("more_apps");
                        // Only the first element of more_apps is read. When the array is empty,
                        // Share.more_apps_data is not cleared and keeps whatever it held before.
                        if (more_appsarr.length() > 0) {
                            JSONObject more_apps_obj = more_appsarr.getJSONObject(0);
                            ArrayList<SubCatModel>more_apps_banners = new ArrayList<>();
                            JSONArray subcatarr = more_apps_obj.getJSONArray("sub_category");
                            for (int i = 0; i < subcatarr.length(); i++) {
                                JSONObject jobject = subcatarr.getJSONObject(i);
                                SubCatModel model = new SubCatModel();

                                model.setId(jobject.getString("id"));
                                model.setApp_id(jobject.getString("app_id"));
                                model.setPosition(jobject.getString("position"));
                                model.setName(jobject.getString("name"));
                                model.setIcon(jobject.getString("icon"));
                                model.setStar(jobject.getString("star"));
                                model.setInstalled_range(jobject.getString("installed_range"));
                                model.setApp_link((jobject.getString("app_link")));
                                model.setBanner(jobject.getString("banner"));
                                Log.i("BAnner", "onPostExecute: "+jobject.getString("banner"));
                                Log.i("BAnner", "onPostExecute: "+jobject.getString("icon"));
                                Log.i("BAnner", "onPostExecute: "+jobject.getString("name"));

                                more_apps_banners.add(model);
                            }
                            Share.more_apps_data.clear();
                            Share.more_apps_data.addAll(more_apps_banners);
                        }

                        // native_add is required. If it is missing, the call throws after the
                        // earlier lists are already filled, and APD_FLAG is left unchanged.
                        JSONObject native_app_obj = jobj.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + native_app_obj.toString());
                        Share.ntv_img = native_app_obj.getString("image");
                        Share.ntv_inglink = native_app_obj.getString("playstore_link");
                        Log.e("TAG", "Image " + Share.ntv_img + " ---0--- " + Share.ntv_inglink);

                        // Set true only after every section above has been read without an
                        // exception.
                        Share.APD_FLAG = true;
                    } else {
                        Share.APD_FLAG = false;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON error inside a non-empty response ends up here; the caller sees
                    // false and onPostExecute sets APD_FLAG to false.
                    return false;
                }
                return true;
            }
            return false;



        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For each ad with a non-empty full_thumb_image, builds a target file name from the package
     * name with dots turned into underscores plus ".jpg" (for example "com.a.b" becomes
     * "com_a_b.jpg") inside AppHelper.getFullAdsOutputPath, and starts one download task per ad.
     */
    private void downloadOfflineAds() {
        try {


            for (int i = 0; i < offline_list.size(); i++) {
                String url_str = offline_list.get(i).getFull_thumb_image();
                if (!TextUtils.isEmpty(url_str)) {
                    String pk_name = offline_list.get(i).getPackage_name();
                    pk_name = pk_name.replace(".", "_");
                    String full_filename = TextUtils.concat(pk_name, ".jpg").toString();
                    final String file_download_path = AppHelper.getFullAdsOutputPath(mContext) + File.separator + full_filename;
                    DownloadFileFromURL downloadAsync = new DownloadFileFromURL(mContext, false,
                            new DownloadFileFromURL.DownloadListener() {
                                @Override
                                public void onDownload(boolean isDownloaded) {
                                    Log.i("doInBackground:", "onDownload: "+file_download_path);

                                }
                            });

                    // On API 11 and above, the thread-pool executor lets the downloads run in
                    // parallel instead of one after another on AsyncTask's serial default.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_str, file_download_path);
                    } else {
                        downloadAsync.execute(url_str, file_download_path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, but it casts the context to Activity to call startActivityForResult, so callers must
     * pass an Activity.
     */
    public static void InternetSetting(Context context, int requestCode) {
        Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(myIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored because the settings screen returns nothing useful; the
        // connectivity check starts at once through the runnable.
        if (requestCode == REQ_INTERNET) {
            handler.postDelayed(runnable, 0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending connectivity check so the runnable does not touch views after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Created when the activity is constructed on the main thread, so the runnable's view changes
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * While offline, it reposts itself every 2000 ms and keeps the retry panel visible. Once
     * online, it shows the ad area, starts a new GetAdData and stops reposting.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!AppHelper.isOnline(mContext)) {

                handler.postDelayed(runnable, 2000);
                llAdData.setVisibility(View.GONE);
                llNoConnection.setVisibility(View.VISIBLE);

            } else {
                llAdData.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);
                new GetAdData().execute();

            }


        }
    };

    /**
     * Fetches and parses the feed. doInBackground runs on a worker thread, while onPreExecute and
     * onPostExecute run on the main thread around it.
     */
    private class GetAdData extends AsyncTask<String, Void, Boolean> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            requestReadWrite();
            // A non-cancelable dialog blocks interaction until onPostExecute dismisses it; it is
            // stored in the field pd so that method can reach it.
            pd = new ProgressDialog(mContext);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {


                String pkgName = getPackageName();
                Log.i("pkgName", "doInBackground: " + pkgName);
                // The request path ends with this app's package name; spaces are replaced by %20
                // before the URL object is built.
                String URL = "http://apps.example/artwork_apps/api/AdvertiseNewApplications/17/" + pkgName;
                URL = URL.replaceAll(" ", "%20");
                URL url = new URL(URL);
                Log.i("URLLLLLL", "doInBackground: " + URL);
                response = WebserviceHelper.GET(url);
                Log.i("response", "doInBackground: " + response);
                // The raw response is saved under "Ad_data" before parsing, so it is stored even
                // when readResponse later fails.
                SharedPrefs.save(mContext, "Ad_data", response);
                return readResponse(response);
            } catch (Exception e) {
                // Any failure while fetching ends the activity, and the task then returns false.
                onBackPressed();
                finish();

                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {

                requestReadWrite();
                pd.dismiss();


                // True also covers a response whose status is not "1", in which case the shared ad
                // list is empty and no grid is shown.
                if (result) {

                    // The grid is bound only when at least one ad was parsed, with the adapter
                    // reading the shared Share.al_ad_data list.
                    if (Share.al_ad_data.size() > 0) {
                        llAdData.setVisibility(View.VISIBLE);
                        llNoConnection.setVisibility(View.GONE);
                        SplashAdAdapter splashAdAdapter = new SplashAdAdapter(mContext, Share.al_ad_data);
                        rvLoadAds.setAdapter(splashAdAdapter);
                    }else if (!AppHelper.isOnline(mContext)){
                        showNoInternet();
                    }  if (Share.full_ad.size() == 0) {
                        // Reached whenever Share.full_ad is empty, whichever branch ran above;
                        // downloads start again only if the storage permission is already held.
                        if (Permission.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            downloadOfflineAds();


                        }
                    }

                } else {
                    // A failed fetch or parse marks the ad data as unavailable.
                    Share.APD_FLAG = false;


                }
            }catch (Exception e){
                // Exceptions while updating the UI are only printed, leaving the screen in
                // whatever state it had reached.
                e.printStackTrace();
            }

        }
    }

}
