// Stand-in for Huawei analytics (com.huawei.hms.analytics), not served; sends nothing.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    public static HiAnalyticsInstance getInstance(Context context) {
        return HiAnalyticsInstance.INSTANCE;
    }
}
