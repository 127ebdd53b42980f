package com.velmefen.seeyou.timewatch;

import android.os.SystemClock;

/**
 * Stopwatch of the startup's report refresh: startWatch marks when the refresh began.
 */
public class TimeWatchManager {

    private long startTime;

    private static class SingletonHolder {
        private static final TimeWatchManager instance = new TimeWatchManager();
    }

    public static TimeWatchManager getInstance() {
        return SingletonHolder.instance;
    }

    public void startWatch() {
        startTime = SystemClock.elapsedRealtime();
    }
}
