package com.quavolix.calendar.event;

import com.quavolix.calendar.model.ChouchouRecordModel;

import java.util.List;

/**
 * Posted by ChouchouController with the records grouped by day; type is the request it answers
 * and chouchouEvent the change that caused it, if any.
 */
public class ChouchouRecordEvent {
    public int type;
    public List<ChouchouRecordModel> records;
    public ChouchouEvent chouchouEvent;

    public ChouchouRecordEvent(int type, List<ChouchouRecordModel> records, ChouchouEvent chouchouEvent) {
        this.type = type;
        this.records = records;
        this.chouchouEvent = chouchouEvent;
    }
}
