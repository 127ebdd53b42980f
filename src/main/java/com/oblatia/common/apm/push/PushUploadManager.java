package com.oblatia.common.apm.push;

import android.content.Context;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.net.ApmSyncManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * Server pushes that ask for this device's APM records. Each push starts an upload of the stored
 * metrics through ApmSyncManager; nothing happens before the APM agent has its context.
 */
public class PushUploadManager {
    private static final String TAG = "PushUploadManager";
    private static final PushUploadManager INSTANCE = new PushUploadManager();

    public static PushUploadManager getInstance() {
        return INSTANCE;
    }

    private PushUploadManager() {
    }

    public void onPushArrived(String data) {
        Context context = ApmAgent.getContext();
        LogUtils.debug(TAG, "apm push: " + data);
        if (context == null) {
            return;
        }
        ApmSyncManager.getInstance().startSync(context);
    }
}
