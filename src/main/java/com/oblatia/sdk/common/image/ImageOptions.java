package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * How one image is loaded. Sizes are in px (0: the view's size); the resource ids are
 * shown while loading (placeholderResId), on failure (failureResId) and on error (errorResId).
 * radii holds four corner radii in dp (top-left, top-right, bottom-right, bottom-left); when
 * they differ they win over defaultRadius.
 */
public class ImageOptions {
    public int width;
    public int height;
    public ImageView.ScaleType scaleType;
    public ImageView.ScaleType scaleTypeOverride;
    public boolean centerCrop;
    public int placeholderResId;
    public int failureResId;
    public int errorResId;
    public boolean retryOnFailure;
    public boolean progressiveRender;
    public int blurRadius;
    public float aspectRatio;
    public int cornerRadius;
    public int[] radii;
    public int defaultRadius;
    public boolean roundAsCircle;
    public boolean fadeEnabled = true;
    public int priority;
    public boolean staticImage;
    public boolean animated;
    public boolean playAnimation = true;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public float maxBitmapSize = 2048f;
    public Map<String, Object> extras;

    public boolean isAnimated() {
        return animated && !staticImage;
    }

    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }
}
