// Stand-in for DanmakuFlameMaster (tv.cjump.jni), not served: DeviceUtils.isRealX86Arch and
// isRealARMArch, the members the app calls.
package tv.cjump.jni;

import android.os.Build;

/**
 * Device checks of the danmaku library.
 */
public class DeviceUtils {

    /**
     * True when the device's preferred ABI is x86 or x86_64.
     */
    public static boolean isRealX86Arch() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }

    /**
     * True when the device's preferred ABI is an ARM one (armeabi, armeabi-v7a, arm64-v8a).
     */
    public static boolean isRealARMArch() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("arm");
    }
}
