package com.quavolix.calendar.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A stored analysis record of the calendar, read or unread, kept with the time it was made for.
 */
@DatabaseTable(tableName = "analysis_record")
public class AnalysisRecordModel extends BaseOrmliteModel implements Serializable {
    public static final int UN_READ = 0;
    public static final int ALREADY_READ = 1;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int readStatus;
    @DatabaseField
    private long selectTime;

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;
    }
}
