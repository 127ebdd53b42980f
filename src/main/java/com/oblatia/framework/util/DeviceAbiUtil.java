package com.oblatia.framework.util;

import android.os.Build;

/**
 * Whether the device runs a 64-bit ABI.
 */
public class DeviceAbiUtil {
    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /** Whether the device supports the armeabi-v7a ABI. */
    public static boolean isArmeabiV7a() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("armeabi-v7a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
