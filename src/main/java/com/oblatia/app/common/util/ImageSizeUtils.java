package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image sizes that the server writes into image urls' file names: ".../name_750_500.jpg" is 750
 * wide and 500 high.
 */
public class ImageSizeUtils {
    private static final Pattern SIZE = Pattern.compile("_(\\d+)_(\\d+)\\.\\w+(?:[?#].*)?$");

    /** {width, height}, or null when the url names no size. */
    public static int[] getImageSize(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = SIZE.matcher(url);
        if (!matcher.find()) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int[] parseImageSize(String url) {
        return getImageSize(url);
    }

    /** The intrinsic height in px of the placeholder drawable, 0 when it has none. */
    public static int getPlaceholderHeight(Context context, int drawableResId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
            return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The url with key=value added to its query ("?" or "&"); an empty url is returned as is. */
    public static String appendParam(String url, String key, String value) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    /**
     * The url asking the image CDN for a width x height copy at the given quality, as webp. The url
     * is returned unchanged when the CDN or webp is off, the size is unknown (0) or the url is
     * empty; the CDN converter itself leaves hosts it does not serve alone.
     */
    public static String resizeUrl(Context context, String url, int width, int height, boolean webpEnabled, int quality, boolean cdnEnabled) {
        if (url == null || url.isEmpty() || !cdnEnabled || !webpEnabled || width <= 0 || height <= 0) {
            return url;
        }
        return com.oblatia.framework.ui.image.CdnUrlConverter.getInstance().getResizedWebpUrl(height, width, quality, url);
    }

    /**
     * The url to load for an image shown at width x height: the CDN webp copy when resizing is on
     * (see resizeUrl). skipResize only concerns the caller's lookup of an already cached size; the
     * url is built the same either way.
     */
    public static String buildImageUrl(Context context, String url, int width, int height, boolean resizeEnabled, int quality, boolean skipResize) {
        return resizeUrl(context, url, width, height, resizeEnabled, quality, true);
    }
}
