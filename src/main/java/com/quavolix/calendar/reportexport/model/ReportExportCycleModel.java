/*
 * Serializable per-cycle row of the exported period report, holding a date-range string plus cycle
 * length and period length in days behind plain getters and setters; the ints read 0 and the
 * string null until set.
 */
package com.quavolix.calendar.reportexport.model;

import java.io.Serializable;

/*****
 * 生理期分析数据结构(月份维度）
 */
public class ReportExportCycleModel implements Serializable {

    /*****
     * 日期范围
     */
    private String date_time_scope;
    /*****
     * 周期天数（单位：天）
     */
    private int cycle_day;
    /*****
     * 经期天数（单位：天）
     */
    private int period_day;

    public int getCycle_day() {
        return cycle_day;
    }

    public String getDate_time_scope() {
        return date_time_scope;
    }

    public int getPeriod_day() {
        return period_day;
    }

    public void setCycle_day(int cycle_day) {
        this.cycle_day = cycle_day;
    }

    public void setDate_time_scope(String date_time_scope) {
        this.date_time_scope = date_time_scope;
    }

    public void setPeriod_day(int period_day) {
        this.period_day = period_day;
    }
}
