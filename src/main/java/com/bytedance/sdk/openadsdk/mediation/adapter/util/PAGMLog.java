// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMLog.
package com.bytedance.sdk.openadsdk.mediation.adapter.util;

import android.util.Log;

public class PAGMLog {
    /**
     * Logs the parts joined by spaces.
     */
    public static void e(String tag, Object... parts) {
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            msg.append(msg.length() == 0 ? "" : " ").append(part);
        }
        Log.e(tag, msg.toString());
    }
}
