/*
 * Builds a banner ad view in code for an activity: a FrameLayout with the ad image stretched
 * across it and a small close icon pinned to its top end corner. Tapping the image calls
 * ViewUtil.clickAd with the ad. Tapping the icon only calls the caller's close listener, so
 * removing the banner is left to that listener.
 */
package com.quavolix.crsdk.business.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * A banner ad: the ad's image, which opens the ad when tapped, with a close button in its corner
 * that tells the listener.
 */
public class BaseBanner {

    /** The banner of the ad; null without an activity, an ad or an image. */
    public static View getBannerView(final Activity activity, final CRModel crModel, final OnCRCloseListener listener) {
        if (activity == null || crModel == null) {
            return null;
        }
        String url = crModel.image;
        List<String> images = crModel.getImages();
        // The first entry of the image list takes priority over the single image field, but only
        // when that entry is non-empty; otherwise the image field is used.
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            url = images.get(0);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FrameLayout banner = new FrameLayout(activity);
        LoaderImageView imageView = new LoaderImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(activity, imageView, url, new ImageOptions(), null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAd(activity, crModel, true);
            }
        });
        // The close icon is added after the image, so the FrameLayout draws it on top and it takes
        // the touches in its corner.
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // 20 dp in pixels: on a screen of density 3 the icon is 60 by 60 px.
        int size = (int) (20 * activity.getResources().getDisplayMetrics().density);
        banner.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        return banner;
    }
}
