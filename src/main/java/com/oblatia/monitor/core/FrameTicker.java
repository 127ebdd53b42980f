/*
 * Singleton Choreographer frame callback that measures the time between consecutive frame
 * timestamps. It pushes each interval to registered FrameListeners through ObserverList, acting as
 * the notifying Observer2 itself. startTicking posts the first callback, and while running doFrame
 * re-posts itself every frame. stopTicking only clears the flag, so the chain ends at the next
 * frame.
 */
package com.oblatia.monitor.core;

import android.view.Choreographer;

import com.oblatia.monitor.utils.ObserverList;

class FrameTicker implements Choreographer.FrameCallback, ObserverList.Observer2<FrameTicker.FrameListener> {
    private static final FrameTicker INSTANCE = new FrameTicker();
    private long lastFrameNanos;
    /**
     * Interval read by onNotify while notifyObservers runs.
     */
    private long frameCostNanos;
    private boolean running = false;
    private ObserverList<FrameListener> listeners = new ObserverList<>();

    public static FrameTicker getInstance() {
        return INSTANCE;
    }

    private FrameTicker() {
    }

    @Override
    public void onNotify(FrameListener t) {
        t.update(frameCostNanos);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // The first frame after starting only records a baseline, so nothing is reported. After
        // that, timestamps of 100 ms and then 116.7 ms report 16.7 ms, in nanoseconds.
        if (lastFrameNanos == 0) {
            lastFrameNanos = frameTimeNanos;
        } else {
            frameCostNanos = frameTimeNanos - lastFrameNanos;
            listeners.notifyObservers(this);
        }
        // Once stopped, the baseline resets to 0, so the next start does not report the whole
        // pause as one frame.
        if (running) {
            lastFrameNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            lastFrameNanos = 0;
        }
    }

    public FrameTicker addListener(FrameListener listener) {
        listeners.addObserver(listener);
        return this;
    }

    public FrameTicker startTicking() {
        Choreographer.getInstance().postFrameCallback(this);
        running = true;
        return this;
    }

    public FrameTicker stopTicking() {
        running = false;
        return this;
    }

    public FrameTicker removeListener(FrameListener listener) {
        listeners.removeObserver(listener);
        return this;
    }


    public interface FrameListener {
        void update(long frameCostTimeNanos);
    }
}
