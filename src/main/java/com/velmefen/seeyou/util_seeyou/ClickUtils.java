package com.velmefen.seeyou.util_seeyou;

import java.util.HashMap;
import java.util.Map;

/**
 * Debounces taps per key: a second tap on the same key within MIN_CLICK_INTERVAL counts as fast.
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static synchronized boolean isFastClick(String key) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(key);
        lastClickTimes.put(key, now);
        return last != null && Math.abs(now - last) < MIN_CLICK_INTERVAL;
    }
}
