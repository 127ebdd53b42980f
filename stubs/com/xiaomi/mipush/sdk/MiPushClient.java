// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), not served; registers with nothing: MiPushClient.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * No push service, so no region was assigned.
     */
    public static String getAppRegion(Context context) {
        return null;
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
