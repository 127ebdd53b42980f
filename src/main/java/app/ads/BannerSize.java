/*
 * Wraps a Google Mobile Ads AdSize with preset sizes, dp and pixel dimensions, and a best-fit
 * search. findBestFit uses isValidFit to keep candidates whose height and width both fall within
 * 0.8x to 1.25x of this size. It then scores each candidate by how close its area is to this
 * size's area. equals, hashCode and toString all defer to the wrapped AdSize.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class BannerSize {
    /**
     * The -1 width and -2 height are the same values as WIDTH_AUTO and HEIGHT_AUTO below.
     */
    public static final @NonNull
    BannerSize SMART_BANNER = new BannerSize(-1, -2);
    public static final @NonNull
    BannerSize BANNER = new BannerSize(320, 50);
    public static final @NonNull
    BannerSize LARGE_RECTANGLE = new BannerSize(300, 250);
    public static final @NonNull
    BannerSize FULL_BANNER = new BannerSize(468, 60);
    public static final @NonNull
    BannerSize LEADERBOARD = new BannerSize(728, 90);
    public static final @NonNull
    BannerSize WIDE_SKYSCRAPER = new BannerSize(160, 600);
    public static final int HEIGHT_AUTO = -2;
    public static final int HEIGHT_50 = 50;
    public static final int HEIGHT_90 = 90;
    public static final int HEIGHT_32 = 32;
    public static final int WIDTH_AUTO = -1;
    private final AdSize adSize;

    public BannerSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    public BannerSize(int width, int height) {
        this(new AdSize(width, height));
    }

    @Nullable
    public BannerSize findBestFit(@NonNull BannerSize... bannerSizes) {
        // A varargs array is null only when a caller passes an explicit null array. An empty array
        // returns null from the final line.
        if (bannerSizes == null) {
            return null;
        }
        // Starting at 0 means only a positive ratio can win. The strict comparison keeps the
        // earlier candidate on ties.
        float bestFit = 0;
        BannerSize bestBannerSize = null;
        int height = getHeight();
        int width = getWidth();
        for (int i = 0; i < bannerSizes.length; i++) {  //among candidates within 0.8x to 1.25x of each dimension, pick the one whose area is closest to this size
            BannerSize bannerSize = bannerSizes[i];
            int f_height = bannerSize.getHeight();
            int f_width = bannerSize.getWidth();
            if (isValidFit(f_height, f_width)) {
                // Both areas are multiplied as ints before the division. With this at 320x50
                // (16000) and a candidate at 300x60 (18000), the ratio is 1.125, which the next
                // step folds to about 0.889.
                float areaRatio = (f_height * f_width) / (float) (height * width);
                // Folding ratios above 1 scores a size larger by some factor the same as a size
                // smaller by that factor.
                if (areaRatio > 1) {
                    areaRatio = 1 / areaRatio;
                }
                if (areaRatio > bestFit) {
                    bestBannerSize = bannerSize;
                    bestFit = areaRatio;
                }
            }
        }
        return bestBannerSize;
    }

    public int getWidth() {
        return adSize.getWidth();
    }

    public int getWidthInPixels(@NonNull Context context) {
        return adSize.getWidthInPixels(context);
    }

    public int getHeight() {
        return adSize.getHeight();
    }

    public boolean isAutoSized() {
        return false;
    }

    public int getHeightInPixels(@NonNull Context context) {
        return adSize.getHeightInPixels(context);
    }

    public boolean isFluid() {
        return adSize.isFluid();
    }

    public boolean isAnchored() {
        return adSize.q();
    }

    /**
     * A null or non-BannerSize argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(@NonNull Object other) {
        if (!(other instanceof BannerSize)) {
            return false;
        } else {
            BannerSize b = (BannerSize) other;
            return this.adSize.equals(b.adSize);
        }
    }

    @Override
    public int hashCode() {
        return adSize.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return adSize.toString();
    }

    /**
     * Takes height before width, and both bounds are inclusive. For this height of 50 the range is
     * 40 to 62.5. For SMART_BANNER's -2 the range is empty, since no value is at most -2.5 and at
     * least -1.6.
     */
    public boolean isValidFit(int height, int width) {
        int rangeHeight = getHeight();
        float height2 = (float) height;
        float rangeWidth = getWidth();
        if (height2 <= rangeHeight * 1.25f && height2 >= rangeHeight * 0.8f) {
            float width2 = (float) width;
            if (width2 <= rangeWidth * 1.25f && width2 >= rangeWidth * 0.8f) {
                return true;
            }
        }
        return false;
    }
}
