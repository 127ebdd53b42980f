/*
 * Carries the data for one flow or tongjing summary card; dataType tells which of the two it
 * holds. currentData and lastData hold the latest and previous values, where -1 means not
 * recorded. avgList maps a day index to a value and keeps insertion order. Callers fill the model
 * through setters. hasFlow and hasTongjing ignore every field and only test the value passed in.
 */
package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PeriodFlowTongjingSummaryModel implements Serializable {

    /**
     * These match SummaryType.PERIOD_FLOW_TYPE and PERIOD_MENALGIA_TYPE (4 and 5), so dataType can
     * be compared against either set of constants.
     */
    public static final int DATA_TYPE_FLOW = 4;
    public static final int DATA_TYPE_TONGJING = 5;
    //是否含有半年的经期流量/痛经数据
    private boolean isHasHalfYearData;

    //类型  经期流量为4  经期痛经为5
    private int dataType;

    //日期
    private long dataTime;

    //天数index
    private int daysIndex = -1;

    //当前数据 -1未记录
    private int currentData = -1;

    //上次数据 -1未记录
    private int lastData = -1;

    //经期流量/痛经数据
    private Map<Integer, Integer> avgList = new LinkedHashMap<>();


    /**
     * Returns the field itself, so a caller that changes the returned map changes this model.
     */
    public Map<Integer, Integer> getAvgList() {
        return avgList;
    }

    public int getCurrentData() {
        return currentData;
    }

    public long getDataTime() {
        return dataTime;
    }

    public int getDataType() {
        return dataType;
    }

    public int getDaysIndex() {
        return daysIndex;
    }

    public int getLastData() {
        return lastData;
    }

    /**
     * Reads only its argument: 0 or any higher value returns true, and the -1 "not recorded"
     * marker returns false.
     */
    @JSONField
    public boolean hasFlow(int flow) {
        if (flow >= 0) {
            return true;
        }
        return false;
    }

    public boolean hasTongjing(int tongjing) {
        if (tongjing >= 0) {
            return true;
        }
        return false;
    }

    public boolean isHasHalfYearData() {
        return isHasHalfYearData;
    }

    public void setAvgList(Map<Integer, Integer> avgList) {
        this.avgList = avgList;
    }

    public void setCurrentData(int currentData) {
        this.currentData = currentData;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDaysIndex(int daysIndex) {
        this.daysIndex = daysIndex;
    }

    public void setHasHalfYearData(boolean hasHalfYearData) {
        isHasHalfYearData = hasHalfYearData;
    }

    public void setLastData(int lastData) {
        this.lastData = lastData;
    }
}
