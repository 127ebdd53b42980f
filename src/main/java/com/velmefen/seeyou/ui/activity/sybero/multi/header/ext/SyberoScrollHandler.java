/*
 * A Handler that times a running check. The first isTimedOut call after a reset starts the clock,
 * and later calls report whether more than getDelayMillis has passed. handleMessage only writes a
 * debug line.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header.ext;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.oblatia.sdk.core.Logger2;

public class SyberoScrollHandler extends Handler {
    static final String TAG = "ScrollHandler";
    private long lastCheckTime;

    protected int getDelayMillis() {
        return 3000;
    }

    /**
     * Example with the default 3000 ms: a first call at t stores t and returns false, a call at
     * t+2000 returns false, and a call at t+3001 returns true. A timeout does not restart the
     * clock, so calls keep returning true until resetTimer.
     */
    protected boolean isTimedOut() {
        if (lastCheckTime == 0) {
            lastCheckTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastCheckTime > getDelayMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Zeroing lastCheckTime makes the next isTimedOut call start a new period. With clear true,
     * the null token also removes every pending message and callback on this handler.
     */
    protected void resetTimer(boolean clear) {
        Logger2.debug(TAG, "logD#SyberoHeaderBase#Handler检测释放");
        lastCheckTime = 0;
        if (clear) {
            removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Logger2.debug(TAG, "logD#SyberoHeaderBase#Handler检测中");
    }
}
