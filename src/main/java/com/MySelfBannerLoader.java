/*
 * Starts a banner load with ATBannerView for one mediation banner request. run builds the view,
 * reads the slot id from the server parameters and fails with adapter error 104 when it is
 * missing. Otherwise it sets the placement, registers bannerAd as the listener, stores the view on
 * bannerAd, attaches local extras and calls loadAd. run calls loadCallback only for a missing slot
 * id or for any throwable, which is reported as code 105 and logged.
 */
package com;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.anythink.banner.api.ATBannerView;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.ad.BannerAd;

public class MySelfBannerLoader implements Runnable {

    private final BannerAd bannerAd;

    private final PAGMBannerAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMBannerAd> loadCallback;

    public MySelfBannerLoader(BannerAd bannerAd,
                              PAGMBannerAdConfiguration configuration,
                              PAGMAdLoadCallback<PAGMBannerAd> callback) {

        this.bannerAd = bannerAd;
        this.configuration = configuration;
        this.loadCallback = callback;
    }


    @Override
    public void run() {
        try {
            // The view is created before the slot id check, so it is built even on the 104 path,
            // where it is then dropped.
            ATBannerView atBannerView = new ATBannerView(configuration.getContext());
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
            // Placement, listener and local extras are all set before loadAd, so the request
            // starts fully configured.
            atBannerView.setPlacementId(slotId);
            atBannerView.setBannerAdListener(bannerAd);
            bannerAd.mBannerView = atBannerView;
            atBannerView.setLocalExtra(MyAdapterUtils.getLocalExtra(configuration.getMediationExtras()));
            atBannerView.loadAd();
        } catch (Throwable e) {
            // The exception message is appended to the error text and also written to the log
            // under the loader's own tag.
            PAGMErrorModel error = new PAGMErrorModel(105, "Failed to load banner ad from ADN, internal error: " + e.getMessage());
            loadCallback.onFailure(error);
            PAGMLog.e("MySelfLoadBanner", e.getMessage());
        }
    }
}
