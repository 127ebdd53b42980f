package com.velmefen.seeyou.ui.activity.new_home.helper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls for a home red point on a timer: after delay, and then every period when it is positive,
 * the callback's onPoll runs on the timer's thread until stopPolling.
 */
public class HomeRedPointTaskUtil {

    public interface PollCallback {
        void onPoll();

        /**
         * The polling stopped; timer and timerTask are the ones that ran, already cancelled.
         */
        void onStopped(int requestCode, Timer timer, TimerTask timerTask);
    }

    private PollCallback callback;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Replaces any earlier callback; a running poll uses the new one from its next run.
     */
    public void setCallback(PollCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts polling under the thread name tag, stopping a poll that is still running first.
     */
    public synchronized void startPolling(String tag, long delay, long period) {
        stopPolling();
        timer = new Timer(tag, true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                PollCallback current = callback;
                if (current != null) {
                    current.onPoll();
                }
            }
        };
        if (period > 0) {
            timer.schedule(timerTask, Math.max(0, delay), period);
        } else {
            timer.schedule(timerTask, Math.max(0, delay));
        }
    }

    public synchronized void stopPolling() {
        if (timer == null) {
            return;
        }
        Timer stoppedTimer = timer;
        TimerTask stoppedTask = timerTask;
        stoppedTimer.cancel();
        timer = null;
        timerTask = null;
        PollCallback current = callback;
        if (current != null) {
            current.onStopped(0, stoppedTimer, stoppedTask);
        }
    }
}
