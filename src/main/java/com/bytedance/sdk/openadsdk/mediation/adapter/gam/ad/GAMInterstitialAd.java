/*
 * Wraps an Ad Manager interstitial from the Google Mobile Ads SDK behind the PAGMInterstitialAd
 * contract. loadAd reads the slot id, builds a request through GAMUtils and reports the outcome
 * through the load callback given to the constructor, keeping the loaded ad in mInterstitialAd on
 * success. showAd uses that stored ad, forwards the SDK's full-screen events to
 * pagmInterstitialAdCallback and clears the ad when it is dismissed. So loadAd must succeed before
 * showAd, and each loaded ad can be shown until it is dismissed.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class GAMInterstitialAd extends PAGMInterstitialAd {
    private static final String TAG = "GAMInterstitialAd";

    private final PAGMInterstitialAdConfiguration mConfiguration;
    /**
     * Receives only the load outcome; show-time events go to pagmInterstitialAdCallback instead.
     */
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    /**
     * Null until a load succeeds, and reset to null on load failure or after dismissal; getReqId
     * and showAd both depend on it.
     */
    AdManagerInterstitialAd mInterstitialAd;

    public GAMInterstitialAd(@NonNull PAGMInterstitialAdConfiguration adConfiguration,
                                       @NonNull PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        mConfiguration = adConfiguration;
        mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Yields the SDK response id of the loaded ad, or null before a successful load and after
        // the ad is dismissed.
        if(mInterstitialAd != null)
        {
            return mInterstitialAd.getResponseInfo().getResponseId();
        }

        return null;
    }

    public void loadAd() {
        // The slot id is read from the server parameters under "adn_slot_id"; a null or empty
        // value ends the load at once with error 101, and the SDK is never called.
        String adUnitId = mConfiguration.getServerParameters().getString("adn_slot_id");

        if (TextUtils.isEmpty(adUnitId)) {
            PAGMErrorModel error =
                    new PAGMErrorModel(101,
                            "Failed to load interstitial ad from AdMob. Missing or invalid adUnitId.");
            mCallback.onFailure(error);
            return;
        }

        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);

        // The load is asynchronous: loadAd returns at once and the result arrives later in one of
        // the two overrides below.
        AdManagerInterstitialAd.load(mConfiguration.getContext(), adUnitId,
                adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        // Stored before onSuccess, so a caller that shows the ad from inside
                        // onSuccess finds it ready.
                        mInterstitialAd = interstitialAd;
                        mCallback.onSuccess(GAMInterstitialAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The SDK's code and message are passed through unchanged.
                        PAGMErrorModel error = new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage());
                        mCallback.onFailure(error);
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * Displays an interstitial ad.
     */
    @Override
    public void showAd(Activity activity) {
        // Showing before a successful load, or after dismissal, reports error 102 to the show
        // callback rather than the load callback, and nothing is displayed.
        if (mInterstitialAd == null) {
            PAGMErrorModel error =
                    new PAGMErrorModel(102, "Interstitial ad is not available");
            if(pagmInterstitialAdCallback != null) {
                pagmInterstitialAdCallback.onAdShowFailed(error);
            }
            return;
        }
        // The callback is attached before show so that every event of this display reaches it.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdDismissed();
                }
                // After this, getReqId returns null and a later showAd fails with 102 until loadAd
                // succeeds again.
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (pagmInterstitialAdCallback != null) {
                    PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmInterstitialAdCallback.onAdShowFailed(error);
                }
            }

            @Override
            public void onAdImpression() {
                // The SDK's impression event, not the opening of the content, is what is reported
                // as shown.
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdClicked() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdClicked();
                }
            }

        });
        mInterstitialAd.show(activity);
    }

}
