/*
 * Reports a click as a fast repeat when the same view id was clicked less than the given
 * milliseconds after the last recorded click; the time and id are static, so every caller shares
 * one record.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

/**
 * 防抖动
 */
public class ClickDebounceHelper {

    private static long lastClickTime = 0; //上次点击的时间
    private static int lastButtonId = 0;  //上次点击的按钮ID

    /**
     * 判断两次点击的间隔，如果小于时间间隔就认为是快速点击
     *
     * @param view   点击的控件
     * @param mills 间隔毫秒
     */
    public static boolean isFastDoubleClick(View view, long mills) {
        int buttonId = view.getId();
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < mills && buttonId == lastButtonId) {
            return true;
        }
        // Only clicks that pass are recorded, so rapid taps keep being measured against the last
        // accepted one: with mills 500, taps at 0, 300 and 600 ms return false, true, false.
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
