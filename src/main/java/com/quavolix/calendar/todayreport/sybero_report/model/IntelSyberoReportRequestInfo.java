/*
 * Carries the inputs of a report request. Most are string fields for the cycle phase, period
 * length and day, ovulation phase and day, sex-date range, report date and period start and end
 * dates, alongside a subscription flag, a mock flag and two Calendars. Instances are built either
 * with the nine-argument constructor or empty and filled through setters. getReport_date is the
 * only accessor with logic, falling back to dayIndexInfo when no report date string is set.
 */
package com.quavolix.calendar.todayreport.sybero_report.model;

import android.text.TextUtils;

import com.quavolix.calendar.util.CalendarHelper;

import java.io.Serializable;
import java.util.Calendar;

public class IntelSyberoReportRequestInfo implements Serializable {

    /**
     * False unless the constructor or setMock sets it.
     */
    boolean mock = false;
    String phase_info;
    boolean subscribe;
    /**
     * Lengths and day counts are kept as strings too, so any parsing is up to the reader.
     */
    String period_length;
    String period_day;
    String ovulation_phase_day;
    String ovulation_day;
    String start_date_of_sex;
    String end_date_of_sex;
    String report_date;
    String period_start_date;
    String period_end_date;
    /**
     * Source date for getReport_date when report_date is empty.
     */
    Calendar dayIndexInfo;
    Calendar ovulateDay;

    public Calendar getDayIndexInfo() {
        return dayIndexInfo;
    }

    public String getEnd_date_of_sex() {
        return end_date_of_sex;
    }

    public Calendar getOvulateDay() {
        return ovulateDay;
    }

    public String getOvulation_day() {
        return ovulation_day;
    }

    public String getOvulation_phase_day() {
        return ovulation_phase_day;
    }

    public String getPeriod_day() {
        return period_day;
    }

    public String getPeriod_end_date() {
        return period_end_date;
    }

    public String getPeriod_length() {
        return period_length;
    }

    public String getPeriod_start_date() {
        return period_start_date;
    }

    public String getPhase_info() {
        return phase_info;
    }

    public String getReport_date() {
        String result = null;
        try {
            // A null or empty report_date falls back to
            // CalendarHelper.formatDateTime(dayIndexInfo); any exception thrown there is
            // swallowed, and null is returned.
            result = TextUtils.isEmpty(report_date) ? CalendarHelper.formatDateTime(dayIndexInfo) : report_date;
        } catch (Exception e) {
        }
        return result;
    }

    public String getStart_date_of_sex() {
        return start_date_of_sex;
    }

    public boolean isMock() {
        return mock;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Stores the caller's Calendar reference, so later changes to that object show through here.
     */
    public void setDayIndexInfo(Calendar calendar) {
        this.dayIndexInfo = calendar;
    }

    public void setEnd_date_of_sex(String end_date_of_sex) {
        this.end_date_of_sex = end_date_of_sex;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public void setOvulateDay(Calendar calendar) {
        this.ovulateDay = calendar;
    }

    public void setOvulation_day(String ovulation_day) {
        this.ovulation_day = ovulation_day;
    }

    public void setOvulation_phase_day(String ovulation_phase_day) {
        this.ovulation_phase_day = ovulation_phase_day;
    }

    public void setPeriod_day(String period_day) {
        this.period_day = period_day;
    }

    public void setPeriod_end_date(String period_end_date) {
        this.period_end_date = period_end_date;
    }

    public void setPeriod_length(String period_length) {
        this.period_length = period_length;
    }

    public void setPeriod_start_date(String period_start_date) {
        this.period_start_date = period_start_date;
    }

    public void setPhase_info(String phase_info) {
        this.phase_info = phase_info;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public void setStart_date_of_sex(String start_date_of_sex) {
        this.start_date_of_sex = start_date_of_sex;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Takes the nine listed values; report_date, the period dates and both Calendars are not
     * parameters and keep their defaults until their setters run.
     */
    public IntelSyberoReportRequestInfo(boolean mock, String phase_info, boolean subscribe,
                                        String period_length, String period_day,
                                        String ovulation_phase_day, String ovulation_day,
                                        String start_date_of_sex, String end_date_of_sex) {
        this.mock = mock;
        this.phase_info = phase_info;
        this.subscribe = subscribe;
        this.period_length = period_length;
        this.period_day = period_day;
        this.ovulation_phase_day = ovulation_phase_day;
        this.ovulation_day = ovulation_day;
        this.start_date_of_sex = start_date_of_sex;
        this.end_date_of_sex = end_date_of_sex;
        this.report_date = report_date;
        this.period_start_date = period_start_date;
        this.period_end_date = period_end_date;
    }

    /**
     * Empty instance for setter-based filling: mock starts false, and every other field is null or
     * false.
     */
    public IntelSyberoReportRequestInfo() {

    }
}
