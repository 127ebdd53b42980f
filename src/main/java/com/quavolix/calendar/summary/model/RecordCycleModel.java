/*
 * Pairs one cycle with its records. Nothing here filters the records, so whatever list is set is
 * kept as it is, by reference.
 */
package com.quavolix.calendar.summary.model;

import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One period cycle together with the calendar records that fall inside it.
 */
public class RecordCycleModel implements Serializable {
    private PeriodCycleModel periodCycleModel;
    /**
     * Starts as an empty list, so reading it never gives null unless null is set; the cycle field
     * starts as null.
     */
    private List<CalendarRecordModel> recordModelList = new ArrayList<>();

    public PeriodCycleModel getPeriodCycleModel() {
        return periodCycleModel;
    }

    public void setPeriodCycleModel(PeriodCycleModel periodCycleModel) {
        this.periodCycleModel = periodCycleModel;
    }

    public List<CalendarRecordModel> getRecordModelList() {
        return recordModelList;
    }

    public void setRecordModelList(List<CalendarRecordModel> recordModelList) {
        this.recordModelList = recordModelList;
    }
}
