package com.quavolix.calendar.event;

import com.quavolix.calendar.model.AnalysisRecordModel;

import java.util.List;

/**
 * Posted on the EventBus when the analysis records have been loaded: those already read and
 * those not read yet.
 */
public class AnalysisRecordEvent {
    private final List<AnalysisRecordModel> readRecords;
    private final List<AnalysisRecordModel> unreadRecords;

    public AnalysisRecordEvent(List<AnalysisRecordModel> readRecords, List<AnalysisRecordModel> unreadRecords) {
        this.readRecords = readRecords;
        this.unreadRecords = unreadRecords;
    }

    public List<AnalysisRecordModel> getReadRecords() {
        return readRecords;
    }

    public List<AnalysisRecordModel> getUnreadRecords() {
        return unreadRecords;
    }
}
