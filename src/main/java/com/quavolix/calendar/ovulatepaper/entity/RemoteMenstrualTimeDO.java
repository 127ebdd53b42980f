/*
 * Server-side menstrual-period entity keyed by a string id, holding the start time of the last
 * period, an upload state and a transient test-strip count. It can be built from a MenstrualTimeDO
 * by copying the start time and strip count, and it orders periods newest first.
 */
package com.quavolix.calendar.ovulatepaper.entity;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.util.Calendar;

/**
 * 服务端的Entity
 */
public class RemoteMenstrualTimeDO extends BaseDO implements Comparable<RemoteMenstrualTimeDO> {

    /**
     * 主键id
     */
    private String id;

    /**
     * 最后一次例假开始时间
     */
    private long startTime;

    /**
     * 排卵试纸数量
     */
    @Transient
    private int ovulatePagerNum;

    /**
     * 本地0未上传到服务器，1已同步
     */
    private int stateUpload;

    public RemoteMenstrualTimeDO() {

    }

    public String getId() {
        return id;
    }

    /**
     * 最后一次例假的开始时间
     */
    public Calendar getLastPeriodFormatCalendar() {
        // Calendar.getInstance uses the device's default time zone and locale, so the date fields
        // read from the result depend on device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return calendar;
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

    /**
     * Copies only startTime and ovulatePagerNum; id and stateUpload keep their current values,
     * which are null and 0 on a newly constructed object.
     */
    public void remote2local(MenstrualTimeDO menstrualTimeDO) {
        this.startTime = menstrualTimeDO.getStartTime();
        this.ovulatePagerNum = menstrualTimeDO.getOvulatePagerNum();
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

    /**
     * Conversion path from a local entity; a null argument throws NullPointerException inside
     * remote2local.
     */
    public RemoteMenstrualTimeDO(MenstrualTimeDO menstrualTimeDO) {
        remote2local(menstrualTimeDO);
    }

    /**
     * Descending by startTime: a start of 2000 against 1000 returns -1, so sorting puts the latest
     * period first, the reverse of OvulatePaperDO's order.
     */
    @Override
    public int compareTo(RemoteMenstrualTimeDO another) {
        long timemillis = this.startTime;
        long timemillis_pk = another.startTime;
        if (timemillis > timemillis_pk) {
            return -1;
        } else if (timemillis < timemillis_pk) {
            return 1;
        } else {
            return 0;
        }
    }
}
