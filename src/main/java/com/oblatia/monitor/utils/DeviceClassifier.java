/*
 * Returns 2 when no ActivityManager is available, 1 on a device the system marks low-RAM, and 0
 * otherwise.
 */
package com.oblatia.monitor.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 设备等级：0 完整监控，1 关闭监控，2 完全不做
 */
public class DeviceClassifier {

    public static int getDeviceLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 2;
        }
        if (am.isLowRamDevice()) {
            return 1;
        }
        return 0;
    }
}
