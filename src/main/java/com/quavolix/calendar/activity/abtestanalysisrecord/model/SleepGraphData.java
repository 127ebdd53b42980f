/*
 * A serializable sleep segment with start and end times and a type, meant to be TYPE_STAY_IN_BED
 * (0) or TYPE_SLEEP (1). No member here checks that start comes before end or that type is one of
 * those two values.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.model;

import java.io.Serializable;

public class SleepGraphData implements Serializable {

    public static final int TYPE_STAY_IN_BED = 0;  // 卧床
    public static final int TYPE_SLEEP = 1; // 睡眠

    /**
     * 起始时间
     */
    private long start;
    /**
     * 终止时间
     */
    private long end;
    /**
     * 数据类型
     */
    private int type;

    /**
     * 数据对应日期
     */
    private transient String date;

    public String getDate() {
        return date;
    }

    /**
     * date is transient, so it is dropped on serialization and comes back as null.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setType(int type) {
        this.type = type;
    }
}
