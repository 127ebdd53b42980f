/*
 * Supplies fixed defaults; each of the three getters always returns zero.
 */
package com.oblatia.common.apm.util;

public class DefaultValues {
    public static long getDefaultLong() {
        return 0;
    }

    public static long getDefaultLongAlt() {
        return 0;
    }

    public static int getDefaultInt() {
        return 0;
    }
}
