/*
 * Shows a list of AdModel entries in a dialog, each with a remote thumbnail sized from Share.width
 * and a progress bar that hides once loading ends. Tapping a row sends an ACTION_VIEW intent for
 * the entry's app link through the adapter's context.
 */
package com.belnotix.appcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnotix.appcenter.R;
import com.belnotix.appcenter.model.AdModel;
import com.belnotix.appcenter.utils.Share;

import java.util.ArrayList;
import java.util.List;

public class DialogImageAdapter extends RecyclerView.Adapter<DialogImageAdapter.ViewHolder> {

    private String TAG = DialogImageAdapter.class.getSimpleName();
    private List<AdModel> apps = new ArrayList<>();
    private Context mContext;

    public DialogImageAdapter(Context mContex, List<AdModel> apps) {
        this.mContext = mContex;
        this.apps = apps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dialog_row_ad_data, viewGroup, false);

        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

        // Holders are marked not recyclable, so each bound row keeps its own view and its own
        // pending Glide request.
        viewHolder.setIsRecyclable(false);

        String image = apps.get(i).getThumb_image();

        // The icon is a square 23% of Share.width, and the download label gets the same width.
        int w = (int) (Share.width * 0.23);

        ViewGroup.LayoutParams tv_params = viewHolder.tv_download.getLayoutParams();
        ViewGroup.LayoutParams iv_params = viewHolder.iv_ad_image.getLayoutParams();


        viewHolder.iv_ad_image.getLayoutParams().width = w;
        iv_params.height = w;
        tv_params.width = w;

        // The small ad badge is half the icon width, with a 105:125 height ratio. For example,
        // Share.width 1080 gives w 248, a badge 124 px wide and 124 * 105 / 125 = 104 px high.
        int h = w / 2;
        viewHolder.iv_ad.getLayoutParams().width = h;
        viewHolder.iv_ad.getLayoutParams().height = h * 105 / 125;

        Log.i(TAG, "onBindViewHolder: " + apps.get(i).getThumb_image());

        RequestBuilder<Drawable> thumbnailRequestData = Glide.with(mContext).load(R.drawable.cardbg);

        // Both listener callbacks only hide the progress bar and return false, so Glide still
        // places the loaded image, or handles the failure, on the target itself.
        Glide.with(mContext)
                .load(image)
                .thumbnail(thumbnailRequestData).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>
                    target, DataSource dataSource, boolean isFirstResource) {
                viewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(viewHolder.iv_ad_image);


        // The listener reads apps.get(i) at click time, so it uses whatever entry sits at index i
        // of the shared list when tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(i).getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_ad_image,iv_ad;
        TextView tv_download;
        ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_ad_image = itemView.findViewById(R.id.iv_icon);
            tv_download = itemView.findViewById(R.id.tv_download);
            progressBar = itemView.findViewById(R.id.progressBar);
            iv_ad = itemView.findViewById(R.id.iv_ad);


        }
    }
}
