/*
 * Holds one period's start timestamp and its cycle length, which fastjson fills from the JSON keys
 * period_start and period_cycle. getDate turns the start into a short month/day label.
 */
package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavolix.calendar.util.format.DateFormatUtil;

import java.io.Serializable;

public class PeriodCycleChartSummaryModel implements Serializable{
    @JSONField(name = "period_start")
    private long periodStart;
    @JSONField(name = "period_cycle")
    private int periodCycle;

    /**
     * The M/d pattern has no zero padding, so month 3 and day 5 give 3/5.
     */
    public String getDate() {
        String date = DateFormatUtil.getFormatter().format("M/d", periodStart);

        return date;
    }

    public int getPeriodCycle() {
        return periodCycle;
    }

    public long getPeriodStart() {
        return periodStart;
    }

    public void setPeriodCycle(int periodCycle) {
        this.periodCycle = periodCycle;
    }

    public void setPeriodStart(long periodStart) {
        this.periodStart = periodStart;
    }
}
