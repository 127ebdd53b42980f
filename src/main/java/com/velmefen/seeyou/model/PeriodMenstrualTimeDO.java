/*
 * ORMLite-mapped record of one period start, keyed by its start time in milliseconds and tagged
 * with a user id and an upload state; instances sort newest first through compareTo and can also
 * be serialized.
 */
package com.velmefen.seeyou.model;

import com.j256.ormlite.field.DatabaseField;
import com.quavolix.calendar.model.BaseOrmliteModel;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.Calendar;

public class PeriodMenstrualTimeDO extends BaseOrmliteModel implements
        Comparable<PeriodMenstrualTimeDO>, Serializable {
    /**
     * As the primary key, two records with the same millisecond start time map to one row.
     */
    @DatabaseField(id = true)
    private long startTime;          //唯一，系统时间毫秒数

    @DatabaseField
    private int stateUpload;
    @Transient
    private int ovulatePagerNum = 0;    //排卵试纸信息


    @DatabaseField
    private String id;

    @DatabaseField
    public Long userId;    //标识用户的唯一ID

    public String getId() {
        return id;
    }

    /**
     * Builds a fresh Calendar in the default time zone on each call, so callers may change it
     * without touching this record.
     */
    public Calendar getLastPeriodFormatCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        return c;
    }

    public int getOvulatePagerNum() {
        return ovulatePagerNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStateUpload() {
        return stateUpload;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOvulatePagerNum(int ovulatePagerNum) {
        this.ovulatePagerNum = ovulatePagerNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStateUpload(int stateUpload) {
        this.stateUpload = stateUpload;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "PeriodMenstrualTimeDO{" +
                "startTime=" + startTime +
                ", ovulatePagerNum=" + ovulatePagerNum +
                ", userId=" + userId +
                ", id='" + id + '\'' +
                ", stateUpload=" + stateUpload +
                '}';
    }

    @Override
    public int compareTo(PeriodMenstrualTimeDO another) {
        // Descending order: with a.startTime 2000 and b.startTime 1000, a.compareTo(b) is -1, so a
        // comes first; comparing instead of subtracting avoids narrowing a long difference to int.
        if (this.startTime > another.startTime) {
            return -1;
        }
        if (this.startTime < another.startTime) {
            return 1;
        }
        return 0;
    }
}
