/*
 * Integer-divides nanoseconds into whole ms, so 16,700,000 becomes "16ms". The page suffix is
 * skipped when the page name is null.
 */
package com.oblatia.monitor.utils;

import com.oblatia.monitor.bean.DropFramesBean;

/**
 * 丢帧耗时的文字，例如 "50ms"；withPage 为 true 时带上发生的页面
 */
public class DurationFormatter {

    public static String format(DropFramesBean bean, boolean withPage) {
        String text = bean.frameCostTime / 1000000L + "ms";
        if (withPage && bean.topActivitySimpleName != null) {
            text += " in " + bean.topActivitySimpleName;
        }
        return text;
    }
}
