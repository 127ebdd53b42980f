package com.oblatia.detector.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the app runs on an emulator or a rooted device, from the system build, the files
 * that emulators leave on disk and the packages they install.
 */
public class EmulatorDetector {

    /** Set by the host when it runs a debuggable build. */
    public static boolean debugFlag;

    /** The id of this device, as the host set it; "" until then. */
    public static String deviceId = "";

    private static String[] testFiles = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    private static final String[] EMULATOR_PACKAGES = {
            "com.bluestacks.home",
            "com.bignox.app.store.hd",
            "com.microvirt.launcher",
            "com.mumu.launcher",
            "com.genymotion.superuser"
    };

    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su"
    };

    /** Replaces the files whose presence marks an emulator; null or empty keeps the current ones. */
    public static void setTestFiles(String[] files) {
        if (files != null && files.length > 0) {
            testFiles = files.clone();
        }
    }

    public static boolean isEmulator() {
        return EmulatorChecks.hasEmulatorProps(null) || EmulatorChecks.hasEmulatorFiles(null);
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (path != null && new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single checks, each answering on its own.
     */
    public static class EmulatorChecks {

        public static boolean hasEmulatorFiles(Context context) {
            return anyExists(testFiles);
        }

        public static boolean hasEmulatorProps(Context context) {
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            String model = String.valueOf(Build.MODEL);
            String hardware = String.valueOf(Build.HARDWARE);
            String product = String.valueOf(Build.PRODUCT);
            return fingerprint.startsWith("generic")
                    || fingerprint.contains("emulator")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for")
                    || hardware.contains("goldfish")
                    || hardware.contains("ranchu")
                    || product.contains("sdk_gphone")
                    || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"));
        }

        public static boolean hasEmulatorPackages(Context context) {
            if (context == null) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            for (String name : EMULATOR_PACKAGES) {
                try {
                    pm.getPackageInfo(name, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Checks of the system build itself.
     */
    public static class Companion2 {

        /** The keys the system build was signed with, as Build.TAGS names them (e.g. release-keys). */
        public static String getSignature() {
            return Build.TAGS == null ? "" : Build.TAGS;
        }

        /** True when an su binary is present or the build is signed with test keys. */
        public static boolean isRooted() {
            return anyExists(SU_PATHS) || getSignature().contains("test-keys");
        }
    }
}
