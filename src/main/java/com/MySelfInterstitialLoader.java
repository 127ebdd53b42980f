/*
 * Starts an interstitial load with ATInterstitial for one mediation interstitial request. run
 * reads the slot id from the server parameters and fails with adapter error 104 when it is
 * missing. Otherwise it creates the ATInterstitial for that slot, stores it on interstitialAd,
 * registers interstitialAd as its listener, sets local extras from the mediation extras and calls
 * load. run itself calls loadCallback only for a missing slot id or for a throwable, which becomes
 * code 105.
 */
package com;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.ad.InterstitialAd;

public class MySelfInterstitialLoader implements Runnable {

    private final InterstitialAd interstitialAd;
    private final PAGMInterstitialAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> loadCallback;

    public MySelfInterstitialLoader(InterstitialAd interstitialAd,
                                    PAGMInterstitialAdConfiguration configuration,
                                    PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.interstitialAd = interstitialAd;
        this.configuration = configuration;
        this.loadCallback = callback;
    }


    @Override
    public void run() {
        try {
            // Null when the server parameters are absent. The isEmpty check below handles that
            // case together with an empty id.
            String slotId = null;
            BaseBundle bundle = configuration.getServerParameters();
            if (bundle != null) {
                slotId = bundle.getString("adn_slot_id");
            }

            if (TextUtils.isEmpty(slotId)) {
                PAGMErrorModel error = MyAdapterUtils.getAdapterError(104);
                loadCallback.onFailure(error);
                return;
            }

            ATInterstitial atInterstitial = new ATInterstitial(configuration.getContext(), slotId);
            // Stored on interstitialAd before load, so the field is already set when the load
            // begins.
            interstitialAd.mInterstitialAd = atInterstitial;
            atInterstitial.setAdListener(interstitialAd);
            // Listener and extras are attached before load so they apply to this request.
            atInterstitial.setLocalExtra(MyAdapterUtils.getLocalExtra(configuration.getMediationExtras()));
            atInterstitial.load();
        } catch (Throwable e) {
            // Any throwable from construction or loading ends here as code 105 with its message,
            // and is also logged.
            PAGMErrorModel error = new PAGMErrorModel(105, "Failed to load banner ad from ADN, internal error: " + e.getMessage());
            loadCallback.onFailure(error);
            PAGMLog.e("MySelfLoadInterstitial", e.getMessage());
        }
    }
}
