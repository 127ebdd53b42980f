/*
 * Keeps two independent stopwatches in static state. markStart/markEnd and
 * markSecondStart/markSecondEnd store System.nanoTime, and the matching log method prints the
 * difference in nanoseconds and milliseconds through AnalyticsLog.logWarn. Start must come before
 * end, because unset marks hold -1.
 */
package com.quavolix.wukong.analytics.util;

public class CostTimeUtil {
    private static long startNanos = -1L;
    private static long endNanos = -1L;
    private static long startNanos2 = -1L;
    private static long endNanos2 = -1L;

    private static final String TAG = "QuavolixBiCostTimeUtil";

    public CostTimeUtil() {
    }

    public static void logFirstCost(String showText) {
        // For example, 2,500,000 ns prints as 2.5ms; float division loses precision on long spans.
        long cos = endNanos - startNanos;
        AnalyticsLog.logWarn("QuavolixBiCostTimeUtil", String.format("%s%s", showText, " cost " + cos + "ns(" + cos * 1.0F / 1000000.0F + "ms)"));
    }

    public static void logSecondCost(String showText) {
        long cos = endNanos2 - startNanos2;
        AnalyticsLog.logWarn("QuavolixBiCostTimeUtil", String.format("%s%s", showText, " cost " + cos + "ns(" + cos * 1.0F / 1000000.0F + "ms)"));
    }

    public static void markEnd() {
        endNanos = System.nanoTime();
    }

    public static void markStart() {
        startNanos = System.nanoTime();
    }

    public static void markSecondEnd() {
        endNanos2 = System.nanoTime();
    }

    public static void markSecondStart() {
        startNanos2 = System.nanoTime();
    }
}
