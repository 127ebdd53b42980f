/*
 * Starts a native ad request with ATNative for one mediation native request. run reads the slot id
 * and fails with adapter error 104 when it is missing. Otherwise it creates the ATNative with
 * nativeAd passed in and stores it on nativeAd. It then adds a width and height derived from the
 * screen to the local extras and calls makeAdRequest. run calls loadCallback only for a missing
 * slot id or for a throwable, which becomes code 105 and is logged.
 */
package com;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.ad.NativeAd;

import java.util.Map;

public class MySelfNativeLoader implements Runnable {

    private final NativeAd nativeAd;
    private final PAGMNativeAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMNativeAd> loadCallback;

    public MySelfNativeLoader(NativeAd nativeAd,
                              PAGMNativeAdConfiguration configuration,
                              PAGMAdLoadCallback<PAGMNativeAd> callback) {

        this.nativeAd = nativeAd;
        this.configuration = configuration;
        this.loadCallback = callback;
    }


    @Override
    public void run() {
        try {
            // Null when the server parameters are absent, which the isEmpty check below rejects.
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

            ATNative atNative = new ATNative(configuration.getContext(), slotId, nativeAd);
            nativeAd.atNative = atNative;
            // put is called on this map below, so an immutable map would throw and end in the 105
            // failure.
            Map<String, Object> myTrackExtra = MyAdapterUtils.getLocalExtra(configuration.getMediationExtras());
            int calWith = configuration.getContext().getResources().getDisplayMetrics().widthPixels;
            // Integer arithmetic gives a frame three quarters as tall as it is wide: a 1080 px
            // wide screen gives key_height 810.
            int calHeight = (int) ((calWith * 3) / 4);
            myTrackExtra.put("key_width", calWith);
            myTrackExtra.put("key_height", calHeight);

            // Extras, including the size keys, are set before makeAdRequest so the request carries
            // them.
            atNative.setLocalExtra(myTrackExtra);
            atNative.makeAdRequest();
        } catch (Throwable e) {
            PAGMErrorModel error = new PAGMErrorModel(105, "Failed to load banner ad from ADN, " +
                    "internal error: " + e.getMessage());
            loadCallback.onFailure(error);
            PAGMLog.e("MySelfLoadNative", e.getMessage());
        }
    }
}
