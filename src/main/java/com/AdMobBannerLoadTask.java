/*
 * Loads an AdMob banner on behalf of the mediation layer. run reads the unit id from server
 * parameters, resolves a banner size, builds a new AdView into adMobBannerAd's adView field and
 * starts loading. The AdView listener sends the load outcome to loadCallback, and clicks and
 * impressions to the outer ad's pagmBannerAdCallback. When adn_name is admob_m, a paid-event
 * listener also stores the source name and revenue extras on the outer ad.
 */
package com;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobBannerAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class AdMobBannerLoadTask implements Runnable {
    /**
     * Told of early failures (codes 101 and 103) and later of the SDK's load result.
     */
    private final PAGMAdLoadCallback<PAGMBannerAd> loadCallback;

    private final PAGMBannerAdConfiguration configuration;

    /**
     * Shared target: each run overwrites its adView, and its outer ad is what success reports.
     */
    private final AdMobBannerAdImpl adMobBannerAd;

    public AdMobBannerLoadTask(AdMobBannerAdImpl adMobBannerAd, PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> loadCallback) {
        this.adMobBannerAd = adMobBannerAd;
        this.configuration = configuration;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        // adn_slot_id carries the AdMob ad unit id. A null or empty value ends the run with error
        // 101 before any view is built.
        final String adUnitId = configuration.getServerParameters().getString("adn_slot_id");
        if (TextUtils.isEmpty(adUnitId)) {
            loadCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load banner ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        // Matches the server parameters and requested size against the collection from
        // AdMobUtils.getBannerSizeCollections. A null result means no match and fails with 103.
        PAGMBannerSize targetSize = PAGMBannerUtils.mappingSize(configuration.getServerParameters(),
                configuration.getPagBannerSize(), AdMobUtils.getBannerSizeCollections(configuration.getContext()));

        if (targetSize == null) {
            loadCallback.onFailure(new PAGMErrorModel(103, "Invalid banner size."));
            return;
        }

        PAGMBannerSize.MappingModel mappingModel = targetSize.getMappingModel();
        AdSize adSize = null;
        // DEFAULT_PENETRATE passes width and height straight through. ADAPTIVE lets AdMob pick the
        // height for the given width in the current orientation. Any other model picks a fixed
        // standard size by width.
        if (mappingModel == PAGMBannerSize.MappingModel.DEFAULT_PENETRATE) {
            // 走原始映射逻辑
            adSize = new AdSize(targetSize.getWidth(), targetSize.getHeight());
        } else if (mappingModel == PAGMBannerSize.MappingModel.ADAPTIVE) {
            // 走自适应逻辑
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(configuration.getContext(), targetSize.getWidth());
        } else {
            // 走固定
            if (targetSize.getWidth() == 320) {
                // At width 320 only height decides: 50 gives BANNER, and any other height, such as
                // 100, gives LARGE_BANNER.
                if (targetSize.getHeight() == 50) {
                    adSize = AdSize.BANNER;
                } else {
                    adSize = AdSize.LARGE_BANNER;
                }
            } else if (targetSize.getWidth() == 300) {
                // Widths 300, 468 and 728 map without checking height, so 300x250 and 300x600 both
                // become MEDIUM_RECTANGLE.
                adSize = AdSize.MEDIUM_RECTANGLE;
            } else if (targetSize.getWidth() == 468) {
                adSize = AdSize.FULL_BANNER;
            } else if (targetSize.getWidth() == 728) {
                adSize = AdSize.LEADERBOARD;
            }
        }

        AdRequest adRequest = AdMobUtils.createAdRequest(configuration);

        // A fresh AdView replaces any earlier one on adMobBannerAd. Size and unit id must be set
        // before loadAd.
        adMobBannerAd.adView = new AdView(configuration.getContext());
        adMobBannerAd.adView.setAdSize(adSize);
        adMobBannerAd.adView.setAdUnitId(adUnitId);
        // The outer ad's callback is null-checked on every event because nothing in this task sets
        // it.
        adMobBannerAd.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (adMobBannerAd.getOuterAd().pagmBannerAdCallback != null) {
                    adMobBannerAd.getOuterAd().pagmBannerAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdImpression() {
                if (adMobBannerAd.getOuterAd().pagmBannerAdCallback != null) {
                    adMobBannerAd.getOuterAd().pagmBannerAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdLoaded() {
                // Success hands over the outer ad, and the AdView stays reachable through
                // adMobBannerAd.
                loadCallback.onSuccess(adMobBannerAd.getOuterAd());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Paid events are reported only for adn_name admob_m, and other names get no event extras
        // from this task.
        if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
            adMobBannerAd.adView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    AdMobBannerAd ad = adMobBannerAd.getOuterAd();
                    // A paid event that arrives with no outer ad is dropped.
                    if (ad == null) {
                        return;
                    }
                    // Response info is read at event time to name the mediated source that served.
                    // Either level may be null, and createExtraInfo receives whatever was found.
                    ResponseInfo responseInfo = adMobBannerAd.adView.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = null;
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                        if (adapterResponseInfo != null) {
                            ad.setSubAdnName(adapterResponseInfo.getAdSourceName());
                        }
                    }
                    ad.setAdnEventExtra(AdMobUtils.createExtraInfo(adValue, adapterResponseInfo, responseInfo));

                    // Extras are stored before onAdShowed, so a callback reading them sees this
                    // event's values.
                    if (ad.pagmBannerAdCallback != null) {
                        ad.pagmBannerAdCallback.onAdShowed();
                    }
                }
            });
        }

        // Asynchronous: the result arrives later through onAdLoaded or onAdFailedToLoad above.
        adMobBannerAd.adView.loadAd(adRequest);
    }
}
