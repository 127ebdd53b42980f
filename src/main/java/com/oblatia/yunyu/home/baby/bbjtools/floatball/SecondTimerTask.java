/*
 * Ticks once a second on its own Timer thread and hands each registered listener the same
 * formatter, set to HH:mm:ss in GMT. start schedules the first tick at once and then one every
 * 1000 ms; stop cancels the timer.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import com.oblatia.sdk.core.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SecondTimerTask extends TimerTask {

    private static final String TAG = "SecondTimerTask";

    private Timer timer;
    private SimpleDateFormat formatter;
    private List<OnTimerTaskListener> listeners;

    public SecondTimerTask() {
        this.timer = new Timer();
        this.formatter = new SimpleDateFormat("HH:mm:ss");
        listeners = Collections.synchronizedList(new ArrayList<OnTimerTaskListener>());
    }

    public void registerTimerTaskListener(OnTimerTaskListener l) {
        listeners.add(l);
    }

    interface OnTimerTaskListener {
        void timeTaskTick(SimpleDateFormat formatter);
    }

    @Override
    public void run() {

        try {
            Logger2.d(TAG, "time task....");
            // Each listener gets its own try, so one that throws neither skips the others nor
            // escapes run, where an uncaught exception would end the Timer thread.
            for (OnTimerTaskListener l : listeners) {
                try {
                    l.timeTaskTick(formatter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A TimerTask can be scheduled only once, so a second start, or a start after stop, throws
     * IllegalStateException.
     */
    public void start() {

        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        timer.schedule(this, 0,1000);

    }

    public void stop() {
        timer.cancel();
    }

    public void unRegisterTimerTaskListener(OnTimerTaskListener l) {
        listeners.remove(l);
    }

}
