/*
 * Persists one feeding record in the lactation table through ORMLite annotations. A record holds
 * the day, start and end times, feeding type, breast side and seconds per side, bottle type and
 * dose, baby ids and a sync state. setCalendar truncates to local midnight and setBeginTime
 * truncates to whole seconds. getId, equals and hashCode are all built from the begin time and the
 * virtual baby id, so both values should be set before a record is stored or compared. Two records
 * with the same start for the same virtual baby count as the same record.
 */
package com.quavolix.calendar.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.oblatia.sdk.common.database.annotation.Transient;

import baby.id.BabyIdHolder;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Objects;

@DatabaseTable(tableName = "lactation")
public class LactationModel implements Serializable, BabyIdHolder {
    /**
     * Column names for building queries. Each matches the name of the annotated field it refers
     * to.
     */
    public static final String COLUMN_BABYID = "babyId";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VIRTUAL_BABYID = "babyVirtualId";
    public static final String KEY_TIMESTAMP = "lactation-timestamp";
    @DatabaseField
    private long calendar;
    @DatabaseField
    private long beginTime;
    @DatabaseField
    private long endTime;
    /**
     * {@link #WEIYANG_TYPE_QINWEI}
     * {@link #WEIYANG_TYPE_PINGWEI}
     * {@link #WEIYANG_TYPE_MIX}
     */
    @DatabaseField
    private int weiyangType;
    @DatabaseField
    private int qinweiLastBearing;
    @DatabaseField
    private long qinweiRightSecond;
    @DatabaseField
    private long qinweiLeftSecond;
    /**
     * {@link #PINGWEI_TYPE_MURU}
     * {@link #PINGWEI_TYPE_NAIFEN}
     */
    @DatabaseField
    private int pingweiType;
    @DatabaseField
    private int pingweiDose;
    /**
     * The default of 0 fills the column for rows saved without a baby id.
     */
    @DatabaseField(defaultValue = "0")
    private long babyId;
    @DatabaseField(defaultValue = "0")
    private long babyVirtualId;
    /**
     * Primary key column, but getId below builds its value from other fields.
     */
    @DatabaseField(id = true)
    private String id; // 数据库主键
    /**
     * Sync state, one of OPT_UNSYNC, OPT_SYNC or OPT_DELETE. New records start as unsynced.
     */
    @DatabaseField
    private  int opt = OPT_UNSYNC;

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Ignores the stored id field and joins the begin time with babyVirtualId as text. Example:
     * begin 1500000000000 and virtual id 7 give "15000000000007".
     */
    @Override
    public String getId() {
        return "" + getBeginTime() + babyVirtualId;
    }

    public long getBabyId() {
        return babyId;
    }

    @Override
    public void setBabyId(long mBabyId) {
        this.babyId = mBabyId;
    }

    public long getBabyVirtualId() {
        return babyVirtualId;
    }

    @Override
    public void setBabyVirtualId(long babyVirtualId) {
        this.babyVirtualId = babyVirtualId;
    }

    /**
     * Has no DatabaseField annotation, so ORMLite does not store it in the table row.
     */
    @Transient
    private boolean isQinWei = false;
    /**
     * 没有同步
     */
    public final static int OPT_UNSYNC = 0;
    /**
     * 已同步
     */
    public final static int OPT_SYNC = 1;
    /**
     * 已标记为删除
     */
    public final static int OPT_DELETE = 2;
    /**
     * 母乳
     */
    public final static int PINGWEI_TYPE_MURU = 2;
    /**
     * 奶粉
     */
    public final static int PINGWEI_TYPE_NAIFEN = 1;
    /**
     * 混喂
     */
    public final static int WEIYANG_TYPE_MIX = 3;
    /**
     * 瓶喂
     */
    public final static int WEIYANG_TYPE_PINGWEI = 2;
    /**
     * 亲喂
     */
    public final static int WEIYANG_TYPE_QINWEI = 1;
    /**
     * Values for qinweiLastBearing, naming which breast was used last.
     */
    public final static int QINWEI_LAST_BEARING_LEFT = 1;
    public final static int QINWEI_LAST_BEARING_RIGHT = 2;

    public long getCalendar() {
        return calendar;
    }

    /**
     * 设置时间，会设置成当天0点0分0秒0毫秒
     */
    public void setCalendar(long timeInMillis) {
        // Calendar.getInstance uses the device's default time zone. The same instant can therefore
        // fall on a different stored day in another zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        calendar = cal.getTimeInMillis();
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * 精度为秒
     */
    public void setBeginTime(long beginTimeSecond) {
        // Integer division clears the sub-second part while keeping millisecond units. Example:
        // 1500000000123 becomes 1500000000000.
        beginTime = (beginTimeSecond / 1000) * 1000;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTimeSecond) {
        // Unlike setBeginTime, stores the value unchanged with no rounding.
        this.endTime = endTimeSecond;
    }

    public int getWeiyangType() {
        return weiyangType;
    }

    public void setWeiyangType(int weiyangType) {
        this.weiyangType = weiyangType;
    }

    public int getQinweiLastBearing() {
        return qinweiLastBearing;
    }

    public void setQinweiLastBearing(int qinweiLastBearing) {
        this.qinweiLastBearing = qinweiLastBearing;
    }

    public long getQinweiRightSecond() {
        return qinweiRightSecond;
    }

    public void setQinweiRightSecond(long qinweiRightSecond) {
        this.qinweiRightSecond = qinweiRightSecond;
    }

    public long getQinweiLeftSecond() {
        return qinweiLeftSecond;
    }

    public void setQinweiLeftSecond(long qinweiLeftSecond) {
        this.qinweiLeftSecond = qinweiLeftSecond;
    }

    public int getPingweiType() {
        return pingweiType;
    }

    public void setPingweiType(int pingweiType) {
        this.pingweiType = pingweiType;
    }

    public int getPingweiDose() {
        return pingweiDose;
    }

    public void setPingweiDose(int pingweiDose) {
        this.pingweiDose = pingweiDose;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public boolean isQinWei() {
        return isQinWei;
    }

    public void setQinWei(boolean qinWei) {
        isQinWei = qinWei;
    }

    /**
     * Truncating division, so 90500 becomes 90. toTimeMillis multiplies back to 90000, so a round
     * trip loses the sub-second part.
     */
    public long toSecond(long calendar) {
        return calendar / 1000;
    }

    public long toTimeMillis(long mSecond) {
        return mSecond * 1000;
    }

    @Override
    public String toString() {
        return "LactationModel{" +
                " calendar=" + calendar +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", weiyangType=" + weiyangType +
                ", qinweiLastBearing=" + qinweiLastBearing +
                ", qinweiLeftSecond=" + qinweiLeftSecond +
                ", qinweiRightSecond=" + qinweiRightSecond +
                ", pingweiType=" + pingweiType +
                ", pingweiDose=" + pingweiDose +
                ", opt=" + opt +
                '}';
    }

    /**
     * Two records are equal when they share babyVirtualId and beginTime, the same two values getId
     * joins. The day, end time, feeding data and babyId are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        LactationModel model = (LactationModel) o;
        return babyVirtualId == model.babyVirtualId && beginTime == model.beginTime;
    }

    /**
     * Hashes exactly the two fields that equals compares, so equal records always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(babyVirtualId, beginTime);
    }
}
