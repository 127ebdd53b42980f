package com.quavolix.calendar.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A stored analysis record of the calendar, read or unread, kept with the time it was made for.
 */
@DatabaseTable(tableName = "analysis_record")
public class AnalysisRecordModel extends BaseOrmliteModel implements Serializable, MultiItemEntity {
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

    /** The type of a record shown with a chart of period-day columns. */
    public static final int CHART_TYPE = 2;

    /** How the record is shown; CHART_TYPE records get chart columns. */
    @DatabaseField
    private int type;
    /** The record's subject, such as "1" for menalgia or "2" for period flow. */
    @DatabaseField
    private String value;
    @DatabaseField
    private String content;
    /** When the record was made, in milliseconds. */
    @DatabaseField
    private long time;
    /** Chart columns built for a CHART_TYPE record; not stored. */
    private List<AnalysisChartModel> chartModels;
    /** Whether the record's time is shown above it; not stored. */
    private boolean showTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The row layout of a multi-type list follows the record's type. */
    @Override
    public int getItemType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<AnalysisChartModel> getChartModels() {
        return chartModels;
    }

    public void setChartModels(List<AnalysisChartModel> chartModels) {
        this.chartModels = chartModels;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
