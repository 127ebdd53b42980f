package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavolix.chartview.model.SymptomCycleChartModel;

/**
 * Symptom counts of one cycle of the symptom summary, with the cycle's first and last day in
 * milliseconds and whether it is the current cycle.
 */
public class SymptomCycleTimesModel extends SymptomCycleChartModel {
    private long startTime;
    private long endTime;
    private boolean nowCycle;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getNowCycle() {
        return nowCycle;
    }

    @JSONField(serialize = false)
    public boolean isNowCycle() {
        return nowCycle;
    }

    public void setNowCycle(boolean nowCycle) {
        this.nowCycle = nowCycle;
    }
}
