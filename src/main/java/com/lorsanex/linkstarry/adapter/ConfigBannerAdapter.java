/*
 * Banner adapter that shows each BannerInfo as one full-width image. onCreateHolder builds a
 * FrameLayout holding a single center-cropped image whose height comes from the screen width.
 * ConfigBannerHolder keeps that image as child 0. onBindView then loads the BannerInfo image into
 * it with Glide, tied to the image view's context.
 */
package com.lorsanex.linkstarry.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.linkstarry.model.app.BannerInfo;
import com.bumptech.glide.Glide;
import com.xuexiang.xui.utils.DensityUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ConfigBannerAdapter extends BannerAdapter<BannerInfo, ConfigBannerAdapter.ConfigBannerHolder> {
    public ConfigBannerAdapter(List<BannerInfo> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(ConfigBannerHolder holder, BannerInfo data, int position, int size) {
        Glide.with(holder.image.getContext()).load(data.getImage()).into(holder.image);
    }

    @Override
    public ConfigBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        int width = DensityUtils.getScreenWidth(parent.getContext());
        int height = DensityUtils.getScreenHeight(parent.getContext());
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // The frame fills the banner page; only the image inside it has a fixed height.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        // Image height is 0.46 times DensityUtils.n, truncated by the cast: 1080 gives 496.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getScreenWidth(parent.getContext()) * 0.46)));
        // CENTER_CROP fills the fixed-height box and trims the overflow, so images of any aspect
        // ratio keep their proportions.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frameLayout.addView(imageView);

        return new ConfigBannerAdapter.ConfigBannerHolder(frameLayout);
    }

    public class ConfigBannerHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;

        public ConfigBannerHolder(@NonNull FrameLayout view) {
            super(view);
            // The cast relies on onCreateHolder adding the image as the frame's first and only
            // child.
            image = (AppCompatImageView) view.getChildAt(0);
        }
    }
}
