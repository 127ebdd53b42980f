package com.quavolix.crsdk.util;

/**
 * Switches that put parts of the ad layer back on their older ("compatibility") path, one bit
 * each per module. No switch is turned on in this build, so every module takes its current path.
 */
public class CompatibilityControlUtil {

    /** The switches of the ad controller. */
    public static class CRController {

        private static volatile long sFlags;

        /** True when the switch with this bit is on. */
        public static boolean isCompatibility(long flag) {
            return (sFlags & flag) != 0;
        }
    }
}
