package com.quavolix.crsdk.statistics;

import android.os.SystemClock;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the steps of the open-screen ad (getting the ad, local processing, downloading its
 * resource, rendering) for the first launch and for the return from background: startRecord marks
 * the start of a step, endRecord ends it and logs how long it took. An end without a start, or an
 * overtime action, is logged as an event.
 */
public enum SplashStatisticsManager {

    INSTANCE;

    private static final String TAG = "SplashStatisticsManager";

    /** FIRST: the open screen of a cold start; SECOND: the one shown on return from background. */
    public enum TYPE {
        FIRST,
        SECOND
    }

    public enum ACTION {
        GET_AD,
        LOCAL_PROCESS,
        DOWNLOAD_RESOURCE,
        DOWNLOAD_RESOURCE_OVERTIME,
        RENDERING_OVERTIME,
        SHORT_INTERVAL
    }

    private final Map<String, Long> starts = new HashMap<>();

    private static String key(TYPE type, ACTION action) {
        return type + "_" + action;
    }

    public synchronized void startRecord(CRModel crModel, TYPE type, ACTION action) {
        if (type == null || action == null) {
            return;
        }
        starts.put(key(type, action), SystemClock.elapsedRealtime());
    }

    public synchronized void endRecord(CRModel crModel, TYPE type, ACTION action) {
        if (type == null || action == null) {
            return;
        }
        String planId = crModel != null ? crModel.planid : null;
        Long start = starts.remove(key(type, action));
        if (start == null) {
            CRLogUtils.d(TAG, type + " " + action + " planid=" + planId);
        } else {
            long span = SystemClock.elapsedRealtime() - start;
            CRLogUtils.d(TAG, type + " " + action + " took " + span + "ms planid=" + planId);
        }
    }
}
