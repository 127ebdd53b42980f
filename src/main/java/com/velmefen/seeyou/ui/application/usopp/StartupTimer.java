/*
 * Measures elapsed wall-clock time from a shared static start mark and logs it with the given
 * label. markStartTime must run first: otherwise startTime is still zero and the result is the
 * whole epoch time.
 */
package com.velmefen.seeyou.ui.application.usopp;

import com.oblatia.sdk.core.Logger2;

/**
 * 计算启动耗时
 */
public class StartupTimer {

    private static long startTime;

    /**
     * 计算耗时
     */
    public static long logElapsedTime(String methodName) {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        // Logged at error level under one fixed tag, so all readings appear together.
        Logger2.error("TimeTestUtil", "=====>Usopp QuavolixCost TotalTime:" + totalCost + " " + methodName);
        return totalCost;
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }
}
