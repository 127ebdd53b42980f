// Stand-in for Huawei analytics (com.huawei.hms.analytics), not served; sends nothing.
package com.huawei.hms.analytics;

import android.os.Bundle;

/**
 * Takes events and the user id and sends them nowhere.
 */
public class HiAnalyticsInstance {
    static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    public void onEvent(String eventId, Bundle params) {
    }

    public void setUserId(String userId) {
    }
}
