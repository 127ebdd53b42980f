/*
 * A debounce for clicks shared across the process, kept in one static timestamp.
 */
package com.oblatia.community.util;

public class FastClickUtils {
    private static final String TAG = "FastClickUtil";
    private static long lastClickTime = 0L;
    // 定义防抖的时间间隔
    private static final int MIN_CLICK_INTERVAL = 500;

    /**
     * 判断是否短时间内点击过
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Gaps up to 500 ms inclusive count as fast. Every call resets the stamp, so taps 400 ms
        // apart all report fast.
        boolean isClicked = (currentTime - lastClickTime <= MIN_CLICK_INTERVAL);
        lastClickTime = currentTime;
        return isClicked;
    }
}
