package com.oblatia.pregnancy.plugin.controller;

import android.os.SystemClock;

import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

/**
 * Counts how long the app stays in the foreground while the pregnancy home is in use: each
 * foreground period is added up between an AppForegroundEvent and the next AppBackgroundEvent.
 */
public class PregnancyHomeStatisticsController {

    private static final String TAG = "PregnancyHomeStatistics";

    private static volatile PregnancyHomeStatisticsController instance;

    private long foregroundSince = -1;
    private long foregroundTotal;

    public static PregnancyHomeStatisticsController getInstance() {
        if (instance == null) {
            synchronized (PregnancyHomeStatisticsController.class) {
                if (instance == null) {
                    instance = new PregnancyHomeStatisticsController();
                }
            }
        }
        return instance;
    }

    private PregnancyHomeStatisticsController() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        foregroundSince = SystemClock.elapsedRealtime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        if (foregroundSince >= 0) {
            long duration = SystemClock.elapsedRealtime() - foregroundSince;
            foregroundTotal += duration;
            foregroundSince = -1;
            Logger2.debug(TAG, "foreground " + duration + " ms, total " + foregroundTotal + " ms");
        }
    }

    /** Foreground time added up so far, the running period included. */
    public long getForegroundTotal() {
        long running = foregroundSince >= 0 ? SystemClock.elapsedRealtime() - foregroundSince : 0;
        return foregroundTotal + running;
    }
}
