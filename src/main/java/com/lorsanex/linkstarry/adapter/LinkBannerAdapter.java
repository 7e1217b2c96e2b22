/*
 * Banner adapter for a list of drawable resource ids, where each page shows an image above a
 * centered white caption. onCreateHolder builds a vertical LinearLayout with the image at child 0
 * and the text at child 1, and picks margins and text size from the screen's width-to-height
 * ratio. LinkBannerHolder reads the two children back by index. onBindView sets the drawable and a
 * caption string chosen by position.
 */
package com.lorsanex.linkstarry.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.linkstarry.R;
import com.xuexiang.xui.utils.DensityUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LinkBannerAdapter extends BannerAdapter<Integer, LinkBannerAdapter.LinkBannerHolder> {

    public LinkBannerAdapter(List<Integer> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(LinkBannerHolder holder, Integer data, int position, int size) {
        // data goes straight to setImageResource, so each list entry must be a drawable resource
        // id.
        holder.image.setImageResource(data);
        // Only positions 0, 1 and 2 have captions; at any other position the title keeps its
        // current text.
        if (position == 0) {
            holder.title.setText(holder.title.getContext().getString(R.string.login_splash_banner_one_text));
        } else if (position == 1) {
            holder.title.setText(holder.title.getContext().getString(R.string.login_splash_banner_two_text));
        } else if (position == 2) {
            holder.title.setText(holder.title.getContext().getString(R.string.login_splash_banner_three_text));
        }
    }

    @Override
    public LinkBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        int width = DensityUtils.getScreenWidth(parent.getContext());
        int height = DensityUtils.getScreenHeight(parent.getContext());
        // The float cast keeps the fraction: 1080 by 1920 gives 0.5625, which is at or above 0.56,
        // while 1080 by 2340 gives about 0.46, which is below it.
        float ratio = (float) width / height;
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(parent.getContext());
        // Image height is 0.89 times DensityUtils.n, truncated: 1080 gives 961.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getScreenWidth(parent.getContext()) * 0.89));
        // Ratios of 0.56 and up get a 15 dp bottom margin and narrower screens get 30 dp, so 1080
        // by 2340 uses 30 dp; the top margin is 30 dp either way.
        if (ratio >= 0.56) {
            params.setMargins(0, DensityUtils.dp2px(30f), 0, DensityUtils.dp2px(15f));
        } else {
            params.setMargins(0, DensityUtils.dp2px(30f), 0, DensityUtils.dp2px(30f));
        }

        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        linearLayout.addView(imageView);

        AppCompatTextView appCompatTextView = new AppCompatTextView(parent.getContext());
        appCompatTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        appCompatTextView.setPadding(DensityUtils.dp2px(16.0f), 0, DensityUtils.dp2px(16.0f), 0);
        appCompatTextView.setTextColor(Color.parseColor("#FFFFFF"));
        // setTextSize(float) takes scaled pixels: 23 sp at a ratio of 0.56 and up, 27 sp below it.
        if (ratio >= 0.56) {
            appCompatTextView.setTextSize(23f);
        } else {
            appCompatTextView.setTextSize(27f);
        }
        appCompatTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        appCompatTextView.setTypeface(ResourcesCompat.getFont(parent.getContext(), R.font.poppins_semi_bold));

        // The text must be added after the image, since LinkBannerHolder reads the image at index
        // 0 and the title at index 1.
        linearLayout.addView(appCompatTextView);

        return new LinkBannerAdapter.LinkBannerHolder(linearLayout);
    }

    public class LinkBannerHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public AppCompatTextView title;

        public LinkBannerHolder(@NonNull LinearLayout view) {
            super(view);
            image = (ImageView) view.getChildAt(0);
            title = (AppCompatTextView) view.getChildAt(1);
        }
    }
}
