/*
 * Holds a loaded AdMob interstitial for its AdMobInterstitialAd wrapper and turns the ad's
 * full-screen events into calls on the wrapper's PAGM callback. loadAd runs an
 * AdMobInterstitialLoadTask through PAGMUtils.runOnUiThread with this holder, the configuration
 * and the load callback. showAd checks that an ad is present, attaches the event listeners (plus a
 * paid-event listener for admob_m configurations) and then shows the ad. The mInterstitialAd field
 * is shared by getReqId, showAd and the dismissal handler, which clears it.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.AdMobInterstitialLoadTask;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdMobInterstitialAdImpl {

    private final AdMobInterstitialAd outerAd;

    private final PAGMInterstitialAdConfiguration configuration;

    private final PAGMAdLoadCallback<PAGMInterstitialAd> callback;

    /**
     * This class only clears it, on dismissal; a null value means there is no ad to show.
     */
    public InterstitialAd mInterstitialAd;

    public AdMobInterstitialAdImpl(AdMobInterstitialAd ad, PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.outerAd = ad;
        this.configuration = configuration;
        this.callback = callback;
    }

    public AdMobInterstitialAd getOuterAd() {
        return outerAd;
    }

    public String getReqId() {
        // Returns null before an ad is assigned and after dismissal.
        if (mInterstitialAd != null) {
            return mInterstitialAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        PAGMUtils.runOnUiThread(new AdMobInterstitialLoadTask(this, configuration, callback));
    }

    public void showAd(Activity activity) {

        // A missing ad is reported through onAdShowFailed as ERROR_AD_SHOW_FAIL (102) with a fixed
        // message, and nothing else happens. For example, a second showAd after a dismissal ends
        // up here.
        if (mInterstitialAd == null) {
            if (outerAd.pagmInterstitialAdCallback != null) {
                outerAd.pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(AdMobUtils.ERROR_AD_SHOW_FAIL, "Interstitial ad is not available"));
            }
            return;
        }

        // Listeners are set before show so that events from this showing reach them. Each forward
        // is skipped when pagmInterstitialAdCallback is null.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (outerAd.pagmInterstitialAdCallback != null) {
                    outerAd.pagmInterstitialAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (outerAd.pagmInterstitialAdCallback != null) {
                    outerAd.pagmInterstitialAdCallback.onAdDismissed();
                }
                // Cleared after the dismissal is forwarded, so the next showAd reports a show
                // failure instead of showing again.
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (outerAd.pagmInterstitialAdCallback != null) {
                    // Uses AdMob's own error code and message, unlike the 102 sent when no ad is
                    // loaded.
                    outerAd.pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            // onAdShowed is tied to the impression rather than to onAdShowedFullScreenContent,
            // which is not overridden here.
            @Override
            public void onAdImpression() {
                if (outerAd.pagmInterstitialAdCallback != null) {
                    outerAd.pagmInterstitialAdCallback.onAdShowed();
                }
            }
        });
        // Revenue tracking is attached only for admob_m configurations.
        if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
            mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {

                    // Response info is read when the payment arrives. If a loaded adapter is
                    // present, its source name becomes the wrapper's sub-adn name. The revenue
                    // JSON from createExtraInfo is stored even when the response info is null.
                    ResponseInfo responseInfo = mInterstitialAd.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = null;
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                        if (adapterResponseInfo != null) {
                            outerAd.setSubAdnName(adapterResponseInfo.getAdSourceName());
                        }
                    }
                    outerAd.setAdnEventExtra(AdMobUtils.createExtraInfo(value, adapterResponseInfo, responseInfo));

                    // Forwarded after the revenue extras are stored; onAdImpression also sends
                    // onAdShowed.
                    if (outerAd.pagmInterstitialAdCallback != null) {
                        outerAd.pagmInterstitialAdCallback.onAdShowed();
                    }

                }
            });
        }
        // show is called last, once both listeners are in place.
        mInterstitialAd.show(activity);
    }

}
