package com.quavolix.calendar.mananger.js;

import android.content.Context;

import com.oblatia.framework.io.MmkvStore;

/**
 * The average cycle length the server last reported (CodedEvent status of the average request),
 * kept across restarts. 0 means none is known yet.
 */
public class PeriodBuffer {

    private static final String PREFS_NAME = "calendar_period_buffer";
    private static final String KEY_COUNT = "avg_cycle_count";

    private final MmkvStore prefs;

    public PeriodBuffer(Context context) {
        prefs = new MmkvStore(context, PREFS_NAME, false);
    }

    /** The stored average cycle length in days; 0 when none. */
    public int getCount() {
        return prefs.getInt(KEY_COUNT, 0);
    }

    public void setCount(int count) {
        prefs.putInt(KEY_COUNT, count);
    }

    /** True when a positive average is stored. */
    public boolean isValid() {
        return getCount() > 0;
    }

    /** The stored average cycle length in days. */
    public int getAvgCycle() {
        return getCount();
    }
}
