/*
 * Holds one pregnancy record: start date, optional end date, due date, an end-state code, a sync
 * flag, ids and an expanded flag. The three dates are mutable Calendar objects, so clone copies
 * each of them instead of sharing the references. getCalendarEnd falls back to the due date when
 * no end is set. Both clone and toString read the end through that fallback. compareTo orders
 * records by start time, so every record being sorted must have a start date.
 */
package com.quavolix.calendar.model;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 孕育历史记录
 */
public class PregnancyModel implements Serializable, Comparable<PregnancyModel>, Cloneable {
    /**
     * Codes stored in pregnancy_end, which starts at PREGNANCY_END_DEFAULT (1). No code in this
     * class checks a stored value against these four.
     */
    public static final int PREGNANCY_END_DEFAULT = 1;
    public static final int PREGNANCY_END_BABYOUT = 2;
    public static final int PREGNANCY_END_STOP = 3;
    public static final int PREGNANCY_END_DEL = 4;

    /**
     * Changing this number makes instances serialized under the old number fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    private String primaryKey;
    private Calendar calendarStart; // 孕期开始时间
    private Calendar calendarEnd; // 孕期结束时间
    private Calendar calendarYuchan; // 预产期时间
    private boolean isBabyOut = false; //是否已经出宝宝
    private boolean bOpen = false; // 是否展开
    private long gestation_id = 0;
    private boolean hasSyc = false; // 是否已经同步的服务器的
    private int tid = 0;
    private int pregnancy_end = PREGNANCY_END_DEFAULT;

    public PregnancyModel() {
    }

    public Calendar getCalendarEnd() {
        // An unset end reads as the due date, so a record with only a due date reports that date
        // as its end. The result is null only when both dates are null.
        return calendarEnd != null ? calendarEnd : getCalendarYuchan();
    }

    public Calendar getCalendarStart() {
        return calendarStart;
    }

    public Calendar getCalendarYuchan() {
        return calendarYuchan;
    }

    public long getGestation_id() {
        return gestation_id;
    }

    public int getPregnancy_end() {
        return pregnancy_end;
    }

    public int getTid() {
        return tid;
    }

    public boolean isBabyOut() {
        return isBabyOut;
    }

    public boolean isHasSyc() {
        return hasSyc;
    }

    public boolean isbOpen() {
        return bOpen;
    }

    public void setBabyOut(boolean babyOut) {
        isBabyOut = babyOut;
    }

    public void setCalendarEnd(Calendar calendarEnd) {
        this.calendarEnd = calendarEnd;
    }

    public void setCalendarStart(Calendar calendarStart) {
        this.calendarStart = calendarStart;
    }

    public void setCalendarYuchan(Calendar calendarYuchan) {
        this.calendarYuchan = calendarYuchan;
    }

    public void setGestation_id(long gestation_id) {
        this.gestation_id = gestation_id;
    }

    public void setHasSyc(boolean hasSyc) {
        this.hasSyc = hasSyc;
    }

    public void setPregnancy_end(int pregnancy_end) {
        this.pregnancy_end = pregnancy_end;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setbOpen(boolean bOpen) {
        this.bOpen = bOpen;
    }

    @Override
    public String toString() {
        String resutl = "";
        resutl += "-->gestation_id:" + getGestation_id() + ",pregnancy_end:" + pregnancy_end + ",hasSyc:" + hasSyc + ",";
        // Each date is appended only when non-null. Because the end check goes through the
        // fallback, a record without an end prints the due date twice: once under the end label
        // and once under the due-date label.
        if (getCalendarStart() != null)
            resutl += DynamicLangController.getPluginString(R.string.period_base_PregnancyModel_string_1) + getCalendarStart().getTime().toLocaleString();
        if (getCalendarEnd() != null)
            resutl += DynamicLangController.getPluginString(R.string.period_base_PregnancyModel_string_2) + getCalendarEnd().getTime().toLocaleString();
        if (getCalendarYuchan() != null)
            resutl += DynamicLangController.getPluginString(R.string.period_base_PregnancyModel_string_3) + getCalendarYuchan().getTime().toLocaleString();
        resutl += DynamicLangController.getPluginString(R.string.period_base_PregnancyModel_string_4) + isBabyOut();
        return resutl;
    }

    @Override
    public PregnancyModel clone() {
        PregnancyModel pregnancyModel = null;
        try {
            // super.clone copies every field by reference, including primaryKey. The setters below
            // then replace the Calendar references with copies, so changing a date on the copy
            // leaves the original's dates untouched.
            pregnancyModel = (PregnancyModel) super.clone();
            pregnancyModel.setCalendarStart(getCalendarStart() == null ? null : (Calendar) getCalendarStart().clone());
            // This reads through the fallback. When the end is unset, the copy gets its own copy
            // of the due date stored as its end, so the copy's calendarEnd field is not null.
            pregnancyModel.setCalendarEnd(getCalendarEnd() == null ? null : (Calendar) getCalendarEnd().clone());
            pregnancyModel.setCalendarYuchan(getCalendarYuchan() == null ? null : (Calendar) getCalendarYuchan().clone());
            pregnancyModel.setHasSyc(isHasSyc());
            pregnancyModel.setGestation_id(getGestation_id());
            pregnancyModel.setPregnancy_end(getPregnancy_end());
            pregnancyModel.setbOpen(isbOpen());
            pregnancyModel.setBabyOut(isBabyOut());
            pregnancyModel.setTid(getTid());
        } catch (
                CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here. If it did, the
            // method would return null.
            e.printStackTrace();
        }
        return pregnancyModel;
    }

    @Override
    public int compareTo(PregnancyModel model) {
        // The order comes from start time in milliseconds alone, and equal starts return 0. A null
        // start on either side throws NullPointerException.
        if (getCalendarStart().getTimeInMillis() > model.getCalendarStart().getTimeInMillis()) {
            return 1;
        } else if (getCalendarStart().getTimeInMillis() < model.getCalendarStart().getTimeInMillis()) {
            return -1;
        }
        return 0;
    }
}
