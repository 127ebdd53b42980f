// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads native ads; every load tells the ad listener that none was found.
 */
public class AdLoader {
    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    /**
     * The request is ignored, and a no-fill error is posted to the ad listener, so the native-ad
     * listener is never called; with no ad listener nothing happens at all.
     */
    public void loadAd(AdRequest adRequest) {
        NoFill.answer(adListener);
    }

    /**
     * The count is ignored too, and only one no-fill answer is posted.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        NoFill.answer(adListener);
    }

    /**
     * Always false here, since no request is ever in flight.
     */
    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        AdListener adListener;
        NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.onNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
