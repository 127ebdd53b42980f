package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * How one image is loaded. Sizes are in px (0: the view's size); the resource ids are
 * shown while loading (placeholderResId), on failure (failureResId) and on error (errorResId).
 * radii holds four corner radii in dp (top-left, top-right, bottom-right, bottom-left); when
 * they differ they win over defaultRadius. Callers also set the placeholder as placeholder,
 * placeholderRes or defaultHolder, the failure image as failHolder, the error one as errorRes, the corner as
 * radius and the circle as circle or isCircle; the loaders read them through the getters below.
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
    public int placeholder;
    public int placeholderRes;
    public int defaultHolder;
    public int failHolder;
    /** Load the picture only on Wi-Fi; elsewhere the placeholder stays. */
    public boolean onlyWifi;
    /** Colour or drawable laid over the picture while it is pressed. */
    public int pressPlaceholder;
    /** The image shown when loading fails. */
    public int failedPlaceholder;
    /** Keep the decoded image in the memory cache. */
    public boolean cacheInMemory;
    /** Keep the downloaded image in the disk cache. */
    public boolean cacheOnDisk;
    /** Use the image caches at all. */
    public boolean cacheEnabled = true;
    public int errorRes;
    public int retryHolder;
    public int bgHolder;
    public int placeholderColor;
    public int backgroundColor;
    public int radius;
    public boolean circle;
    public boolean isCircle;
    /** When true, interceptors leave the image URL as given. */
    public boolean forbidenModifyUrl;
    /** The image shown when the URL is empty. */
    public int emptyResId;
    /** Drawables that win over placeholder / failHolder when set. */
    public Drawable placeholderDrawable;
    public Drawable failureDrawable;
    /** When true, placeholderColor fills the view while loading. */
    public boolean usePlaceholderColor;
    public int failureColor;
    /** Rounds the corners by radius (or radii) without cropping to a circle. */
    public boolean rounded;
    public int borderWidth;
    public int borderColor;
    public int overlayColor;
    /** Load at exactly width x height. */
    public boolean fixedSize;
    /** Size the request to the view it is shown in. */
    public boolean autoFit;
    public boolean keepAspectRatio;
    /** Load style code the callers choose (2, 4, ...). */
    public int displayMode;
    /** Caller's tag for the request (usually the page's hashCode). */
    public Object tag;
    public String thumbnailUrl;
    public int fadeDuration;
    public boolean showPlaceholder;
    public boolean useTranscoder;
    public boolean replaceLargeImage;
    public boolean isTitleImage;
    public boolean useSkin;
    public boolean useCustomOptions;
    public boolean enabled;
    public boolean loadFlag;
    public boolean forceLoad;
    public int marginX;
    public int marginY;

    public boolean isAnimated() {
        return animated && !staticImage;
    }

    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    public int getPlaceholderResId() {
        return placeholderResId != 0 ? placeholderResId : placeholder != 0 ? placeholder
                : placeholderRes != 0 ? placeholderRes : defaultHolder;
    }

    public int getFailureResId() {
        return failureResId != 0 ? failureResId : failHolder;
    }

    public int getErrorResId() {
        return errorResId != 0 ? errorResId : errorRes;
    }

    public int getCornerRadius() {
        return cornerRadius != 0 ? cornerRadius : radius;
    }

    public boolean isRoundAsCircle() {
        return roundAsCircle || circle || isCircle;
    }

    public void setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
    }
}
