// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialization completes at once with no adapters; the ad inspector closes with an error.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * Posts an empty adapter map to the main thread and starts nothing, unlike the SDK.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return new HashMap<>();
                    }
                });
            }
        });
    }

    /**
     * Gives 0.0.0, not the SDK's version.
     */
    public static VersionInfo getVersion() {
        return new VersionInfo(0, 0, 0);
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Replies at once with an error rather than opening the inspector.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener != null) {
            listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available.", "com.google.android.gms.ads"));
        }
    }


}
