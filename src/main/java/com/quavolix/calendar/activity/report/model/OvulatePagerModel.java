/*
 * Serializable record for one ovulation-paper or hand-test entry, made of a date and two int
 * results. toString builds a one-line description from a localized prefix, the formatted date and
 * both numbers.
 */
package com.quavolix.calendar.activity.report.model;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 类: com.quavolix.calendar.activity.report.model.OvulatePagerModel
 * 备注：排卵试纸/手测排卵 报告卡片
 */
public class OvulatePagerModel implements Serializable {
    private Calendar calendar;
    private int degree;
    private int tempResult;

    /**
     * 格式化日期
     */
    private String formatCalendar(Calendar calendar) {
        // Builds year-month-day with no zero padding and adds 1 because Calendar months start at
        // 0, so MONTH 0 with day 7 prints as "-1-7" after the year. A null date gives an empty
        // string, so toString does not fail when no date was set.
        if (calendar != null) {
            return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            return "";
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getDegree() {
        return degree;
    }

    public int getTempResult() {
        return tempResult;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setTempResult(int tempResult) {
        this.tempResult = tempResult;
    }

    @Override
    public String toString() {
        // Only the prefix comes from the plugin string table and follows the current language; the
        // "degree:" and "tempResult=" labels are fixed text.
        return DynamicLangController.getPluginString(R.string.calendar_OvulatePagerModel_string_1) + formatCalendar(calendar) + "degree:" + degree + " tempResult=" + tempResult;
    }
}
