package com.quavolix.calendar.model;

import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel;

/**
 * One row of the weight record list: mStartCalendar is the day and mDuration the weight as text.
 * viewType tells the row kind: 0 a weight record, 1 a table header, 2 a section title (title).
 * Pregnancy rows (isHuaiyun) also carry the pregnancy day and week of the record day.
 */
public class WeightRecordModel extends ChartModel {

    private static final long serialVersionUID = 1L;

    public int viewType;
    public String title;
    public boolean isHuaiyun;
    /** BMI category text of the weight. */
    public String mBMI;
    /** BMI value of the weight; 0 when unknown. */
    public float BmiValue;
    public int pregnancyDay;
    public int yunzhou;
    /** The record-flow row the weight came from, and its client id. */
    public RecordFlowDbModel recordFlowDbModel;
    public String clientId;

    public WeightRecordModel() {
        super();
    }
}
