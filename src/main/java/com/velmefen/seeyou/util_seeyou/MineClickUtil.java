package com.velmefen.seeyou.util_seeyou;

import android.os.SystemClock;

/**
 * Click helpers of the "mine" and identity screens.
 */
public class MineClickUtil {

    private static final long RAPID_CLICK_MS = 500;

    private static long lastClickTime = -1;

    /** True for a tap that comes within 500 ms of the previous one (which is then dropped). */
    public static synchronized boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < RAPID_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
