/*
 * Process-wide static state that screens fill and read directly. There is no locking and no
 * persistence, so every value lasts only as long as the process and is shared by all threads that
 * touch it.
 */
package com.belnotix.appcenter.utils;

import com.belnotix.appcenter.model.AdModel;
import com.belnotix.appcenter.model.CategoryModel;
import com.belnotix.appcenter.model.SubCatModel;

import java.util.ArrayList;

// The promoted-apps feed, as the start screen and the app center last read it
public class Share {

    /**
     * Read by AppHelper.showFullScreenAd and by the exit dialog. Each sees whatever the list holds
     * when it runs, and the list is empty until something fills it.
     */
    public static ArrayList<AdModel> al_ad_data = new ArrayList<>();
    public static ArrayList<AdModel> full_ad = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<SubCatModel> more_apps_data = new ArrayList<>();
    public static String ntv_img = "";
    public static String ntv_inglink = "";
    public static boolean APD_FLAG = false;
    public static boolean is_start = false;
    /**
     * Width and height are 0 until some screen sets them.
     */
    public static int width;
    public static int height;
}
