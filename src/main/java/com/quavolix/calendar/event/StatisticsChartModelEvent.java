package com.quavolix.calendar.event;

import com.quavolix.calendar.model.ColumnChartModel;
import com.quavolix.calendar.model.HabitChartModel;

import java.util.Calendar;

/**
 * Posted on the EventBus when one record changed, so the loaded statistics can be patched in
 * place. type 10 carries habitChartModel, type 11 columnChartModel, type 1 the symptom or the
 * flow / menalgia value (isFlow tells which, recordType its kind) of the period starting on
 * periodStartCalendar.
 */
public class StatisticsChartModelEvent {
    public int type;
    public HabitChartModel habitChartModel;
    public ColumnChartModel columnChartModel;
    public String symptom;
    public String recordValue;
    public int recordType;
    public boolean isFlow;
    public Calendar periodStartCalendar;

    public StatisticsChartModelEvent(int type) {
        this.type = type;
    }
}
