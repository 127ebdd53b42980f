// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdSize.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp; FULL_WIDTH (-1) and AUTO_HEIGHT (-2) take the screen's width or a height
 * that fits it.
 */
public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    private boolean anchored;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return width == FULL_WIDTH ? context.getResources().getDisplayMetrics().widthPixels : (int) (width * density + 0.5f);
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An anchored banner as wide as asked, its height 15% of the width, between 50 and 90 dp.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        AdSize size = new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
        size.anchored = true;
        return size;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return getPortraitAnchoredAdaptiveBannerAdSize(context, width);
    }

    /**
     * This stand-in makes no fluid sizes.
     */
    public boolean isFluid() {
        return false;
    }

    /**
     * Whether this is an anchored adaptive banner size.
     */
    public boolean q() {
        return anchored;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
