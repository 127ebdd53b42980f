/*
 * Singleton with two device checks. isSpecialHuaweiDevice passes when the manufacturer matches and
 * either Build.DEVICE or Build.MODEL is in a fixed list. isNearSquareScreen compares the display's
 * width-to-height ratio with 0.8.
 */
package com.quavolix.utils;

import android.content.Context;
import android.os.Build;

import com.oblatia.sdk.core.DeviceUtils2;

public class HuaweiDeviceUtil {
    private HuaweiDeviceUtil() {
    }

    private static class SingletonHolder{
        private static HuaweiDeviceUtil instance = new HuaweiDeviceUtil();
    }

    public static HuaweiDeviceUtil getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * 检查是否是华为的指定Device
     *
     * @return true：是华为的device，false：不是华为的device
     */
    private boolean isHuaweiDeviceCode() {
        // Compared case-insensitively, as are the manufacturer and each listed code.
        String deviceCode = Build.DEVICE;
        // 通过build中的device字段判断
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && ("HWTAH".equalsIgnoreCase(deviceCode)
                || "HWTAH-C".equalsIgnoreCase(deviceCode)
                || "unknownRLI".equalsIgnoreCase(deviceCode) || "unknownRHA".equalsIgnoreCase(deviceCode));
    }

    /**
     * 检查是否是华为的指定Model
     *
     * @return true：是华为的model，false：不是华为的model
     */
    private boolean isHuaweiModelCode() {
        // Checked independently of the device code, so a device whose DEVICE field is not listed
        // can still pass on its MODEL.
        String modelCode = Build.MODEL;
        // 通过build中的model字段判断
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && ("TAH-AN00".equalsIgnoreCase(modelCode)
                || "TAH-N29".equalsIgnoreCase(modelCode)
                || "TAH-AN00m".equalsIgnoreCase(modelCode)
                || "TAH-N29m".equalsIgnoreCase(modelCode)
                || "RLI-AN00".equalsIgnoreCase(modelCode)
                || "RLI-N29".equalsIgnoreCase(modelCode)
                || "RHA-AN00m".equalsIgnoreCase(modelCode)
                || "RHA-N29m".equalsIgnoreCase(modelCode)
        );
    }

    /**
     * 是否华为的特定型号（按device或model判断）
     */
    public boolean isSpecialHuaweiDevice() {
        // Either check alone is enough, and both need the manufacturer match.
        return isHuaweiDeviceCode() || isHuaweiModelCode();
    }

    public boolean isNearSquareScreen(Context context){
        int width = DeviceUtils2.getDisplayWidth(context);
        int height = DeviceUtils2.getDisplayHeight(context);
        // Multiplying by 1f forces float division, e.g. 1800x2000 gives 0.9 (true), 1080x2400
        // gives 0.45 (false), and any width greater than height gives above 1 (true).
        float rate = width * 1f / height;
        return rate >= 0.8;
    }

}
