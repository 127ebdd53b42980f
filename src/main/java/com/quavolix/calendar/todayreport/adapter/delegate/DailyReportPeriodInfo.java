/*
 * Holds period prediction flags and key dates for a daily report. Each Calendar field stays null
 * until it is set.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import androidx.annotation.Keep;

import java.util.Calendar;

@Keep
public class DailyReportPeriodInfo {
    public boolean isPeriodLater;           //预测月经推后
    public boolean isNextPeriodStart;       ///是否为下次月经开始
    public boolean todayNextPeriodLater;        //今日为下次月经推后日
    public boolean isOutPeriodCircle;       //超周期
    public Calendar startCalendar = null;           //月经开始日
    public Calendar periodEndCalendar = null;      //预估月经结束日
    public Calendar lastCalendar = null;           //月经推后最后一日
    public Calendar ovDauCalendar = null;    //排卵日


}
