/*
 * Adapts an AT SDK native ad to the PAGM native ad interface. loadAd submits a loader task to the
 * PAGM executor. When the AT load succeeds, onNativeAdLoaded records pricing and calls prepare,
 * which builds the ATNativeAdView and copies any self-rendered assets; only after that is the host
 * told of success. registerViewForInteraction then wires impression and click events, moves the
 * host's container into the AT view, and renders either the express or the self-rendered layout.
 * The AT view reaches the host through getMediaExtraInfo.
 */
package com.solvetec.adapter.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.MySelfNativeLoader;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.MySelfAdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAd extends PAGMNativeAd implements ATNativeNetworkListener {

    private final PAGMNativeAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMNativeAd> mCallback;

    /**
     * Public and never assigned in this class, yet onNativeAdLoaded and prepare dereference it, so
     * it must be set before a load result arrives.
     */
    public ATNative atNative;
    /**
     * Created by prepare; null before the first successful load, and getMediaExtraInfo then
     * exposes a null view.
     */
    private ATNativeAdView atNativeAdView;
    private ATAdInfo mAdInfo;
    /**
     * Loaded AT ad cached by prepare; registerViewForInteraction does nothing while it is null.
     */
    private com.anythink.nativead.api.NativeAd mNativeAd;

    public NativeAd(@NonNull PAGMNativeAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMNativeAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }


    /**
     * Must run after atNative holds a loaded ad and before onSuccess, because the host reads the
     * title, description, media and icon fields set here once it learns the ad loaded. A null ad,
     * or one without material, leaves those fields unset.
     */
    private void prepare() {
        atNativeAdView = new ATNativeAdView(mConfiguration.getContext());
        com.anythink.nativead.api.NativeAd nativeAd = atNative.getNativeAd();
        mNativeAd = nativeAd;
        // Only self-rendered ads expose material; express ads render themselves
        if (nativeAd != null && !nativeAd.isNativeExpress()) {
            IATThirdPartyMaterial adMaterial = nativeAd.getAdMaterial();
            if (adMaterial != null) {
                setTitle(adMaterial.getTitle());
                setAdDescription(adMaterial.getDescriptionText());
                setActionText(adMaterial.getCallToActionText());
                setMediaView(adMaterial.getAdMediaView());
                setIconUrl(adMaterial.getIconImageUrl());
                setAdLogoView(adMaterial.getAdLogoView());
            }
        }
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new MySelfNativeLoader(this, mConfiguration, mCallback));
    }

    @Override
    public void registerViewForInteraction(@NonNull PAGMViewBinder viewBinder, @NonNull List<View> clickViews) {

        // Both guards return silently, so a call before a successful load registers nothing and
        // raises no error.
        if (atNative == null) {
            return;
        }
        com.anythink.nativead.api.NativeAd nativeAd = mNativeAd;
        if (nativeAd == null) {
            return;
        }

        // The listener is set on each registration. Impressions refresh the price data to the ad
        // actually shown before reporting it, as the interstitial and reward adapters do.
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView entity, ATAdInfo adInfo) {
                if (adInfo != null) {
                    mAdInfo = adInfo;
                    setCpm(adInfo.getEcpm() * 100);
                    setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
                    setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
                }
                PAGMAdCallback adCallback = pagmNativeAdCallback;
                if (adCallback != null) {
                    adCallback.onAdShowed();
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView entity, ATAdInfo adInfo) {
                PAGMAdCallback adCallback = pagmNativeAdCallback;
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
            }

            // Video start, end and progress events are not forwarded.
            @Override
            public void onAdVideoStart(ATNativeAdView entity) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView entity) {

            }

            @Override
            public void onAdVideoProgress(ATNativeAdView entity, int progress) {

            }
        });

        View adContentView = viewBinder.getContainerViewGroup();
        if (adContentView != null) {
            // Detach the container from any previous parent before moving it into the ad view
            ViewParent viewParent = adContentView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(adContentView);
            }
            atNativeAdView.addView(viewBinder.getContainerViewGroup());
        }

        // Express ads render themselves into the AT view with no host container, so this prepare
        // info stays empty. Self-rendered ads map each host view from the binder and render into
        // the host container.
        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();

        if (nativeAd.isNativeExpress()){
            nativeAd.renderAdContainer(atNativeAdView, null);
        } else {
            prepareInfo.setTitleView(viewBinder.getTitleTextView());
            prepareInfo.setDescView(viewBinder.getDescriptionTextView());
            prepareInfo.setCtaView(viewBinder.getCallToActionButtonView());
            prepareInfo.setIconView(viewBinder.getIconImageView());
            prepareInfo.setMainImageView(viewBinder.getMediaContentViewGroup());
            prepareInfo.setAdLogoView(viewBinder.getLogoLayout());
            prepareInfo.setCloseView(viewBinder.getDislikeView());
            nativeAd.renderAdContainer(atNativeAdView, adContentView);
        }

        // Runs in both branches, after the container has been rendered into the AT view, and binds
        // whichever views prepareInfo lists.
        nativeAd.prepare(atNativeAdView, prepareInfo);

    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> mediaExtraInfo = new HashMap<>();
        ATAdInfo atAdInfo = mAdInfo;
        if (null != atAdInfo) {
            mediaExtraInfo.put("at_top_ad_info", atAdInfo);
        }
        // Added on every call, even when the view is still null, since HashMap accepts null
        // values.
        mediaExtraInfo.put(MySelfAdManager.KEY_ADN_NATIVE_AD_VIEW, atNativeAdView);
        return mediaExtraInfo;
    }

    /**
     * Pricing comes from the top ad in the status check, so an eCPM of 1.2 is stored as a price of
     * 120. Success is reported even when that info is missing, but always after prepare.
     */
    @Override
    public void onNativeAdLoaded() {
        ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
        if (atAdStatusInfo != null && atAdStatusInfo.getATTopAdInfo() != null){
            ATAdInfo atAdInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm() * 100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }
        prepare();
        mCallback.onSuccess(this);
    }

    /**
     * Failures carry code -1 and the AT error's text.
     */
    @Override
    public void onNativeAdLoadFail(AdError adError) {
        mCallback.onFailure(new PAGMErrorModel(-1, adError.toString()));
    }
}
