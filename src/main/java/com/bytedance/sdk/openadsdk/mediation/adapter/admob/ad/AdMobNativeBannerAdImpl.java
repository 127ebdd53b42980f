/*
 * Builds a banner-shaped view from one native ad. loadAd posts an AdMobNativeBannerLoader to the
 * UI thread; the loader receives this object along with the configuration and callback. The loaded
 * ad and the banner size live in public fields. Once both are set, getBannerView builds a
 * NativeAdView showing the headline and the call to action. It builds that view once and returns
 * the same view on every later call.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AdMobNativeBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holds the native ad loaded for a banner slot and draws it as a banner of the mapped size.
 */
public class AdMobNativeBannerAdImpl {
    private final AdMobNativeBannerAd outerAd;
    private final PAGMBannerAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMBannerAd> callback;

    /**
     * Public and set from outside this class; its width and height are in dp and are turned into
     * pixels in getBannerView.
     */
    public PAGMBannerSize mPagBannerSize;
    /**
     * Public and null until assigned; it supplies the text and is bound to the view.
     */
    public NativeAd mNativeAd;
    /**
     * Cached result of getBannerView.
     */
    private NativeAdView bannerView;

    public AdMobNativeBannerAdImpl(AdMobNativeBannerAd ad, PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.outerAd = ad;
        this.configuration = configuration;
        this.callback = callback;
    }

    public AdMobNativeBannerAd getOuterAd() {
        return outerAd;
    }

    /**
     * Returns null until an ad with response info is held.
     */
    public String getReqId() {
        if (mNativeAd != null && mNativeAd.getResponseInfo() != null) {
            return mNativeAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // Runs on the UI thread, and the loader gets this object so it can fill the public fields.
        PAGMUtils.runOnUiThread(new AdMobNativeBannerLoader(this, configuration, callback));
    }

    /**
     * The headline and call to action in a row, built once, after the ad has loaded.
     */
    public View getBannerView() {
        // Returns the cached view if there is one. Before the ad or the size is set it returns
        // null and builds nothing, so a later call can still build the view.
        if (bannerView != null || mNativeAd == null || mPagBannerSize == null) {
            return bannerView;
        }
        Context context = configuration.getContext();
        // Density turns dp into pixels: a 320 x 50 size at density 2.0 gives 640 x 100 px.
        float density = context.getResources().getDisplayMetrics().density;
        bannerView = new NativeAdView(context);
        LinearLayout row = new LinearLayout(context);
        TextView headline = new TextView(context);
        headline.setText(mNativeAd.getHeadline());
        Button action = new Button(context);
        action.setText(mNativeAd.getCallToAction());
        // Width 0 with weight 1 makes the headline take all the space the button leaves.
        row.addView(headline, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        row.addView(action);
        bannerView.addView(row);
        // Registering these two views with AdMob lets it count clicks on them.
        bannerView.setHeadlineView(headline);
        bannerView.setCallToActionView(action);
        // The ad is bound after its asset views are set, so AdMob sees them.
        bannerView.setNativeAd(mNativeAd);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams((int) (mPagBannerSize.getWidth() * density),
                (int) (mPagBannerSize.getHeight() * density)));
        return bannerView;
    }
}
