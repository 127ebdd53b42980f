/*
 * Starts a splash ad load with ATSplashAd and serves it as a mediation app open ad. run reads the
 * slot id and fails with the adapter error for code 104 when it is missing. It then works out a
 * load timeout in milliseconds, creates the ATSplashAd with appOpenAd passed in, stores it on
 * appOpenAd and calls loadAd. run calls loadCallback only for a missing slot id or, in the catch
 * block, for any throwable, which becomes code 105 and is logged.
 */
package com;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.ad.AppOpenAd;

public class MySelfAppOpenLoader implements Runnable {

    private final AppOpenAd appOpenAd;
    private final PAGMAppOpenAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback;

    public MySelfAppOpenLoader(AppOpenAd appOpenAd,
                               PAGMAppOpenAdConfiguration configuration,
                               PAGMAdLoadCallback<PAGMAppOpenAd> callback) {

        this.appOpenAd = appOpenAd;
        this.configuration = configuration;
        this.loadCallback = callback;
    }


    @Override
    public void run() {
        try {
            // Stays null when the server parameters are absent, which then fails the isEmpty check
            // below.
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

            // The mediation extras timeout wins over the server's max_timeout; one second is kept in reserve
            int loadTimeOutMills = 5000;
            if (bundle != null) {
                // getInt returns 0 when max_timeout is absent, so a bundle without that key
                // replaces the 5000 default with 0, which is later raised to 1000.
                loadTimeOutMills = bundle.getInt("max_timeout");
            }

            BaseBundle mediationExtras1 = configuration.getMediationExtras();
            if (mediationExtras1 != null && mediationExtras1.containsKey("top_on_app_open_ad_fetch_ad_timeout")) {
                loadTimeOutMills = mediationExtras1.getInt("top_on_app_open_ad_fetch_ad_timeout");
            }
            // Worked example: max_timeout 3500 with no extras key gives 2500. An extras value of
            // 800 gives -200, which the check below raises to 1000.
            loadTimeOutMills -= 1000;

            if (loadTimeOutMills <= 0) {
                loadTimeOutMills = 1000;
            }

            ATSplashAd atSplashAd = new ATSplashAd(configuration.getContext(), slotId, appOpenAd, loadTimeOutMills, "");
            appOpenAd.splashAd = atSplashAd;

            // Local extras are set before loadAd, so they are in place when the request starts.
            atSplashAd.setLocalExtra(MyAdapterUtils.getLocalExtra(configuration.getMediationExtras()));
            atSplashAd.loadAd();
        } catch (Throwable e) {
            PAGMErrorModel error = new PAGMErrorModel(105,
                    "Failed to load banner ad from ADN, internal error: " + e.getMessage());
            loadCallback.onFailure(error);
            PAGMLog.e("MySelfLoadOpen", e.getMessage());
        }
    }
}
