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
