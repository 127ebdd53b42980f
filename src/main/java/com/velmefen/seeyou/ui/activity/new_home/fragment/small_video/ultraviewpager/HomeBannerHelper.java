/*
 * A Handler that runs a timed auto-advance loop. scheduleNext posts a delayed message, and when it
 * arrives handleMessage reads the callback's current position, tells the callback to advance, and
 * schedules the next message. The delay for each position comes from an optional SparseIntArray
 * and falls back to the constructor's default. The autoScrollEnabled flag is only stored here for
 * callers to query.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.ultraviewpager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

public class HomeBannerHelper extends Handler {
    static final int MSG_AUTO_SCROLL = 87108;
    boolean autoScrollEnabled = true;
    long defaultDuration;
    SparseIntArray durations;
    HomeBannerHelper.SkinItemClickHandler callback;

    public HomeBannerHelper(HomeBannerHelper.SkinItemClickHandler callback, long duration) {
        this.callback = callback;
        this.defaultDuration = duration;
    }

    /**
     * Uses a per-position delay only when it is positive. Example: durations {2→3000} with default
     * 5000 gives 3000 for position 2 and 5000 for position 1. A missing key yields -1, so it falls
     * back, and so does a stored 0.
     */
    private long getDuration(int position) {
        long duration = this.defaultDuration;
        if (this.durations != null) {
            long customDuration = (long) this.durations.get(position, -1);
            if (customDuration > 0L) {
                duration = customDuration;
            }
        }

        return duration;
    }

    public boolean isAutoScrollEnabled() {
        return this.autoScrollEnabled;
    }

    public void setCallback(HomeBannerHelper.SkinItemClickHandler callback) {
        this.callback = callback;
    }

    public void setDurations(SparseIntArray durations) {
        this.durations = durations;
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Each call queues another message, and every delivered message reschedules itself. Two calls
     * without removing pending messages therefore keep two loops running.
     */
    public void scheduleNext(int position) {
        this.sendEmptyMessageDelayed(87108, this.getDuration(position));
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with another what value is ignored. So is any message that arrives with no
        // callback set, and that ends the loop because nothing reschedules it.
        if (87108 == msg.what && null != this.callback) {
            int current = this.callback.getCurrentPosition();
            this.callback.advance();
            // The next delay is looked up with the position captured before advance(), not with
            // the new one.
            this.scheduleNext(current);
        }

    }

    public interface SkinItemClickHandler {
        void advance();

        int getCurrentPosition();
    }
}
