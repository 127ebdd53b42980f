package com.oblatia.sdk.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The device identifiers that the app may read. Since Android 10 apps get no IMEI or IMSI and
 * since Android 6 a constant MAC, so those answer "" and the constant; the Android id is real.
 */
public class UniqueIdUtils {

    public enum DEVICES_INFO {
        IMEI, IMSI, MAC, ANDROID_ID
    }

    public static String getDeviceInfo(Context context, DEVICES_INFO info) {
        switch (info) {
            case ANDROID_ID:
                return DisplayUtils.getAndroidId(context);
            case MAC:
                return DisplayUtils.getMacAddress(context);
            default:
                return "";
        }
    }

    /** Every identifier by its name. */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        for (DEVICES_INFO info : DEVICES_INFO.values()) {
            map.put(info.name(), getDeviceInfo(context, info));
        }
        return map;
    }

    static String getIdWrapped(Context context, JoinPoint joinPoint) {
        return getDeviceInfo(context, DEVICES_INFO.ANDROID_ID);
    }
}
