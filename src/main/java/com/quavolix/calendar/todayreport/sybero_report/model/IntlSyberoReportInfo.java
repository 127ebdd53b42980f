/*
 * Serializable holder of a report's content: an array of advice strings for today, an efficacy
 * model, LH-test and sex advice texts, and the task list. The getters return the stored array and
 * list themselves, so changes made through them affect this object. The setters likewise keep the
 * caller's references.
 */
package com.quavolix.calendar.todayreport.sybero_report.model;

import java.io.Serializable;
import java.util.List;

public class IntlSyberoReportInfo implements Serializable {
    String[] advice_for_today;
    IntlSyberoReportEfficacyModel efficacy;
    String lh_test_advice;
    String sex_advice;
    List<IntlSyberoReportTaskItemDataModel> task;  //今日备孕数据

    public String[] getAdvice_for_today() {
        return advice_for_today;
    }

    public IntlSyberoReportEfficacyModel getEfficacy() {
        return efficacy;
    }

    public String getLh_test_advice() {
        return lh_test_advice;
    }

    public String getSex_advice() {
        return sex_advice;
    }

    public List<IntlSyberoReportTaskItemDataModel> getTask() {
        return task;
    }

    public void setAdvice_for_today(String[] advice_for_today) {
        this.advice_for_today = advice_for_today;
    }

    public void setEfficacy(IntlSyberoReportEfficacyModel efficacy) {
        this.efficacy = efficacy;
    }

    public void setLh_test_advice(String lh_test_advice) {
        this.lh_test_advice = lh_test_advice;
    }

    public void setSex_advice(String sex_advice) {
        this.sex_advice = sex_advice;
    }

    public void setTask(List<IntlSyberoReportTaskItemDataModel> task) {
        this.task = task;
    }

}
