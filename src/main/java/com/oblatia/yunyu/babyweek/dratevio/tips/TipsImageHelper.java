/*
 * Shows tip pictures through the shared ImageLoader, each cropped to fill its view. The
 * two-picture form loads the left and right views independently with their own URLs.
 */
package com.oblatia.yunyu.babyweek.dratevio.tips;

import android.app.Activity;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Loads the pictures of a tip: one picture, or a left and a right one.
 */
public class TipsImageHelper {

    public static void showSinglePic(Activity activity, LoaderImageView view, String url) {
        load(activity, view, url);
    }

    public static void showDoublePics(Activity activity, LoaderImageView left, LoaderImageView right, String leftUrl, String rightUrl) {
        load(activity, left, leftUrl);
        load(activity, right, rightUrl);
    }

    private static void load(Activity activity, LoaderImageView view, String url) {
        // A fresh options object is made per load, so settings for one view never carry over to
        // another.
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        ImageLoader.getInstance().displayImage(activity, view, url, options, null);
    }
}
