/*
 * Builds a scrolling list of app-promotion rows from the shared lists in Share, choosing the data
 * set by cat_id. Row 0 is always a banner slider. With "Home", each later row is one category from
 * Share.al_app_center_home_data with up to three app tiles. With any other cat_id, the matching
 * category in Share.al_app_center_data gives a first row of three tiles, then one horizontal tile
 * per remaining app. getItemCount and onBindViewHolder rely on the same row arithmetic, so the
 * Share lists must be filled before binding. Every tile, slide and header tap hands the app's link
 * to AppHelper.rateApp.
 */
package com.belnotix.appcenter.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belnotix.appcenter.R;
import com.belnotix.appcenter.model.CategoryModel;
import com.belnotix.appcenter.model.SubCatModel;
import com.belnotix.appcenter.utils.AppHelper;
import com.belnotix.appcenter.utils.Share;
import com.belnotix.appcenter.widget.CustomTextSliderView;
import com.belnotix.appcenter.widget.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * "Home" (case ignored) selects the home category list; any other value is matched
     * case-insensitively against category names in Share.al_app_center_data.
     */
    private String cat_id = "";

    /**
     * One holder type serves every row. Binding switches ll_header, ll_body and ll_body1 on or off
     * to pick the banner, the Home category row or the category-detail layout, because a recycled
     * holder may still show the layout of its previous row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * view1 to view3 are the three tile slots of a Home category row; view11 to view33 are the
         * three slots of the first row in category view.
         */
        View view1, view2, view3, view11, view22, view33;
        LinearLayout ll_header, ll_body, ll_body1;
        SliderLayout bannerSlider;
        TextView tv_header_text;
        LinearLayout ll_firstrow;
        View viewHorizontal;

        MyViewHolder(View itemView) {
            super(itemView);

            ll_header = itemView.findViewById(R.id.ll_header);
            ll_body = itemView.findViewById(R.id.ll_body);
            ll_body1 = itemView.findViewById(R.id.ll_body1);
            bannerSlider = itemView.findViewById(R.id.banner_slider);


            tv_header_text = itemView.findViewById(R.id.tv_header_text);

            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
            view3 = itemView.findViewById(R.id.view3);

            view11 = itemView.findViewById(R.id.view11);
            view22 = itemView.findViewById(R.id.view22);
            view33 = itemView.findViewById(R.id.view33);
            ll_firstrow = itemView.findViewById(R.id.ll_first_row);


            // Single tile used for every category-view row after the first, showing rating and
            // install range as well.
            viewHorizontal = itemView.findViewById(R.id.hori_view);


        }
    }

    public AdsAdapter(Context mContext, String cat_id) {
        this.mContext = mContext;
        this.cat_id = cat_id;

    }

    /**
     * viewType is ignored: every row inflates rv_layout, which holds all the alternative layouts
     * that binding shows or hides.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Position 0 is the banner header in both modes; all data rows start at position 1.
        if (position == 0) {

            Log.e("TAG", " adepter  header" + Share.al_app_center_home_data.size());
            holder.ll_header.setVisibility(View.VISIBLE);
            holder.ll_body.setVisibility(View.GONE);
            holder.ll_body1.setVisibility(View.GONE);

            // Banner height is a quarter of Share.height, for example 480 px when Share.height is
            // 1920.
            holder.bannerSlider.getLayoutParams().height = (int) (Share.height * 0.25);

            holder.bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            holder.bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

            // The header click reads the link stored in the bundle of whichever slide is currently
            // showing, so one listener follows the slider as it pages.
            holder.ll_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("link111", "link" + holder.bannerSlider.getCurrentSlider().getBundle().getString("app_link"));

                    String url = holder.bannerSlider.getCurrentSlider().getBundle().getString("app_link");
                    AppHelper.rateApp(mContext, url);

                }
            });

            // Slides and indicator dots are cleared first so that rebinding the header does not
            // append a second copy of every slide.
            holder.bannerSlider.removeAllSliders();
            holder.bannerSlider.getPagerIndicator().removeAllViews();

            if (cat_id.equalsIgnoreCase("Home")) {

                Log.e("TAG", " adepter  Share.al_app_center_home_data.size()" + Share.al_app_center_home_data.size());

                // Every subcategory of every home category that has a banner becomes one slide, in
                // list order.
                for (int q = 0; q < Share.al_app_center_home_data.size(); q++) {

                    final CategoryModel model = Share.al_app_center_home_data.get(q);

                    Log.e("TAG", " adepter  model.getSub_category().size()" + model.getSub_category().size());

                    for (int w = 0; w < model.getSub_category().size(); w++) {

                        final SubCatModel submodel = model.getSub_category().get(w);

                        // Subcategories with an empty banner string get no slide.
                        if (!submodel.getBanner().equalsIgnoreCase("")) {

                            String image = submodel.getBanner();

                            // A bare file name is prefixed with the fixed image base path, while a
                            // banner that already contains that path is used unchanged.
                            if (!image.contains("http://appcenter.example/artwork_apps/assets/images/apps_center/")) {
                                image = "http://appcenter.example/artwork_apps/assets/images/apps_center/" + image;
                            }

                            Log.e("banner_link","id:"+submodel.getId());
                            Log.e("banner_link","app_id:"+submodel.getApp_id());
                            Log.e("banner_link","position:"+submodel.getPosition());
                            Log.e("banner_link","icon:"+submodel.getIcon());
                            Log.e("banner_link","name:"+submodel.getName());
                            Log.e("banner_link","star:"+submodel.getStar());
                            Log.e("banner_link","installed_range:"+submodel.getInstalled_range());
                            Log.e("banner_link","app_link:"+submodel.getApp_link());
                            Log.e("banner_link","banner:"+submodel.getBanner());
                            Log.e("banner_link","banner_image:"+submodel.getBanner_image());

                            CustomTextSliderView textSliderView = new CustomTextSliderView(mContext);
                            // The link goes into the slide's bundle because the header click
                            // listener reads it back from there by the "app_link" key.
                            textSliderView.bundle(new Bundle()).getBundle().putString("app_link", submodel.getApp_link());
                            textSliderView

                                    .image(image)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {

                                            String url = submodel.getApp_link();

                                            AppHelper.rateApp(mContext, url);

                                        }

                                    });

                            // Each slide gets its own click listener that captures its submodel,
                            // so tapping a slide opens that app even without the header listener.
                            holder.bannerSlider.addSlider(textSliderView);
                        }
                    }
                }

            } else {

                Log.e("TAG", " adepter  Share.al_app_center_home_data.size() 2" + Share.al_app_center_home_data.size());

                // Only categories whose name equals cat_id (ignoring case) contribute slides, and
                // these slides also carry the app name as a description.
                for (int e = 0; e < Share.al_app_center_data.size(); e++) {

                    final CategoryModel model = Share.al_app_center_data.get(e);

                    if (model.getName().equalsIgnoreCase(cat_id)) {

                        Log.e("TAG", " adepter  model.getSub_category().size()" + model.getSub_category().size());

                        for (int w = 0; w < model.getSub_category().size(); w++) {

                            final SubCatModel submodel = model.getSub_category().get(w);

                            Log.e("banner link", "banner" + submodel.getBanner());
                            if (!submodel.getBanner().equalsIgnoreCase("")) {

                                String image = submodel.getBanner();

                                if (!image.contains("http://appcenter.example/artwork_apps/assets/images/apps_center/")) {
                                    image = "http://appcenter.example/artwork_apps/assets/images/apps_center/" + image;
                                }

                                CustomTextSliderView textSliderView = new CustomTextSliderView(mContext.getApplicationContext());
                                textSliderView.bundle(new Bundle()).getBundle().putString("app_link", submodel.getApp_link());
                                textSliderView.image(image).setScaleType(BaseSliderView.ScaleType.Fit).description(submodel.getName()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {

                                        String url = submodel.getApp_link();

                                        AppHelper.rateApp(mContext, url);

                                    }
                                });

                                holder.bannerSlider.addSlider(textSliderView);
                            }
                        }
                    }
                }
            }
        } else {
            // Rows from position 1 on never show the banner, so it is hidden in case the holder
            // last served position 0.
            holder.ll_header.setVisibility(View.GONE);

            if (cat_id.equalsIgnoreCase("Home")) {

                holder.ll_body.setVisibility(View.VISIBLE);
                holder.ll_body1.setVisibility(View.GONE);

                // Row position maps to category index position - 1, for example row 2 shows the
                // category at index 1.
                holder.tv_header_text.setText(Share.al_app_center_home_data.get(position - 1).getName());

                for (int p = 0; p < Share.al_app_center_home_data.get(position - 1).getSub_category().size(); p++) {

                    final SubCatModel model = Share.al_app_center_home_data.get(position - 1).getSub_category().get(p);

                    // Slots are filled in order from the first three subcategories, and any later
                    // ones are ignored. Binding item 0 hides slots two and three, so a category
                    // with only one or two items does not leave stale tiles from an earlier bind
                    // visible.
                    if (p == 0) {

                        SetSingleItem(holder.view1, model);
                        holder.view2.setVisibility(View.GONE);
                        holder.view3.setVisibility(View.GONE);

                    } else if (p == 1) {
                        SetSingleItem(holder.view2, model);
                        holder.view2.setVisibility(View.VISIBLE);
                    } else if (p == 2) {
                        SetSingleItem(holder.view3, model);
                        holder.view3.setVisibility(View.VISIBLE);
                    }
                    // With fewer than three items, the first two slots get a fixed width of 32% of
                    // Share.width (about 345 px at 1080), instead of their layout width.
                    if (Share.al_app_center_home_data.get(position - 1).getSub_category().size() < 3) {
                        Log.e("sdsdsd", "sdfasda");
                        holder.view1.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (Share.width * 0.32), LinearLayout.LayoutParams.WRAP_CONTENT));

                        holder.view2.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (Share.width * 0.32), LinearLayout.LayoutParams.WRAP_CONTENT));

                    }

                }

            } else {

                holder.ll_body1.setVisibility(View.VISIBLE);
                holder.ll_body.setVisibility(View.GONE);

                // Category view: row 1 is the three-slot first row, and later rows use the single
                // horizontal tile.
                if (position == 1) {

                    holder.viewHorizontal.setVisibility(View.GONE);
                    holder.ll_firstrow.setVisibility(View.VISIBLE);

                    for (int c = 0; c < Share.al_app_center_data.size(); c++) {

                        final CategoryModel model = Share.al_app_center_data.get(c);

                        // Every category whose name matches cat_id is bound into the same slots,
                        // so a later match overwrites an earlier one.
                        if (model.getName().equalsIgnoreCase(cat_id)) {

                            for (int p = 0; p < model.getSub_category().size(); p++) {

                                final SubCatModel submodel = model.getSub_category().get(p);

                                if (p == 0) {

                                    SetSingleItem(holder.view11, submodel);
                                    holder.view22.setVisibility(View.GONE);
                                    holder.view33.setVisibility(View.GONE);

                                } else if (p == 1) {
                                    SetSingleItem(holder.view22, submodel);
                                    holder.view22.setVisibility(View.VISIBLE);
                                } else if (p == 2) {
                                    SetSingleItem(holder.view33, submodel);
                                    holder.view33.setVisibility(View.VISIBLE);
                                }
                                // Same fixed 32% width rule as the Home row when the category has
                                // fewer than three items.
                                if (model.getSub_category().size() < 3) {
                                    holder.view11.setLayoutParams(new LinearLayout.LayoutParams(
                                            (int) (Share.width * 0.32), LinearLayout.LayoutParams.WRAP_CONTENT));

                                    holder.view22.setLayoutParams(new LinearLayout.LayoutParams(
                                            (int) (Share.width * 0.32), LinearLayout.LayoutParams.WRAP_CONTENT));
                                }


                            }
                        }

                    }

                } else {
                    holder.viewHorizontal.setVisibility(View.VISIBLE);
                    holder.ll_firstrow.setVisibility(View.GONE);


                    for (int c = 0; c < Share.al_app_center_data.size(); c++) {

                        final CategoryModel model = Share.al_app_center_data.get(c);

                        // Row positions from 2 map to item index position + 1: row 2 shows index 3
                        // and row 3 shows index 4. This matches getItemCount, which adds one row
                        // per item beyond the third.
                        if (model.getName().equalsIgnoreCase(cat_id)) {

                            // rows after the first row show one item each, starting with the fourth item
                            if (model.getSub_category().size() > position + 1) {

                                for (int p = 3; p < model.getSub_category().size(); p++) {

                                    // The guard above, size > position + 1, keeps this index in
                                    // range. The loop only repeats binding of this same item.
                                    final SubCatModel submodel = model.getSub_category().get(position + 1);

                                    SetSingleHoriItem(holder.viewHorizontal, submodel);
                                }
                            }
                        }

                    }
                }
            }
        }


    }


    /**
     * Fills one tile slot with an app icon and name and makes the whole slot open the app's link.
     */
    public void SetSingleItem(View view, final SubCatModel model) {

        ImageView iv_image = view.findViewById(R.id.iv_icon);

        TextView tv_appname = view.findViewById(R.id.tv_appname);
        TextView tv_install = view.findViewById(R.id.tv_download);


        // Icon edge and text width are 23% of Share.width, for example (int)(1080 * 0.23) = 248
        // px.
        int temp_w = (int) (Share.width * 0.23);

        iv_image.getLayoutParams().height = temp_w;
        iv_image.getLayoutParams().width = temp_w;

        tv_install.getLayoutParams().width = temp_w;
        tv_appname.getLayoutParams().width = temp_w;

        // The local card background is loaded as the thumbnail request, so it shows until the
        // remote icon arrives.
        RequestBuilder<Drawable> thumbnailRequestData = Glide.with(mContext).load(R.drawable.cardbg);

        Glide.with(mContext)
                .load(model.getIcon())
                .thumbnail(thumbnailRequestData).into(iv_image);


        tv_appname.setText(model.getName());

        // The listener captures this model, so a rebind with another model replaces it with a new
        // one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("link", "link" + model.getApp_link());

                String url = model.getApp_link();
                AppHelper.rateApp(mContext, url);

            }
        });
    }

    /**
     * Like SetSingleItem, but also sets the rating image and install range. Only the icon and
     * download label get the 23% width here.
     */
    public void SetSingleHoriItem(View view, final SubCatModel model) {

        ImageView iv_image = view.findViewById(R.id.iv_icon);

        TextView tv_appname = view.findViewById(R.id.tv_appname);
        TextView tv_install = view.findViewById(R.id.tv_download);

        ImageView star = view.findViewById(R.id.iv_star);
        TextView install_range = view.findViewById(R.id.tv_installs);

        int temp_w = (int) (Share.width * 0.23);

        iv_image.getLayoutParams().height = temp_w;
        iv_image.getLayoutParams().width = temp_w;

        tv_install.getLayoutParams().width = temp_w;


        RequestBuilder<Drawable> thumbnailRequestData = Glide.with(mContext).load(R.drawable.cardbg);

        Glide.with(mContext)
                .load(model.getIcon())
                .thumbnail(thumbnailRequestData).into(iv_image);

        tv_appname.setText(model.getName());

        // The rating string is parsed as a float and compared against upper bounds 3, 3.5, 4, 4.5
        // and 5 in turn. For example "4.2" fails the first three and picks the fourth image, and a
        // value above 5 leaves the image unchanged. A non-numeric string makes Float.valueOf throw
        // NumberFormatException.
        if (Float.valueOf(model.getStar()) <= 3) {

            star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_tran));
        } else if (Float.valueOf(model.getStar()) <= 3.5) {

            star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_sada_tran));

        } else if (Float.valueOf(model.getStar()) <= 4) {

            star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_char));

        } else if (Float.valueOf(model.getStar()) <= 4.5) {
            star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_sada_char));

        } else if (Float.valueOf(model.getStar()) <= 5) {
            star.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_panch));

        }

        install_range.setText(model.getInstalled_range());


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("link", "link" + model.getApp_link());

                String url = model.getApp_link();
                AppHelper.rateApp(mContext, url);

            }
        });
    }

    /**
     * Home mode has one row per home category plus the header.
     */
    @Override
    public int getItemCount() {

        if (cat_id.equalsIgnoreCase("Home")) {

            return Share.al_app_center_home_data.size() + 1;
        } else {

            int temp_item = 1;

            // No break, so if several categories match, the last one decides. With no match
            // temp_item stays 1, which gives 2 rows.
            for (int i = 0; i < Share.al_app_center_data.size(); i++) {

                if (Share.al_app_center_data.get(i).getName().equalsIgnoreCase(cat_id)) {

                    temp_item = Share.al_app_center_data.get(i).getSub_category().size();

                }
            }

            // 0 items gives only the header; 1 to 3 items give the header plus the first row; more
            // items add one row each beyond the third. For example 7 items give 7 - 3 + 2 = 6
            // rows.
            if (temp_item == 0) {
                return 1;

            } else if (temp_item <= 3) {
                return 2;

            } else {
                return temp_item - 3 + 2;
            }
        }


    }

}
