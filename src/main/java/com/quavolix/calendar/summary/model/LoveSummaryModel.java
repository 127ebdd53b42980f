package com.quavolix.calendar.summary.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * JSON model of the love summary (type 6): the method of the day's last record (data), its time,
 * the day and the period start in milliseconds, per-method counts since that period start
 * (periData, keyed by method flag) and the number of the record in its period (indexCount).
 */
public class LoveSummaryModel implements Serializable {
    private int data;
    private long dataTime;
    private int time;
    private long periodStart;
    private int indexCount;
    private HashMap<Integer, Integer> periData = new HashMap<>();

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getPeriodStart() {
        return periodStart;
    }

    public void setPeriodStart(long periodStart) {
        this.periodStart = periodStart;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    public HashMap<Integer, Integer> getPeriData() {
        return periData;
    }

    public void setPeriData(HashMap<Integer, Integer> periData) {
        this.periData = periData;
    }
}
