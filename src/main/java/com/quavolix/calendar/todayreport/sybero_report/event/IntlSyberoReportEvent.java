/*
 * Carries the result of one report request: it extends BaseNetEvent, is built from an HttpResult
 * and a page code, and has a slot for each part of the parsed report. Every slot starts null and
 * is filled only through its setter, which IntlSyberoReportManager.parseReportResponse calls after
 * a successful parse. So a consumer must null-check each getter, because a failed, empty or partly
 * parsed response leaves some or all slots unset. The only logic beyond plain access is
 * padWithSpaces, a small text helper that is independent of the report data.
 */
package com.quavolix.calendar.todayreport.sybero_report.event;

import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportEfficacyModel;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportLHTestAdviceData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportSexAdviceData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTaskData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTodayAdviceData;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class IntlSyberoReportEvent extends BaseNetEvent{
    /**
     * Null until set; stays null when the response carried no usable data or parsing threw before
     * this part was assigned.
     */
    Calendar ovulateDay = null;
    IntlReportTodayAdviceData todayAdvice = null;
    IntlSyberoReportSexAdviceData sexAdvice = null;
    IntlSyberoReportLHTestAdviceData lhTestAdvice = null;
    IntlReportTaskData taskData = null;
    IntlSyberoReportEfficacyModel efficacy = null;

    public IntlSyberoReportEvent(HttpResult t, long pageCode) {
        super(t, pageCode);
    }

    public IntlSyberoReportEfficacyModel getEfficacy() {
        return this.efficacy;
    }

    /**
     * Returns a run of spaces as long as the input, e.g. "abc" gives three spaces; when
     * StringUtils.isEmpty reports the input empty, the result is the empty string.
     */
    public String padWithSpaces(String str) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    public IntlSyberoReportLHTestAdviceData getLhTestAdvice() {
        return this.lhTestAdvice;
    }

    public Calendar getOvulateDay() {
        return this.ovulateDay;
    }

    public IntlSyberoReportSexAdviceData getSexAdvice() {
        return this.sexAdvice;
    }

    public IntlReportTaskData getTaskData() {
        return this.taskData;
    }

    public IntlReportTodayAdviceData getTodayAdvice() {
        return this.todayAdvice;
    }

    public void setEfficacy(IntlSyberoReportEfficacyModel efficacy) {
        this.efficacy = efficacy;
    }

    public void setLhTestAdvice(IntlSyberoReportLHTestAdviceData lhTestAdviceData) {
        this.lhTestAdvice = lhTestAdviceData;
    }

    public void setOvulateDay(Calendar calendar) {
        this.ovulateDay = calendar;
    }

    public void setSexAdvice(IntlSyberoReportSexAdviceData sexAdvice) {
        this.sexAdvice = sexAdvice;
    }

    public void setTaskData(IntlReportTaskData taskData) {
        this.taskData = taskData;
    }

    public void setTodayAdvice(IntlReportTodayAdviceData todayAdvice) {
        this.todayAdvice = todayAdvice;
    }
}
