package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One sleep of a day's record: when it started and ended. The record's json holds seconds;
 * CalendarRecordModel turns them into milliseconds on reading and back on writing.
 */
public class SleepingRecordModel implements Serializable {
    public long start;
    public long end;

    public SleepingRecordModel() {
    }

    public SleepingRecordModel(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
