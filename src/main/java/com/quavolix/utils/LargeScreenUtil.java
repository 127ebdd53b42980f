package com.quavolix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.AppContextHolder;
import com.oblatia.sdk.core.DeviceUtils2;

public class LargeScreenUtil {
    private final static String FEATURE_LARGE_SCREEN_LAND = "oplus.feature.largescreen.land";
    private final static String FEATURE_LARGE_SCREEN = "oplus.feature.largescreen";

    /**
     * 判断设备是否为横屏大屏设备
     */
    public static boolean isLandscapeLargeScreen(){
        Context context = AppContextHolder.getContext();
        PackageManager pm = context.getPackageManager();
        boolean partCheck = pm.hasSystemFeature(FEATURE_LARGE_SCREEN_LAND);
        // The size fallback accepts landscape only, and exactly 1800 x 1700. 1700 x 1800 or any
        // other size gives false.
        if (!partCheck){
            //获取不到系统特征时，用宽高来判断（1800 * 1700）
            int width = DeviceUtils2.getDisplayWidth(context);
            int height = DeviceUtils2.getScreenHeight(context);
            if (width > height){
                partCheck = width == 1800 && height == 1700;
            }
        }

        return partCheck;
    }

    public static boolean hasLargeScreenFeature(){
        Context context = AppContextHolder.getContext();
        PackageManager pm = context.getPackageManager();
        // Checks the general feature, not the landscape one, and does not fall back to screen
        // size.
        return pm.hasSystemFeature(FEATURE_LARGE_SCREEN);
    }
}
