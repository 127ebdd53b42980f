/*
 * Holds a loaded AdMob app-open ad for its AdMobAppOpenAd wrapper and forwards the ad's
 * full-screen events to the wrapper's PAGM callback. loadAd passes this holder, the configuration
 * and the load callback to an AdMobAppOpenLoader run through PAGMUtils.runOnUiThread. showAd
 * attaches the event listeners, plus a paid-event listener for admob_m configurations, and then
 * calls show. The appOpenAd field is the shared state: showAd and getReqId read it, and the
 * dismissal handler clears it.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.AdMobAppOpenLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdMobAppOpenAdImpl {

    private static final String LOG_TAG = "AppOpenAdManager";

    private final AdMobAppOpenAd outerAd;

    private final PAGMAppOpenAdConfiguration configuration;

    private final PAGMAdLoadCallback<PAGMAppOpenAd> callback;

    /**
     * This class only ever clears it, on dismissal; showAd requires it to be non-null.
     */
    public AppOpenAd appOpenAd = null;

    public AdMobAppOpenAdImpl(AdMobAppOpenAd ad, PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        this.outerAd = ad;
        this.configuration = configuration;
        this.callback = callback;
    }

    public AdMobAppOpenAd getOuterAd() {
        return outerAd;
    }

    /**
     * Returns null before an ad is assigned and after dismissal, because dismissal clears
     * appOpenAd.
     */
    public String getReqId() {
        if (appOpenAd != null) {
            return appOpenAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        PAGMUtils.runOnUiThread(new AdMobAppOpenLoader(this, configuration, callback));
    }

    public void showAd(Activity activity) {
        // Listeners are attached before show so that events from this showing reach them. Each
        // forward is skipped when the wrapper's pagmAppOpenAdCallback is null.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (outerAd.pagmAppOpenAdCallback != null) {
                    outerAd.pagmAppOpenAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (outerAd.pagmAppOpenAdCallback != null) {
                    outerAd.pagmAppOpenAdCallback.onAdDismissed();
                }
                // Cleared after the dismissal is forwarded, so getReqId returns null from then on
                // until the field is assigned again.
                appOpenAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The failure is logged and forwarded with AdMob's own code and message, not the
                // adapter's ERROR_AD_SHOW_FAIL.
                PAGMLog.e(LOG_TAG, adError.getMessage());
                if (outerAd.pagmAppOpenAdCallback != null) {
                    outerAd.pagmAppOpenAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            // The showed event is reported from onAdImpression instead, so nothing is forwarded
            // here.
            @Override
            public void onAdShowedFullScreenContent() {

            }

            @Override
            public void onAdImpression() {
                if (outerAd.pagmAppOpenAdCallback != null) {
                    outerAd.pagmAppOpenAdCallback.onAdShowed();
                }
            }
        });
        // Only admob_m configurations get a paid-event listener; for other configurations, no
        // revenue extras are recorded here.
        if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {

                    // Response info is read when the payment arrives. If a loaded adapter is
                    // present, its source name becomes the wrapper's sub-adn name. The extras JSON
                    // is stored even when the response info is null, just without those keys.
                    ResponseInfo responseInfo = appOpenAd.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = null;
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                        if (adapterResponseInfo != null) {
                            outerAd.setSubAdnName(adapterResponseInfo.getAdSourceName());
                        }
                    }
                    outerAd.setAdnEventExtra(AdMobUtils.createExtraInfo(value, adapterResponseInfo, responseInfo));

                    // Forwarded after the revenue extras are stored on the wrapper; onAdImpression
                    // sends onAdShowed as well.
                    if (outerAd.pagmAppOpenAdCallback != null) {
                        outerAd.pagmAppOpenAdCallback.onAdShowed();
                    }

                }
            });
        }
        appOpenAd.show(activity);

    }

}
