/*
 * Image helpers for a two-column layout. One computes a single column's width from the display
 * width, and the others load one image or a side-by-side pair through the shared ImageLoader. The
 * loaders use the same color resource for placeholder, error and empty states.
 */
package com.oblatia.yunyu.babyweek.dratevio.utils;

import android.content.Context;
import android.widget.ImageView;

import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public class BabyImageUtils {

    /**
     * volatile, so a write on one thread is seen by reads on others.
     */
    public static volatile boolean initialized = false;

    /**
     * Subtracts 58dp from the screen width and halves the rest with integer division. At 1080px
     * wide and 3x density, (1080 - 174) / 2 = 453.
     */
    public static int getItemWidth(Context context) {
        int width = DeviceUtils2.getDisplayWidth(context);
        return (width - DensityUtilsKt.dp2px(58.0f)) / 2;
    }

    /**
     * CENTER shows the image at its own size in the middle of the view, with corner radius 4.
     */
    public static void loadImage(Context context, LoaderImageView imageView, String url) {
        ImageOptions options = new ImageOptions();
        options.placeholder = R.color.black_i;
        options.errorRes = R.color.black_i;
        options.emptyResId = R.color.black_i;
        options.cornerRadius = 4;

        options.scaleType = ImageView.ScaleType.CENTER;
        ImageLoader.getInstance().loadImageIntoView(context, imageView, url, options, null);
    }

    /**
     * Each side gets its own options object with CENTER_CROP scaling and a radius array that is
     * the reverse of the other side's. Which corner each slot rounds is defined by ImageOptions.
     */
    public static void loadImagePair(Context context, LoaderImageView imageLeft, LoaderImageView imageRight, String urlLeft, String urlRight) {
        ImageOptions leftOption = new ImageOptions();
        leftOption.placeholder = R.color.black_i;
        leftOption.errorRes = R.color.black_i;
        leftOption.emptyResId = R.color.black_i;
        leftOption.radii = new int[]{4, 0, 0, 4};
        leftOption.scaleType = ImageView.ScaleType.CENTER_CROP;
        ImageLoader.getInstance().loadImageIntoView(context, imageLeft, urlLeft, leftOption, null);

        ImageOptions rightOption = new ImageOptions();
        rightOption.placeholder = R.color.black_i;
        rightOption.errorRes = R.color.black_i;
        rightOption.emptyResId = R.color.black_i;
        rightOption.radii = new int[]{0, 4, 4, 0};
        rightOption.scaleType = ImageView.ScaleType.CENTER_CROP;
        ImageLoader.getInstance().loadImageIntoView(context, imageRight, urlRight, rightOption, null);
    }

}
