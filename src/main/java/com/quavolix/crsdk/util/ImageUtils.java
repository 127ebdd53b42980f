package com.quavolix.crsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.view.TopAlignImageSpan;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * Image helpers of the ad cells.
 */
public class ImageUtils {

    /**
     * Shows title in tvTitle and, when iconUrl is given, puts the ad-tag icon (scaled to iconHeight
     * px high) in front of it once loaded, as the feed cells do with their recommend icon. Without
     * an icon, or if it fails to load, the plain title stays.
     */
    public static void setAdTag(final TextView tvTitle, final String title, String iconUrl, final int iconHeight) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        final Context context = tvTitle.getContext();
        ImageLoader.getInstance().loadImageFile(context, iconUrl, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView iv, Bitmap b, String originUrl, Object... result) {
                if (b == null) {
                    return;
                }
                Bitmap icon = b;
                if (iconHeight > 0) {
                    float rate = ((float) icon.getHeight()) / iconHeight;
                    Bitmap scaled = BitmapUtils.scaleBitmap(icon, (int) (icon.getWidth() / rate), iconHeight);
                    if (scaled != null) {
                        icon = scaled;
                    }
                }
                // The icon replaces the "[tag]" marker; the space after it stays as a gap.
                SpannableString text = new SpannableString("[tag] " + (title == null ? "" : title));
                text.setSpan(new TopAlignImageSpan(context, icon), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(text);
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onFail(String url, Object... result) {
            }

            @Override
            public void onExtend(Object... result) {
            }
        });
    }

    /** A small ad picture at its view's size; no url hides the view. */
    public static void setSmallImage(Context context, String url, LoaderImageView imageView) {
        CRCircleBase.setSmallImage(context, url, imageView);
    }

    /** A small ad picture at its view's size with corners rounded by radius px; no url hides the view. */
    public static void setSmallImage(Context context, String url, LoaderImageView imageView, int radius) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(android.view.View.GONE);
            return;
        }
        imageView.setVisibility(android.view.View.VISIBLE);
        com.oblatia.sdk.common.image.ImageOptions options = ViewUtil.getImageLoadParams();
        options.forbidenModifyUrl = false;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            options.width = lp.width;
            options.height = lp.height;
        }
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        if (radius > 0) {
            options.radius = radius;
        }
        ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, null);
    }

    /** A small ad picture width x height px; no url hides the view. */
    public static void setSmallImage(Context context, String url, LoaderImageView imageView, int width, int height) {
        setImageSize(imageView, width, height);
        setSmallImage(context, url, imageView, 0);
    }

    /** A small ad picture with corners rounded by radius px and a border borderWidth px of borderColor. */
    public static void setSmallImage(Context context, String url, LoaderImageView imageView, int radius, int borderWidth, int borderColor) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(android.view.View.GONE);
            return;
        }
        imageView.setVisibility(android.view.View.VISIBLE);
        com.oblatia.sdk.common.image.ImageOptions options = ViewUtil.getImageLoadParams();
        options.forbidenModifyUrl = false;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            options.width = lp.width;
            options.height = lp.height;
        }
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        if (radius > 0) {
            options.radius = radius;
        }
        options.borderWidth = borderWidth;
        options.borderColor = borderColor;
        ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, null);
    }

    /** The ad's main picture width px wide, corners rounded by radius px. */
    public static void setBigImage(Context context, com.quavolix.crsdk.model.CRModel crModel, LoaderImageView imageView, int width, int radius) {
        CRCircleBase.setBigImage(context, crModel, imageView, width, radius);
    }

    /** The ad's main picture: its first picture, or its image; null without one. */
    public static String getImageUrl(com.quavolix.crsdk.model.CRModel crModel) {
        return CRCircleBase.getImageUrl(crModel);
    }

    /** Sets the picture view's size; a view without layout params gets new ones. */
    public static void setImageSize(ImageView imageView, int width, int height) {
        if (imageView == null) return;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }
}
