/*
 * Serializable summary of a period analysis for export: averages, min and max ranges and the
 * longest cycle in days, two presence flags, an export time string, a subscription flag and a list
 * of per-cycle rows. Every field is read and written only through plain getters and setters, with
 * no validation or derived values. The row type is serializable as well, so the whole model, list
 * included, can be serialized together.
 */
package com.quavolix.calendar.reportexport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*****
 * 生理期分析数据结构(生理期整体维度数据）
 */
public class ReportExportModel implements Serializable {
    /*****
     * 生理期分析的日期范围
     */
    private String date_time_scope;
    /*****
     * 生理期平均周期（单位：天）
     */
    private int ave_cycle_day;
    /*****
     * 生理期平均经期时长（单位：天）
     */
    private int ave_period_day;
    /*****
     * 生理期整体周期范围最小值（单位：天）
     */
    private int ave_cycle_min_day;
    /*****
     * 生理期整体周期范围最大值（单位：天）
     */
    private int ave_cycle_max_day;
    /*****
     * 生理期最长周期（单位：天）
     */
    private int cycle_max_day;
    /*****
     * 是否有生理期数据
     */
    private boolean hasPeriodData;
    /*****
     * 生理期是否有一个开始日期
     */
    private boolean hasOnePeriodData;
    /*****
     * 生理期平均经期时长范围 最小单位： 天
     */
    private int ave_period_min_day;
    /*****
     * 生理期平均经期时长范围 最大单位： 天
     */
    private int ave_period_max_day;

    /*****
     * 导出时间
     */
    private String export_time;

    /*****
     *月份维度生理期历史记录数据
     */
    private List<ReportExportCycleModel> reportExportCycleModels = new ArrayList<>();

    /**
     * Has no field comment; it is only stored and returned, and nothing in this class reads it.
     */
    private boolean subscription;

    /**
     * Int fields read 0 when never set, so a 0 here can mean either no data or unset; check
     * isHasPeriodData separately.
     */
    public int getAve_cycle_day() {
        return ave_cycle_day;
    }

    public int getAve_cycle_max_day() {
        return ave_cycle_max_day;
    }

    public int getAve_cycle_min_day() {
        return ave_cycle_min_day;
    }

    public int getAve_period_day() {
        return ave_period_day;
    }

    public int getAve_period_max_day() {
        return ave_period_max_day;
    }

    public int getAve_period_min_day() {
        return ave_period_min_day;
    }

    public int getCycle_max_day() {
        return cycle_max_day;
    }

    public String getDate_time_scope() {
        return date_time_scope;
    }

    public String getExport_time() {
        return export_time;
    }

    /**
     * Returns the held list itself, so rows added through it change this model; it starts as an
     * empty ArrayList rather than null.
     */
    public List<ReportExportCycleModel> getReportExportCycleModels() {
        return reportExportCycleModels;
    }

    /**
     * The two presence flags are set independently; nothing here keeps hasOnePeriodData consistent
     * with hasPeriodData.
     */
    public boolean isHasOnePeriodData() {
        return hasOnePeriodData;
    }

    public boolean isHasPeriodData() {
        return hasPeriodData;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setAve_cycle_day(int ave_cycle_day) {
        this.ave_cycle_day = ave_cycle_day;
    }

    public void setAve_cycle_max_day(int ave_cycle_max_day) {
        this.ave_cycle_max_day = ave_cycle_max_day;
    }

    public void setAve_cycle_min_day(int ave_cycle_min_day) {
        this.ave_cycle_min_day = ave_cycle_min_day;
    }

    public void setAve_period_day(int ave_period_day) {
        this.ave_period_day = ave_period_day;
    }

    public void setAve_period_max_day(int ave_period_max_day) {
        this.ave_period_max_day = ave_period_max_day;
    }

    public void setAve_period_min_day(int ave_period_min_day) {
        this.ave_period_min_day = ave_period_min_day;
    }

    public void setCycle_max_day(int cycle_max_day) {
        this.cycle_max_day = cycle_max_day;
    }

    public void setDate_time_scope(String date_time_scope) {
        this.date_time_scope = date_time_scope;
    }

    public void setExport_time(String export_time) {
        this.export_time = export_time;
    }

    public void setHasOnePeriodData(boolean hasOnePeriodData) {
        this.hasOnePeriodData = hasOnePeriodData;
    }

    public void setHasPeriodData(boolean hasPeriodData) {
        this.hasPeriodData = hasPeriodData;
    }

    /**
     * Replaces the list reference outright, so passing null makes the getter return null instead
     * of the initial empty list.
     */
    public void setReportExportCycleModels(List<ReportExportCycleModel> reportExportCycleModels) {
        this.reportExportCycleModels = reportExportCycleModels;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
