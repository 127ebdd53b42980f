/*
 * Bean filled and read by JSON and Java serialisation; it stores values as given and computes
 * none. hasHalfYearData has two getters: getHasHalfYearData is the one used for JSON, while
 * isHasHalfYearData is marked serialize = false so the flag is not written twice. Only the cycle
 * chart list has a non-null default.
 */
package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * JSON model of the cycle summary (type 2): the last three period starts in milliseconds, the
 * half-year cycle chart and its statistics. halfYearPeriodCycleStable is PERIOD_CYCLE_STABLE or
 * PERIOD_CYCLE_NO_STABLE.
 */
public class PeriodCycleSummaryModel implements Serializable {
    /**
     * Allowed values of halfYearPeriodCycleStable. The int field defaults to 0, which matches
     * neither constant, until it is set.
     */
    public static final int PERIOD_CYCLE_STABLE = 1;
    public static final int PERIOD_CYCLE_NO_STABLE = 2;

    /**
     * Millisecond timestamps that default to 0 when never set.
     */
    private long lastLastPeriodStart;
    private long lastPeriodStart;
    private long currentPeriodStart;
    /**
     * Starts empty rather than null, so looping over it needs no null check unless
     * setCycleChartSummaryModels is given null.
     */
    private ArrayList<PeriodCycleChartSummaryModel> cycleChartSummaryModels = new ArrayList<>();
    private boolean hasHalfYearData;
    private int halfYearPeriodCycleStable;
    /**
     * The four statistics are stored as given; nothing here checks that minCycle ≤ middleCycle ≤
     * maxCycle.
     */
    private int avgCycle;
    private int maxCycle;
    private int minCycle;
    private int middleCycle;

    public long getLastLastPeriodStart() {
        return lastLastPeriodStart;
    }

    public void setLastLastPeriodStart(long lastLastPeriodStart) {
        this.lastLastPeriodStart = lastLastPeriodStart;
    }

    public long getLastPeriodStart() {
        return lastPeriodStart;
    }

    public void setLastPeriodStart(long lastPeriodStart) {
        this.lastPeriodStart = lastPeriodStart;
    }

    public long getCurrentPeriodStart() {
        return currentPeriodStart;
    }

    public void setCurrentPeriodStart(long currentPeriodStart) {
        this.currentPeriodStart = currentPeriodStart;
    }

    public ArrayList<PeriodCycleChartSummaryModel> getCycleChartSummaryModels() {
        return cycleChartSummaryModels;
    }

    public void setCycleChartSummaryModels(ArrayList<PeriodCycleChartSummaryModel> cycleChartSummaryModels) {
        this.cycleChartSummaryModels = cycleChartSummaryModels;
    }

    /**
     * This is the getter the JSON writer uses for the flag.
     */
    public boolean getHasHalfYearData() {
        return hasHalfYearData;
    }

    /**
     * Left out of JSON so the flag is written only once, through getHasHalfYearData; Java code can
     * still call it.
     */
    @JSONField(serialize = false)
    public boolean isHasHalfYearData() {
        return hasHalfYearData;
    }

    public void setHasHalfYearData(boolean hasHalfYearData) {
        this.hasHalfYearData = hasHalfYearData;
    }

    public int getHalfYearPeriodCycleStable() {
        return halfYearPeriodCycleStable;
    }

    public void setHalfYearPeriodCycleStable(int halfYearPeriodCycleStable) {
        this.halfYearPeriodCycleStable = halfYearPeriodCycleStable;
    }

    public int getAvgCycle() {
        return avgCycle;
    }

    public void setAvgCycle(int avgCycle) {
        this.avgCycle = avgCycle;
    }

    public int getMaxCycle() {
        return maxCycle;
    }

    public void setMaxCycle(int maxCycle) {
        this.maxCycle = maxCycle;
    }

    public int getMinCycle() {
        return minCycle;
    }

    public void setMinCycle(int minCycle) {
        this.minCycle = minCycle;
    }

    public int getMiddleCycle() {
        return middleCycle;
    }

    public void setMiddleCycle(int middleCycle) {
        this.middleCycle = middleCycle;
    }
}
