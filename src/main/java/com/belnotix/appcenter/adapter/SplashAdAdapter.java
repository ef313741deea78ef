/*
 * Lists splash-screen ads, one AdModel per row, showing the app name and a remote thumbnail that
 * loads over the card background. Glide's load callbacks hide the progress bar and keep the image
 * frame visible. Only a tap on the image itself starts an ACTION_VIEW intent for the ad's app
 * link.
 */
package com.belnotix.appcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnotix.appcenter.R;
import com.belnotix.appcenter.model.AdModel;

import java.util.ArrayList;
import java.util.List;

public class SplashAdAdapter extends RecyclerView.Adapter<SplashAdAdapter.ViewHolder> {

    List<AdModel> al_ad_item = new ArrayList<>();
    Context context;

    int screen_width, screen_height;


    public SplashAdAdapter(Context context, List<AdModel> al_ad_item) {
        this.context = context;
        this.al_ad_item = al_ad_item;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.splash_row_ad_data, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Holders are never recycled, so each row keeps its own Glide request and listener state.
        viewHolder.setIsRecyclable(false);

        // The image frame is shown before loading starts and again in both callbacks, so it stays
        // visible whether the load succeeds or fails.
        viewHolder.fl_ad_image.setVisibility(View.VISIBLE);

        viewHolder.tv_app_name.setText(al_ad_item.get(i).getName());

        RequestBuilder<Drawable> thumbnailRequestData = Glide.with(context).load(R.drawable.cardbg);

        // The local card background is requested as the thumbnail and shows until the remote image
        // loads or fails.
        Glide.with(context).load(al_ad_item.get(i).getThumb_image())
                .thumbnail(thumbnailRequestData).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                viewHolder.fl_ad_image.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            // The name label is made visible only after a successful load. The failure path leaves
            // it as the layout set it, and both paths return false so Glide handles the target
            // itself.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>
                    target, DataSource dataSource, boolean isFirstResource) {
                viewHolder.fl_ad_image.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);

                viewHolder.tv_app_name.setVisibility(View.VISIBLE);

                return false;
            }
        }).into(viewHolder.iv_ad_image);

        // The click is attached to the image, not the whole row. It reads the link from al_ad_item
        // at index i when tapped.
        viewHolder.iv_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(al_ad_item.get(i).getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_ad_item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_ad_image, iv_corner_ad;
        ProgressBar progressBar;
        RelativeLayout fl_ad_image,rll_ad_image;
        LinearLayout sfl_main;
        TextView tv_app_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_ad_image = itemView.findViewById(R.id.iv_ad_image);
            fl_ad_image = itemView.findViewById(R.id.fl_ad_image);
            iv_corner_ad = itemView.findViewById(R.id.iv_corner_ad);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            sfl_main = itemView.findViewById(R.id.sfl_main);
            rll_ad_image = itemView.findViewById(R.id.rll_ad_image);

        }
    }
}
