/*
 * Keeps one native ad and the AdMob view that wraps it. loadAd posts an AdMobNativeLoadTask to the
 * UI thread; that task receives this object along with the configuration and callback.
 * registerViewForInteraction does nothing until both public fields are set. It maps the app's
 * binder views onto AdMob's asset roles and adds the AdMob view to the app's container.
 * unregisterView destroys the ad.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.view.View;
import android.view.ViewGroup;

import com.AdMobNativeLoadTask;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holds the loaded NativeAd for one AdMobNativeAd and binds it to the app's views.
 */
public class AdMobNativeAdImpl {
    /**
     * The wrapper this impl serves; its media view is read when views are registered.
     */
    private final AdMobNativeAd outerAd;
    private final PAGMNativeAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMNativeAd> callback;

    /**
     * Public and null until assigned from outside this class; getReqId and both view methods check
     * it for null.
     */
    public NativeAd mUnifiedNativeAd;
    /**
     * Public and null until assigned; it becomes a child of the app's container in
     * registerViewForInteraction.
     */
    public NativeAdView mAdmobView;

    public AdMobNativeAdImpl(AdMobNativeAd ad, PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        this.outerAd = ad;
        this.configuration = configuration;
        this.callback = callback;
    }

    public AdMobNativeAd getOuterAd() {
        return outerAd;
    }

    /**
     * Returns null until an ad with response info is held.
     */
    public String getReqId() {
        if (mUnifiedNativeAd != null && mUnifiedNativeAd.getResponseInfo() != null) {
            return mUnifiedNativeAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // Runs on the UI thread, and the task gets this object so it can fill the fields above.
        PAGMUtils.runOnUiThread(new AdMobNativeLoadTask(this, configuration, callback));
    }

    /**
     * Wraps the app's container in the AdMob view that reports the ad's impressions and clicks.
     */
    public void registerViewForInteraction(PAGMViewBinder viewBinder) {
        // Called before the load has finished, this returns without touching the container.
        if (mAdmobView == null || mUnifiedNativeAd == null) {
            return;
        }
        mAdmobView.setHeadlineView(viewBinder.getTitleTextView());
        mAdmobView.setBodyView(viewBinder.getDescriptionTextView());
        mAdmobView.setCallToActionView(viewBinder.getCallToActionButtonView());
        mAdmobView.setIconView(viewBinder.getIconImageView());
        // The binder's logo layout takes AdMob's advertiser role.
        mAdmobView.setAdvertiserView(viewBinder.getLogoLayout());
        View mediaView = outerAd.getMediaView();
        // Only an AdMob MediaView can be registered; any other view type from the outer ad is
        // skipped.
        if (mediaView instanceof MediaView) {
            mAdmobView.setMediaView((MediaView) mediaView);
        }
        // This comes after the asset views are assigned, so AdMob sees them when it binds the ad.
        mAdmobView.setNativeAd(mUnifiedNativeAd);
        // The AdMob view fills the container. Android rejects adding a view that already has a
        // parent, so this should run once per view.
        viewBinder.getContainerViewGroup().addView(mAdmobView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Leaves both fields set; getReqId may still read from the destroyed ad.
     */
    public void unregisterView() {
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
    }
}
