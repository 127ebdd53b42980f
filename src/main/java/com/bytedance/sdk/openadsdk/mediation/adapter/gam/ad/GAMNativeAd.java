/*
 * Loads an Ad Manager native ad through the Google Mobile Ads SDK and exposes its assets through
 * the PAGMNativeAd setters. loadAd checks the slot id, builds NativeAdOptions from the mediation
 * extras and from the mute status that GAMUtils reports, and gives a single NativeAdViewListener
 * to the AdLoader as both native-ad and ad listener. When an ad arrives, the listener stores it,
 * copies its assets into the base class and only then reports success. registerViewForInteraction
 * later wraps the binder's views in a NativeAdView bound to the stored ad, so it needs a completed
 * load; mContext is set in loadAd and used by both steps.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * GAMNativeAd loading NativeAd from AdMob SDK.
 */
public class GAMNativeAd extends PAGMNativeAd {
    private final PAGMNativeAdConfiguration mConfiguration;
    /**
     * Receives load success and load failure; impression and click go to pagmNativeAdCallback.
     */
    private final PAGMAdLoadCallback<PAGMNativeAd> mCallback;
    /**
     * Set only in loadAd, after the slot id check; prepareUnifiedNativeAd and
     * registerViewForInteraction build their views with it.
     */
    private Context mContext;
    /**
     * Assigned when the loader delivers an ad; read by getReqId, registerViewForInteraction and
     * unregisterView.
     */
    NativeAd mUnifiedNativeAd;

    public GAMNativeAd(PAGMNativeAdConfiguration adConfiguration,
                             PAGMAdLoadCallback<PAGMNativeAd> callback) {
        mConfiguration = adConfiguration;
        mCallback = callback;
    }
    @Override
    public String getReqId() {
        // Yields the response id, or null when no ad has loaded or the ad carries no ResponseInfo.
        if(mUnifiedNativeAd != null)
        {
            if(mUnifiedNativeAd.getResponseInfo() != null) {
                ResponseInfo responseInfo = mUnifiedNativeAd.getResponseInfo();
                if (responseInfo != null) {
                    return responseInfo.getResponseId();
                }
            }
        }

        return null;
    }

    public void loadAd() {
        String adUnitId = mConfiguration.getServerParameters().getString("adn_slot_id");

        // A null or empty "adn_slot_id" fails the load with error 101 before the context is
        // captured or any loader is built.
        if (TextUtils.isEmpty(adUnitId)) {
            PAGMErrorModel error = new PAGMErrorModel(101, "Failed to load native ad from AdMob. Missing or invalid adUnitId.");
            mCallback.onFailure(error);
            return;
        }

        // The context is captured here rather than in the constructor, so a load stopped by the
        // slot id check leaves it null.
        mContext = mConfiguration.getContext();
        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);

        AdLoader.Builder builder = new AdLoader.Builder(mContext, adUnitId);

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        // The placement is applied only when the key is present; the TOP_RIGHT default given to
        // getInt is used only if the stored value is not an int.
        boolean hasPlacement = mConfiguration.getMediationExtras().containsKey("ad_choices_Placement");
        if (hasPlacement) {
            int placement = mConfiguration.getMediationExtras().getInt("ad_choices_Placement", NativeAdOptions.ADCHOICES_TOP_RIGHT);
            adOptionsBuilder.setAdChoicesPlacement(placement);
        }

        // "aspect_ratio" is passed to setMediaAspectRatio as is; when it is absent the options
        // keep the SDK default.
        if (mConfiguration.getMediationExtras().containsKey("aspect_ratio")) {
            int ratio = mConfiguration.getMediationExtras().getInt("aspect_ratio");
            adOptionsBuilder.setMediaAspectRatio(ratio);
        }

        // -1 from GAMUtils means no preference and leaves video options unset; 1 starts video
        // muted and any other value, such as 0, starts it unmuted.
        int muteAudioStatus = GAMUtils.getMuteAudioStatus(mConfiguration);
        if (muteAudioStatus != -1) {
            VideoOptions.Builder videoOptions = new VideoOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions.setStartMuted(muteAudioStatus == 1).build());
        }

        NativeAdOptions adOptions = adOptionsBuilder.build();
        // One listener object handles the native ad delivery as well as the failure, impression
        // and overlay events.
        NativeAdViewListener listener = new NativeAdViewListener();
        // The load is asynchronous; its result reaches NativeAdViewListener, not this method.
        builder.forNativeAd(listener)
                .withAdListener(listener)
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(adRequest);
    }

    @Override
    public void registerViewForInteraction(@NonNull PAGMViewBinder adViewBinder, @NonNull List<View> clickableViews) {
        // A new NativeAdView is created on each call; the binder's existing views are registered
        // as its asset views rather than recreated.
        NativeAdView nativeAdView = new NativeAdView(mContext);

        ViewGroup containerViewGroup = adViewBinder.getContainerViewGroup();

        nativeAdView.setHeadlineView(adViewBinder.getTitleTextView());
        nativeAdView.setBodyView(adViewBinder.getDescriptionTextView());
        nativeAdView.setCallToActionView(adViewBinder.getCallToActionButtonView());
        nativeAdView.setIconView(adViewBinder.getIconImageView());
        // The binder's logo layout is the view registered for the advertiser asset.
        nativeAdView.setAdvertiserView(adViewBinder.getLogoLayout());

        // getMediaView returns the MediaView built in prepareUnifiedNativeAd, which the cast
        // relies on.
        nativeAdView.setMediaView((MediaView) getMediaView());

        // Bound after all asset views are set, so the ad is attached to the complete set.
        nativeAdView.setNativeAd(mUnifiedNativeAd);

        // The wrapper is added to the binder's container and fills it in both directions.
        containerViewGroup.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void unregisterView() {
        mUnifiedNativeAd.destroy();
    }

    /**
     * Receives the AdLoader's events: impression is reported as shown and an opened overlay as a
     * click, while the SDK's own click and close events do nothing.
     */
    private class NativeAdViewListener extends AdListener
            implements NativeAd.OnNativeAdLoadedListener {

        /**
         * Called when a click is recorded for an ad.
         */
        @Override
        public void onAdClicked() {
        }

        /**
         * Called when an impression is recorded for an ad.
         */
        @Override
        public void onAdImpression() {
            if (pagmNativeAdCallback != null) {
                pagmNativeAdCallback.onAdShowed();
            }
        }

        /**
         * Called when an ad opens an overlay that covers the screen.
         */
        @Override
        public void onAdOpened() {
            // Opening a full-screen overlay, not onAdClicked, is what the adapter reports as a
            // click.
            if (pagmNativeAdCallback != null) {
                pagmNativeAdCallback.onAdClicked();
            }
        }

        /**
         * Called when an ad removes an overlay that covers the screen.
         */
        @Override
        public void onAdClosed() {
        }

        /**
         * Called when an ad request failed.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Load failures go to the load callback with the SDK's code and message.
            PAGMErrorModel error = new PAGMErrorModel(adError.getCode(),
                    adError.getMessage());
            mCallback.onFailure(error);
        }

        /**
         * Called when an unified native ad is loaded.
         */
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            mUnifiedNativeAd = unifiedNativeAd;
            // Assets are copied before onSuccess, so a caller reading the title or media view
            // inside onSuccess already sees them.
            prepareUnifiedNativeAd(mUnifiedNativeAd);
            mCallback.onSuccess(GAMNativeAd.this);
        }

    }

    /**
     * Copies the ad's text assets, icon URL, a MediaView for its media content, its rating and its
     * store into the base class setters.
     */
    private void prepareUnifiedNativeAd(@NonNull NativeAd unifiedNativeAd) {
        setTitle(unifiedNativeAd.getHeadline());
        setAdDescription(unifiedNativeAd.getBody());
        setActionText(unifiedNativeAd.getCallToAction());
        setSource(unifiedNativeAd.getAdvertiser());

        // The icon URL is set only when both the icon and its URI exist; otherwise setIconUrl is
        // not called.
        if (unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getUri() != null) {
            setIconUrl(unifiedNativeAd.getIcon().getUri().toString());
        }

        // Built with mContext, which loadAd set before the load began.
        MediaView mediaView = new MediaView(mContext);
        mediaView.setMediaContent(unifiedNativeAd.getMediaContent());
        setMediaView(mediaView);

        // A missing star rating is reported as 0: null gives 0.0 and 4.5 gives 4.5.
        double rating = 0;
        if (unifiedNativeAd.getStarRating() != null) {
            rating = unifiedNativeAd.getStarRating();
        }
        setRating(rating);

        setStore(unifiedNativeAd.getStore());
    }
}
