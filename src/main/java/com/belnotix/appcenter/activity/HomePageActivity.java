/*
 * Shows the app-center screen: a tab strip and a swipeable pager with a Home page plus one page
 * per category in Share.al_app_center_data. When any of the three shared Share lists is empty,
 * onResume clears them and, if the device is online, runs GetAdData. GetAdData fetches JSON for
 * this package, fills the ad, category, home and more-apps lists, and saves the raw reply in
 * SharedPrefs. It then starts DownLoadFullAdData when Share.full_ad is empty; that task dismisses
 * the shared progress dialog, stores the full-ad list as JSON and calls initData to build the tabs
 * and pages. The static titles list links initData to ViewPagerAdapter, which reads it by
 * position.
 */
package com.belnotix.appcenter.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotix.appcenter.R;
import com.belnotix.appcenter.fragement.CommonFragment;
import com.belnotix.appcenter.fragement.HomeFragment;
import com.belnotix.appcenter.model.AdModel;
import com.belnotix.appcenter.model.CategoryModel;
import com.belnotix.appcenter.model.SubCatModel;
import com.belnotix.appcenter.utils.AppHelper;
import com.belnotix.appcenter.utils.CustomDialog;
import com.belnotix.appcenter.utils.Share;
import com.belnotix.appcenter.utils.SharedPrefs;
import com.belnotix.appcenter.utils.WebserviceHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab labels in pager order, with initData putting "Home" at index 0. It is static so the
     * static ViewPagerAdapter can read it, and initData rebuilds it on each call.
     */
    public static ArrayList<String> titles = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private Context mContext;
    private RelativeLayout relativeToolbar;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivAppCenter;
    private ViewPager viewPager;

    /**
     * Blocking progress dialog created by GetAdData before the request. DownLoadFullAdData
     * dismisses it when loading ends, and GetAdData dismisses it on each of its failure paths.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        mContext = HomePageActivity.this;

        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for the window to draw that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.colorPrimary1));
        }

        // Order matters here: initListeners and initAction use the views that initViews looks up,
        // and would throw NullPointerException before it.
        initViews();
        initListeners();
        initAction();

        // Tabs are built at once only when all three shared lists still hold data from an earlier
        // load. Otherwise onResume, which follows onCreate, starts the fetch, and initData runs at
        // the end of that chain.
        if (Share.al_app_center_data.size() == 0 || Share.al_app_center_home_data.size() == 0 || Share.al_ad_data.size() == 0) {
        } else {
            initData();
        }

    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        relativeToolbar = findViewById(R.id.relative_toolbar);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivAppCenter = findViewById(R.id.iv_app_center);
        viewPager = findViewById(R.id.viewpager);
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        ivAppCenter.setOnClickListener(this);
    }

    /**
     * Builds the tabs and pages from Share.al_app_center_data, so it must run after that list is
     * filled. Tab tags match titles indices: with categories Games and Tools, titles becomes
     * [Home, Games, Tools] and the tags are 0, 1 and 2.
     */
    private void initData() {
        setDimen();

        //create tab as per category
        tabLayout.removeAllTabs();
        // Cleared first so that a repeat call does not append a second set of titles after the old
        // ones, which would shift the indices that getItem reads.
        titles.clear();
        tabLayout.addTab(tabLayout.newTab().setText("Home").setTag(0));
        titles.add("Home");
        for (int i = 0; i < Share.al_app_center_data.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(Share.al_app_center_data.get(i).getName()).setTag(i + 1));
            titles.add(Share.al_app_center_data.get(i).getName());
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSmoothScrollingEnabled(true);
        // A new adapter is created on each call and replaces the pager's previous one.
        setupViewPager(viewPager);

    }

    private void initAction() {
        // Pager swipes move the tab indicator, and the tab listener below moves the pager, so both
        // stay on the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Stores the display size in pixels in Share.width and Share.height for other code that reads
     * Share. Display.getSize reports the area available to the app, which can leave out system
     * bars.
     */
    private void setDimen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        Share.width = point.x;
        Share.height = point.y;
    }

    /**
     * Registers one fragment per tab in the same order as titles, so a pager index, a tab position
     * and a titles index all name the same category. The adapter's page count comes from these
     * registered fragments.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setTitle("Home");
        adapter.addFragment(homeFragment, "Home");
        for (int i = 0; i < Share.al_app_center_data.size(); i++) {
            CommonFragment commonFragment = new CommonFragment();
            commonFragment.setTitle(Share.al_app_center_data.get(i).getName());
            adapter.addFragment(commonFragment, Share.al_app_center_data.get(i).getName());
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // ivBack closes only this screen. For ivAppCenter, any Exception thrown by
        // AppHelper.shareApp is caught and ignored.
        if (view == ivBack) {
            finish();
        } else if (view == ivAppCenter) {
            try {
                AppHelper.shareApp(mContext);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If any shared list is empty, all three are cleared so that a partial earlier load is not
        // mixed with the new reply. is_start is reset before getData sets it again when the device
        // is online.
        if (Share.al_app_center_data.size() != 0 && Share.al_app_center_home_data.size() != 0 && Share.al_ad_data.size() != 0) {

        } else {
            Share.is_start = false;
            Share.al_app_center_data.clear();
            Share.al_app_center_home_data.clear();
            Share.al_ad_data.clear();
            getData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; the dialog's exit callback is the only path to
        // the default back handling.
        CustomDialog customDialog = new CustomDialog(HomePageActivity.this, new CustomDialog.onExitListener() {
            @Override
            public void exit() {
                HomePageActivity.super.onBackPressed();
            }
        });
        // The window background is made transparent so that only the dialog's own layout is drawn.
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();
    }

    public void getData() {
        // When offline, the activity finishes at once with no message. When online, is_start is
        // set to mark that a load has begun.
        if (AppHelper.isOnline(mContext)) {
            Share.is_start = true;
            new GetAdData().execute();

        } else {
            finish();
        }
    }

    /**
     * Fetches the app-center reply on a worker thread and parses it on the UI thread into the
     * Share lists. The response field carries the raw text between the two steps.
     */
    private class GetAdData extends AsyncTask<String, Void, Void> {

        String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(HomePageActivity.this);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(String... strings) {
            // This app's own package name, appended as the last path segment of the request URL.
            String pkgName = getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);
            try {
                String url = "https://appcenter.example/artwork_apps/api/AdvertiseNewApplications/17/" + pkgName;
                // java.net.URL does not encode spaces, so they are replaced with %20 before the
                // URL is built.
                url = url.replaceAll(" ", "%20");
                URL u = new URL(url);
                Log.i("URLLLLLL", "doInBackground: " + url);
                response = WebserviceHelper.GET(u);

                Log.i("response", "doInBackground: "+response);
                // The raw reply is saved under Ad_data before any parsing, so a reply that later
                // fails to parse is still kept in SharedPrefs.
                SharedPrefs.save(HomePageActivity.this, "Ad_data", response);


            } catch (Exception e) {
                // the failure is handled in onPostExecute on the UI thread
                finish();
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // If WebserviceHelper.GET threw, response is still null, and this call throws
                // NullPointerException, which the outer catch sends down the toast-and-finish
                // path. An empty reply takes the else branch.
                if (!response.equals("")) {
                    // Cleared again so the lists hold only this reply's entries, even if another
                    // load filled them in the meantime.
                    Share.al_ad_data.clear();
                    Share.al_app_center_home_data.clear();
                    Share.al_app_center_data.clear();

                    try {
                        JSONObject oObj = new JSONObject(response);

                        // Only status "1" fills the lists and sets APD_FLAG. Any other status
                        // leaves the three lists empty and sets APD_FLAG false, but still goes on
                        // to the full-ad step below.
                        if (oObj.getString("status").equals("1")) {
                            JSONArray oJsonArrayAdData = oObj.getJSONArray("data");
                            for (int i = 0; i < oJsonArrayAdData.length(); i++) {
                                JSONObject o1 = oJsonArrayAdData.getJSONObject(i);

                                // Ads for this app itself are skipped, so the screen never
                                // advertises its own package.
                                if (!getApplicationContext().getPackageName().equals(o1.getString("package_name"))) {
                                    AdModel oAdModel = new AdModel();
                                    oAdModel.setApp_link(o1.getString("app_link"));
                                    oAdModel.setThumb_image(o1.getString("thumb_image"));
                                    oAdModel.setFull_thumb_image(o1.getString("full_thumb_image"));
                                    oAdModel.setPackage_name(o1.getString("package_name"));
                                    oAdModel.setName(o1.getString("name"));
                                    Share.al_ad_data.add(oAdModel);
                                }
                            }

                            //all app list
                            JSONArray oJsonArrayAppCenterData = oObj.getJSONArray("app_center");
                            // Each category later becomes one tab, in reply order. A missing key
                            // makes getString throw a JSONException, which aborts the whole parse
                            // through the inner catch.
                            for (int i = 0; i < oJsonArrayAppCenterData.length(); i++) {
                                JSONObject o1 = oJsonArrayAppCenterData.getJSONObject(i);
                                CategoryModel oCategoryModel = new CategoryModel();
                                oCategoryModel.setId(o1.getString("id"));
                                oCategoryModel.setName(o1.getString("name"));
                                oCategoryModel.setIs_active(o1.getString("is_active"));

                                ArrayList<SubCatModel> oSubList = new ArrayList<>();
                                JSONArray oJsonArraySubCat = o1.getJSONArray("sub_category");
                                for (int j = 0; j < oJsonArraySubCat.length(); j++) {
                                    JSONObject o2 = oJsonArraySubCat.getJSONObject(j);
                                    SubCatModel oSubCatModel = new SubCatModel();
                                    oSubCatModel.setId(o2.getString("id"));
                                    oSubCatModel.setApp_id(o2.getString("app_id"));
                                    oSubCatModel.setPosition(o2.getString("position"));
                                    oSubCatModel.setName(o2.getString("name"));
                                    oSubCatModel.setIcon(o2.getString("icon"));
                                    oSubCatModel.setStar(o2.getString("star"));
                                    oSubCatModel.setInstalled_range(o2.getString("installed_range"));
                                    oSubCatModel.setApp_link(o2.getString("app_link"));
                                    oSubCatModel.setBanner(o2.getString("banner"));
                                    Log.i("BAnner", "onPostExecute: "+o2.getString("banner"));
                                    Log.i("BAnner", "onPostExecute: "+o2.getString("icon"));
                                    Log.i("BAnner", "onPostExecute: "+o2.getString("name"));
                                    oSubList.add(oSubCatModel);
                                }

                                oCategoryModel.setSub_category(oSubList);

                                Share.al_app_center_data.add(oCategoryModel);
                            }

                            //home app list
                            JSONArray oJsonArrayAppCenterHomeData = oObj.getJSONArray("home");
                            // The home section has the same shape as app_center but goes into a
                            // separate list.
                            for (int i = 0; i < oJsonArrayAppCenterHomeData.length(); i++) {
                                JSONObject o1 = oJsonArrayAppCenterHomeData.getJSONObject(i);
                                CategoryModel oCategoryModel = new CategoryModel();
                                oCategoryModel.setId(o1.getString("id"));
                                oCategoryModel.setName(o1.getString("name"));
                                oCategoryModel.setIs_active(o1.getString("is_active"));

                                ArrayList<SubCatModel> oSubList = new ArrayList<>();
                                JSONArray oJsonArraySubCat = o1.getJSONArray("sub_category");
                                for (int j = 0; j < oJsonArraySubCat.length(); j++) {
                                    JSONObject o2 = oJsonArraySubCat.getJSONObject(j);
                                    SubCatModel oSubCatModel = new SubCatModel();
                                    oSubCatModel.setId(o2.getString("id"));
                                    oSubCatModel.setApp_id(o2.getString("app_id"));
                                    oSubCatModel.setPosition(o2.getString("position"));
                                    oSubCatModel.setName(o2.getString("name"));
                                    oSubCatModel.setIcon(o2.getString("icon"));
                                    oSubCatModel.setStar(o2.getString("star"));
                                    oSubCatModel.setInstalled_range(o2.getString("installed_range"));
                                    oSubCatModel.setApp_link(o2.getString("app_link"));
                                    oSubCatModel.setBanner(o2.getString("banner"));
                                    oSubList.add(oSubCatModel);
                                    Log.i("BAnner", "onPostExecute: "+o2.getString("banner"));
                                    Log.i("BAnner", "onPostExecute: "+o2.getString("icon"));
                                    Log.i("BAnner", "onPostExecute: "+o2.getString("name"));
                                }

                                oCategoryModel.setSub_category(oSubList);

                                Share.al_app_center_home_data.add(oCategoryModel);
                            }

                            JSONArray oJsonArrayMoreAppData = oObj.getJSONArray("more_apps");
                            // Only the first more_apps entry is read. When the array is empty,
                            // Share.more_apps_data keeps whatever it held before.
                            if (oJsonArrayMoreAppData.length() > 0) {
                                JSONObject oMoreApp = oJsonArrayMoreAppData.getJSONObject(0);
                                ArrayList<SubCatModel> oSubList = new ArrayList<>();
                                JSONArray oJsonArrayMoreAppSubcatData = oMoreApp.getJSONArray("sub_category");

                                for (int i = 0; i < oJsonArrayMoreAppSubcatData.length(); i++) {

                                    JSONObject o1 = oJsonArrayMoreAppSubcatData.getJSONObject(i);
                                    SubCatModel oSubCatModel = new SubCatModel();
                                    oSubCatModel.setId(o1.getString("id"));
                                    oSubCatModel.setApp_id(o1.getString("app_id"));
                                    oSubCatModel.setPosition(o1.getString("position"));
                                    oSubCatModel.setName(o1.getString("name"));
                                    oSubCatModel.setIcon(o1.getString("icon"));
                                    oSubCatModel.setStar(o1.getString("star"));
                                    oSubCatModel.setInstalled_range(o1.getString("installed_range"));
                                    oSubCatModel.setApp_link(o1.getString("app_link"));
                                    oSubCatModel.setBanner(o1.getString("banner"));
                                    Log.i("BAnner", "onPostExecute: "+o1.getString("banner"));
                                    Log.i("BAnner", "onPostExecute: "+o1.getString("icon"));
                                    Log.i("BAnner", "onPostExecute: "+o1.getString("name"));

                                    oSubList.add(oSubCatModel);
                                }

                                // The list is cleared before addAll so that repeated loads replace
                                // entries instead of adding duplicates.
                                Share.more_apps_data.clear();
                                Share.more_apps_data.addAll(oSubList);

                            }

                            Share.APD_FLAG = true;

                        } else {
                            Share.APD_FLAG = false;
                        }

                    } catch (Exception e) {
                        // The lists may be partly filled at this point. Finishing leaves them as
                        // they are, and a later onResume clears all three if any is still empty.
                        pd.dismiss();
                        e.printStackTrace();
                        Toast.makeText(mContext, "Data not found and try again later..", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    // DownLoadFullAdData is started only when Share.full_ad is empty. That task is
                    // the one that dismisses pd and calls initData.
                    if (Share.full_ad.size() == 0) {
                        new DownLoadFullAdData().execute("");
                    }

                } else {
                    pd.dismiss();
                    Share.APD_FLAG = false;
                    Toast.makeText(mContext, "Data not found and try again later..", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                pd.dismiss();
                Toast.makeText(mContext, "Data not found and try again later..", Toast.LENGTH_SHORT).show();
                finish();
                e.printStackTrace();

            }
        }
    }

    /**
     * Pairs the bitmaps list with the position list: bitmaps.get(i) is the image for the ad at
     * Share.al_ad_data index position.get(i). Each image is stored on its model as Base64, the
     * list is saved, and the load chain ends by building the tabs.
     */
    private class DownLoadFullAdData extends AsyncTask<String, Void, Void> {

        String response;
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Integer> position = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("pre", "pre");
            Log.e("TAG", "   DownLoadFullAdData" + Share.al_ad_data.size());

        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                for (int i = 0; i < Share.al_ad_data.size(); i++) {
                    if (Share.al_ad_data.get(i).getFull_thumb_image() != null) {
                        Share.al_ad_data.get(i).getFull_thumb_image().equalsIgnoreCase("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // pd may never have been created or may already be closed, so it is checked before it
            // is dismissed.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // Cleared so that Share.full_ad holds only the models filled in by this run.
            Share.full_ad.clear();
            for (int i = 0; i < position.size(); i++) {
                AdModel oModel = Share.al_ad_data.get(position.get(i));
                ByteArrayOutputStream stream=new ByteArrayOutputStream();
                // Each image is compressed as JPEG at quality 100, then encoded with
                // Base64.DEFAULT, which turns every 3 bytes into 4 characters and wraps lines. For
                // example, a 30,000-byte JPEG becomes about 40,000 characters plus newlines.
                bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG,100,stream);
                byte[] byteArray=stream.toByteArray();
                String image= Base64.encodeToString(byteArray,Base64.DEFAULT);
                oModel.setFull_img(image);
                Share.full_ad.add(oModel);
            }

            Log.e("asaaa", "sdsadas" + Share.full_ad.size());
            //full ad img save
            Gson gson = new Gson();
            // The whole list, image strings included, is stored as one Gson JSON string under
            // full_ad_img.
            String json = gson.toJson(Share.full_ad);
            SharedPrefs.save(getApplicationContext(), "full_ad_img", json);

            // This is the last step of the load chain: the Share lists are now filled, so the tabs
            // and pages can be built.
            initData();

        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the others.
     * The page count and page titles come from the lists filled by addFragment, while getItem
     * builds fresh fragments from the static titles list.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("position", "position" + position);
            // Position 0 is the Home page. Every other position gets a CommonFragment whose id
            // argument is the title at that index; for example, position 2 with titles [Home,
            // Games, Tools] gives id Tools.
            if (position == 0) {
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setTitle(titles.get(position));
                return homeFragment;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", titles.get(position));
                CommonFragment commonFragment = new CommonFragment();
                commonFragment.setTitle(titles.get(position));
                commonFragment.setArguments(bundle);
                return commonFragment;
            }

        }

        @Override
        public int getCount() {
            // The count is the number of fragments added, so titles needs at least that many
            // entries for getItem to index it without error.
            return mFragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come back in the order addFragment received them, which matches the tab order
            // built in initData.
            return mFragmentTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

}
