/*
 * ORMLite entity for the growth table, holding one baby's height, head and weight for one day with
 * sync and delete flags. Identity is the pair of babyVirtualId and calendar: getId, equals and
 * hashCode all derive from those two fields, and babyId plays no part. isToday has no
 * DatabaseField annotation, so ORMLite does not store it.
 */
package com.quavolix.calendar.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import baby.id.BabyIdHolder;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable(tableName = "growth")
public class GrowthModel extends BaseOrmliteModel implements Serializable, BabyIdHolder {
    public static final String KEY_TIMESTAMP = "growth-timestamp";

    public static final String COLUMN_BABYID = "babyId";
    public static final String COLUMN_VIRTUAL_BABYID = "babyVirtualId";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_HIGH = "high";
    public static final String COLUMN_MEDIUM = "medium";
    public static final String COLUMN_LOW = "low";
    /**
     * OPT_UNSYNC and OPT_SYNC match the 0 and 1 documented on syncStatus.
     */
    public static final int OPT_UNSYNC = 0;
    public static final int OPT_SYNC = 1;
    public static final int OPT_DELETE_UNSYNC = 2;
    public static final int SKIPPED_CALENDAR = -1;
    /**
     * UN_DELETE and HAD_DELETE match the 0 and 1 stored in is_delete.
     */
    public static final int UN_DELETE = 0;
    public static final int HAD_DELETE = 1;

    public GrowthModel() {

    }

    /**
     * Marked as the ORMLite id column, but getId rebuilds the key instead of reading this field;
     * setId is its only writer.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * 对应的宝宝id 与BabyModel一致
     */
    @JSONField(name = "baby_id")
    @DatabaseField(defaultValue = "0")
    private long babyId;
    /**
     * 宝宝服务端id=0时，用本地虚拟id做关联
     */
    @DatabaseField(defaultValue = "0")
    private long babyVirtualId;
    /**
     * 日期
     */
    @DatabaseField
    private long calendar;

    @DatabaseField
    private double height;

    @DatabaseField
    private double head;
    @DatabaseField
    private double weight;
    /**
     * 状态，0-未同步服务器，1-已同步
     */
    @DatabaseField
    private int syncStatus;

    /**
     * 是否删除，0-未删除，1-已删除
     */
    @DatabaseField(defaultValue = "0")
    private int is_delete;

    private boolean isToday;

    @Override
    public String getId() {
        // Concatenates the date value and the virtual baby id as decimal text, so 1000 and 7 give
        // "10007".
        return calendar + "" + babyVirtualId;
    }

    public boolean isEmpty() {
        // Counts as empty only when all three measurements are exactly 0; any one non-zero value
        // makes the record non-empty.
        return height == 0 && weight == 0 && head == 0;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }


    public long getBabyId() {
        return babyId;
    }

    @Override
    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public long getBabyVirtualId() {
        return babyVirtualId;
    }

    @Override
    public void setBabyVirtualId(long babyVirtualId) {
        this.babyVirtualId = babyVirtualId;
    }


    public long getCalendar() {
        return calendar;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getHead() {
        return head;
    }

    public void setHead(double head) {
        this.head = head;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }


    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GrowthModel that = (GrowthModel) o;
        // Consistent with getId and hashCode: records for the same virtual baby and day are equal
        // whatever their measurements, babyId, sync or delete state.
        return babyVirtualId == that.babyVirtualId && calendar == that.calendar;
    }

    @Override
    public int hashCode() {
        return Objects.hash(babyVirtualId, calendar);
    }

    public enum Status {
        LOW,
        NORMAL,
        HIGH,
        NOT_RECORDED
    }
}
