/*
 * Holds the AdMob AdView for an AdMobBannerAd wrapper and exposes it as the banner view, with its
 * response id serving as the request id. loadAd runs an AdMobBannerLoadTask through
 * PAGMUtils.runOnUiThread and hands it this holder along with the configuration and callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.view.View;

import com.AdMobBannerLoadTask;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAdImpl {

    private final AdMobBannerAd outerAd;

    private final PAGMBannerAdConfiguration configuration;

    private final PAGMAdLoadCallback<PAGMBannerAd> callback;

    /**
     * This class never assigns it, and getBannerView returns it as it is, so the result may be
     * null.
     */
    public AdView adView;

    public AdMobBannerAdImpl(AdMobBannerAd outerAd, PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.outerAd = outerAd;
        this.configuration = configuration;
        this.callback = callback;
    }

    public View getBannerView() {
        return adView;
    }

    public AdMobBannerAd getOuterAd() {
        return outerAd;
    }

    public String getReqId() {
        // Both the view and its response info are checked, so this returns null until a response
        // exists.
        if (adView != null && adView.getResponseInfo() != null) {
            return adView.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        PAGMUtils.runOnUiThread(new AdMobBannerLoadTask(this, configuration, callback));
    }

}
