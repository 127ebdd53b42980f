/*
 * Loads a native ad and presents it as a banner, turning NativeBaseAd's listener events into calls
 * on the banner callback held by adImpl's outer ad. run first maps the requested size onto the
 * sizes AdMobUtils offers and stores the result on adImpl; without a match it stops with code 103.
 * The native load then goes through nativeBaseAd. A loaded ad is stored on adImpl, impressions
 * become onAdShowed, opens become onAdClicked, and load errors keep the SDK's code and message.
 * For the admob_m adn a paid-event listener also forwards revenue data.
 */
package com;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobNativeBannerAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.NativeBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdMobNativeBannerLoader implements Runnable{
    private final AdMobNativeBannerAdImpl adImpl;
    /**
     * Built in the constructor from the same configuration that run reads, so the native request
     * uses the same settings as the size mapping.
     */
    private final NativeBaseAd<PAGMBannerAd> nativeBaseAd;

    private final PAGMBannerAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMBannerAd> loadCallback;

    public AdMobNativeBannerLoader(AdMobNativeBannerAdImpl adImpl,
                                   PAGMBannerAdConfiguration configuration,
                                   PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.adImpl = adImpl;
        this.configuration = configuration;
        this.loadCallback = callback;
        this.nativeBaseAd = new NativeBaseAd<>(configuration);
    }

    @Override
    public void run() {
        // mappingSize receives the server parameters, the requested banner size and the size
        // collection for this context. A null result ends the load here with code 103, before any
        // ad request is made.
        adImpl.mPagBannerSize = PAGMBannerUtils.mappingSize(
                configuration.getServerParameters(), configuration.getPagBannerSize(), AdMobUtils.getBannerSizeCollections(configuration.getContext()));
        if (adImpl.mPagBannerSize == null) {
            loadCallback.onFailure(new PAGMErrorModel(103, "Invalid native banner size."));
            return;
        }
        nativeBaseAd.loadAd(loadCallback, new NativeBaseAd.NativeAdViewListener() {
            @Override
            public void onNativeAdLoaded(@androidx.annotation.NonNull NativeAd mNativeAd) {
                adImpl.mNativeAd = mNativeAd;
                // The paid-event listener is installed only when the server parameters name the
                // adn as admob_m. For any other name, paid events from this ad are not handled
                // here.
                if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
                    adImpl.mNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@androidx.annotation.NonNull AdValue value) {
                            // When there is no outer ad yet, the paid event is dropped without
                            // touching any callback.
                            PAGMBaseAd outerAd = adImpl.getOuterAd();
                            if (outerAd != null) {
                                // Stays null when the ad has no ResponseInfo or no loaded adapter
                                // info. createExtraInfo is still called with whatever is
                                // available, and the sub adn name is set only when the adapter
                                // info exists.
                                AdapterResponseInfo subAdapterResponseInfo = null;
                                ResponseInfo responseInfo = adImpl.mNativeAd.getResponseInfo();
                                if (responseInfo != null) {
                                    subAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                                    if (subAdapterResponseInfo != null) {
                                        outerAd.setSubAdnName(subAdapterResponseInfo.getAdSourceName());
                                    }
                                }
                                outerAd.setAdnEventExtra(AdMobUtils.createExtraInfo(value, subAdapterResponseInfo, responseInfo));
                                // In this mode a paid event also reports onAdShowed, in addition
                                // to the call from onAdImpression.
                                if (adImpl.getOuterAd().pagmBannerAdCallback != null) {
                                    adImpl.getOuterAd().pagmBannerAdCallback.onAdShowed();
                                }
                            }
                        }
                    });
                }
                // Reported only after mNativeAd is stored and any paid listener is attached, so
                // the outer ad the caller gets already carries its native ad.
                loadCallback.onSuccess(adImpl.getOuterAd());
            }

            @Override
            public void onAdImpression() {
                // The banner callback may be unset. Impression events are then skipped without
                // error.
                if (adImpl.getOuterAd().pagmBannerAdCallback != null) {
                    adImpl.getOuterAd().pagmBannerAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                loadCallback.onFailure(new PAGMErrorModel(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdOpened() {
                // An opened native ad is reported to the banner callback as a click.
                if (adImpl.getOuterAd().pagmBannerAdCallback != null) {
                    adImpl.getOuterAd().pagmBannerAdCallback.onAdClicked();
                }
            }
        });
    }
}
