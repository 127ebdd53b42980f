/*
 * Serializable bean of eight millisecond timestamps, an average and a flag. It computes nothing:
 * each start and end pair is stored as given, and nothing checks that an end comes after its
 * start. As in the cycle summary, the flag has two getters and only getHasHalfYearData takes part
 * in JSON.
 */
package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * JSON model of the period-days summary (type 3): start and end in milliseconds of the current,
 * previous, longest and shortest period of the last half year, and the average length in days.
 * A previous start and end of 0 mean there was no previous period.
 */
public class PeriodDaysSummaryModel implements Serializable {
    /**
     * Every timestamp defaults to 0 when never set. Because 0 in the previous pair means no
     * previous period, test lastStart before formatting it as a date.
     */
    private long currentStart;
    private long currentEnd;
    private long lastStart;
    private long lastEnd;
    private long longStart;
    private long longEnd;
    private long minStart;
    private long minEnd;
    /**
     * Stored as given, not derived here from the start and end pairs.
     */
    private int avgDays;
    private boolean hasHalfYearData;

    public long getCurrentStart() {
        return currentStart;
    }

    public void setCurrentStart(long currentStart) {
        this.currentStart = currentStart;
    }

    public long getCurrentEnd() {
        return currentEnd;
    }

    public void setCurrentEnd(long currentEnd) {
        this.currentEnd = currentEnd;
    }

    public long getLastStart() {
        return lastStart;
    }

    public void setLastStart(long lastStart) {
        this.lastStart = lastStart;
    }

    public long getLastEnd() {
        return lastEnd;
    }

    public void setLastEnd(long lastEnd) {
        this.lastEnd = lastEnd;
    }

    public long getLongStart() {
        return longStart;
    }

    public void setLongStart(long longStart) {
        this.longStart = longStart;
    }

    public long getLongEnd() {
        return longEnd;
    }

    public void setLongEnd(long longEnd) {
        this.longEnd = longEnd;
    }

    public long getMinStart() {
        return minStart;
    }

    public void setMinStart(long minStart) {
        this.minStart = minStart;
    }

    public long getMinEnd() {
        return minEnd;
    }

    public void setMinEnd(long minEnd) {
        this.minEnd = minEnd;
    }

    public int getAvgDays() {
        return avgDays;
    }

    public void setAvgDays(int avgDays) {
        this.avgDays = avgDays;
    }

    /**
     * The getter the JSON writer uses for the flag.
     */
    public boolean getHasHalfYearData() {
        return hasHalfYearData;
    }

    /**
     * Marked serialize = false so the same flag is not written a second time.
     */
    @JSONField(serialize = false)
    public boolean isHasHalfYearData() {
        return hasHalfYearData;
    }

    public void setHasHalfYearData(boolean hasHalfYearData) {
        this.hasHalfYearData = hasHalfYearData;
    }
}
