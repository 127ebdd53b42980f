package com.quavolix.calendar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cycles a period-cycle report compares: the last cycle and the one before it, with the
 * records of each, and the stage (1 one cycle, 2 one cycle then pregnancy, 3 two cycles).
 */
public class PeriodCycleReportStageModel {
    private int cycleStage;
    private PeriodCycleModel lastEndModel;
    private PeriodCycleModel upEndModel;
    private List<CalendarRecordModel> lastRecordList = new ArrayList<>();
    private List<CalendarRecordModel> upRecordList = new ArrayList<>();

    public int getCycleStage() {
        return cycleStage;
    }

    public void setCycleStage(int cycleStage) {
        this.cycleStage = cycleStage;
    }

    public PeriodCycleModel getLastEndModel() {
        return lastEndModel;
    }

    public void setLastEndModel(PeriodCycleModel lastEndModel) {
        this.lastEndModel = lastEndModel;
    }

    public PeriodCycleModel getUpEndModel() {
        return upEndModel;
    }

    public void setUpEndModel(PeriodCycleModel upEndModel) {
        this.upEndModel = upEndModel;
    }

    public List<CalendarRecordModel> getLastRecordList() {
        return lastRecordList;
    }

    public void setLastRecordList(List<CalendarRecordModel> lastRecordList) {
        this.lastRecordList = lastRecordList;
    }

    public List<CalendarRecordModel> getUpRecordList() {
        return upRecordList;
    }

    public void setUpRecordList(List<CalendarRecordModel> upRecordList) {
        this.upRecordList = upRecordList;
    }
}
