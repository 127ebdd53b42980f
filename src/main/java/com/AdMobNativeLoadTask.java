/*
 * Loads an AdMob native ad through NativeBaseAd and copies its assets onto the mediation layer's
 * outer native ad. run passes loadCallback and a listener to nativeBaseAd.loadAd. On load, the
 * NativeAd is stored in adMobNativeAd and the outer ad is filled with text, icon, media, rating
 * and store, and only then is success reported. Impressions and openings go to the outer ad's
 * pagmNativeAdCallback, and for adn_name admob_m a paid-event listener records source name and
 * revenue extras.
 */
package com;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobNativeAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.NativeBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeLoadTask implements Runnable {
    private final PAGMAdLoadCallback<PAGMNativeAd> loadCallback;
    private final PAGMNativeAdConfiguration configuration;
    /**
     * Created per task from the configuration in the constructor; run delegates the request to it.
     */
    private final NativeBaseAd<PAGMNativeAd> nativeBaseAd;
    /**
     * Cached from the configuration, it creates the NativeAdView and MediaView.
     */
    private final Context context;
    private final AdMobNativeAdImpl adMobNativeAd;

    public AdMobNativeLoadTask(AdMobNativeAdImpl adMobNativeAd, PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> loadCallback) {
        this.adMobNativeAd = adMobNativeAd;
        this.loadCallback = loadCallback;
        this.configuration = configuration;
        nativeBaseAd = new NativeBaseAd<>(configuration);
        context = configuration.getContext();
    }

    @Override
    public void run() {
        nativeBaseAd.loadAd(loadCallback, new NativeBaseAd.NativeAdViewListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdImpression() {
                if (adMobNativeAd.getOuterAd().pagmNativeAdCallback != null) {
                    adMobNativeAd.getOuterAd().pagmNativeAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdOpened() {
                if (adMobNativeAd.getOuterAd().pagmNativeAdCallback != null) {
                    adMobNativeAd.getOuterAd().pagmNativeAdCallback.onAdClicked();
                }
            }

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // Stored first because populateNativeAd attaches the paid listener through
                // mUnifiedNativeAd.
                adMobNativeAd.mUnifiedNativeAd = nativeAd;
                populateNativeAd(nativeAd);

                // Success comes after population, so the caller receives an outer ad whose fields
                // are already set.
                loadCallback.onSuccess(adMobNativeAd.getOuterAd());
            }
        });

    }

    private void populateNativeAd(@NonNull NativeAd nativeAd) {
        // A new, empty NativeAdView replaces any earlier one, and no assets are registered to it
        // here.
        adMobNativeAd.mAdmobView = new NativeAdView(context);
        AdMobNativeAd ad = adMobNativeAd.getOuterAd();

        ad.setTitle(nativeAd.getHeadline());
        ad.setAdDescription(nativeAd.getBody());
        ad.setActionText(nativeAd.getCallToAction());
        ad.setSource(nativeAd.getAdvertiser());
        // The icon URL is set only when both icon and URI exist; otherwise the outer ad's icon is
        // left as it was.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
            ad.setIconUrl(nativeAd.getIcon().getUri().toString());
        }

        // The MediaView is built here and handed to the outer ad, carrying the ad's media content.
        MediaView mediaView = new MediaView(context);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        ad.setMediaView(mediaView);

        // A null star rating is passed as 0, so 0 covers both unrated and zero.
        ad.setRating(nativeAd.getStarRating() != null ? nativeAd.getStarRating() : 0);

        ad.setStore(nativeAd.getStore());

        // As with banners, paid-event revenue is tracked only for adn_name admob_m.
        if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
            adMobNativeAd.mUnifiedNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    // A PAGMBaseAd is enough for the setters used; a null outer ad drops the
                    // event.
                    PAGMBaseAd ad = adMobNativeAd.getOuterAd();
                    if (ad == null) {
                        return;
                    }
                    // Either level may be null, and createExtraInfo still receives whatever was
                    // found.
                    ResponseInfo responseInfo = adMobNativeAd.mUnifiedNativeAd.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = null;
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                        if (adapterResponseInfo != null) {
                            ad.setSubAdnName(adapterResponseInfo.getAdSourceName());
                        }
                    }
                    ad.setAdnEventExtra(AdMobUtils.createExtraInfo(adValue, adapterResponseInfo, responseInfo));

                    // Extras are set before onAdShowed, so the callback sees this event's revenue
                    // data.
                    if (adMobNativeAd.getOuterAd().pagmNativeAdCallback != null) {
                        adMobNativeAd.getOuterAd().pagmNativeAdCallback.onAdShowed();
                    }
                }
            });
        }
    }
}
