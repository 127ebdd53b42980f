// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATSDK.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts nothing; the settings have no network to go to.
 */
public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void init(Context context, String appId, String appKey, ATNetworkConfig networkConfig) {
    }

    public static void setLocalStrategyAssetPath(Context context, String path) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setDebuggerConfig(Context context, String deviceId, ATDebuggerConfig config) {
    }

    /**
     * No consent dialog here: the listener hears at once that it was dismissed.
     */
    public static void showGDPRConsentDialog(Activity activity, ATGDPRConsentDismissListener listener) {
        listener.onDismiss(new ATGDPRConsentDismissListener.ConsentDismissInfo());
    }

    /**
     * The check needs the SDK's servers, so it ends with an error on the main thread.
     */
    public static void checkIsEuTraffic(Context context, final NetTrafficeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onErrorCallback("EU traffic check is not available.");
            }
        });
    }

    /**
     * No test device info without the SDK: the callback gets an empty string.
     */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("");
    }

    public interface DeviceInfoCallback {
        void deviceInfo(String deviceInfo);
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "0.0.0";
    }
}
