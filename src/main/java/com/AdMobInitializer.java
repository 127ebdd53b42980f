/*
 * Starts the Google Mobile Ads SDK on the PAGMUtils executor instead of the caller's thread. It
 * reports success to the mediation callback once AdMob signals completion.
 */
package com;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdMobInitializer {

    /**
     * Returns as soon as the task is submitted, and the callback fires later.
     */
    public static void initialize(final PAGMInitConfiguration configuration, final PAGMInitializationCompleteCallback callback) {
        PAGMUtils.getThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(configuration.getContext(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        callback.onInitializationSucceeded();
                    }
                });
            }
        });
    }
}
