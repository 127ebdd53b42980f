package device;

import android.os.Build;

import java.util.Locale;

/**
 * Device-specific workarounds. needsDelay tells whether the device's ROM is one whose overlay
 * windows may not be shown at once after the app returns to the foreground (the caller adds its
 * own Android version check and waits before showing).
 */
public final class DeviceQuirks {

    private static final String[] DELAYED_OVERLAY_MANUFACTURERS = {"oppo", "vivo"};

    private DeviceQuirks() {
    }

    public static boolean needsDelay() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        String lower = manufacturer.toLowerCase(Locale.ROOT);
        for (String name : DELAYED_OVERLAY_MANUFACTURERS) {
            if (lower.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
