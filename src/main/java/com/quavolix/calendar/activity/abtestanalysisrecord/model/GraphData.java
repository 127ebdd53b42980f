/*
 * A serializable chart point for one day. It holds the day as a string and as a timestamp, a list
 * of sleep segments and a step count. baseTime is transient, so it is not written when an instance
 * is serialized and reads as 0 after deserialization.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.model;

import java.io.Serializable;
import java.util.List;

public class GraphData implements Serializable {

    //基准时间,不参与序列化
    private transient long baseTime;

    /**
     * 数据对应日期
     */
    private String date;
    /**
     * 数据对应日期转为时间戳
     */
    private long dateToTimestamp;
    /**
     * 睡眠相关数据
     */
    private List<SleepGraphData> sleep;

    /**
     * 步数
     */
    private long stepNumber;

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDateToTimestamp() {
        return dateToTimestamp;
    }

    public void setDateToTimestamp(long dateToTimestamp) {
        this.dateToTimestamp = dateToTimestamp;
    }

    public void setSleep(List<SleepGraphData> sleep) {
        this.sleep = sleep;
    }

    public List<SleepGraphData> getSleep() {
        return sleep;
    }

    /**
     * Stores the step count. StepGraphController only sets values above zero here.
     */
    public void setStep_number(long stepNumber) {
        this.stepNumber = stepNumber;
    }

    public long getStep_number() {
        return stepNumber;
    }
}
