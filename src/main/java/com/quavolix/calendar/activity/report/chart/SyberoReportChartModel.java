/*
 * Holds the date range for one chart, the period span, the easy-pregnancy window, plCalendar and
 * the list of day entries. The constructor fills in missing calendars: range and period bounds
 * default to the current time. The easy-pregnancy start defaults to the epoch, and its end
 * defaults to the epoch or to the day after the range end. days counts the range inclusively and
 * is capped at 45. setDataList adds to the existing list rather than replacing it.
 */
package com.quavolix.calendar.activity.report.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SyberoReportChartModel implements Serializable {

  private List<SyberoReportChartDataModel> dataList = new ArrayList<>();
  private Calendar start;
  private Calendar end;

  private Calendar periodStart; // 经期部分
  private Calendar periodEnd;

  private Calendar easyPregnancyStart;// 易孕期
  private Calendar easyPregnancyEnd;

  private int days;

  private Calendar plCalendar; // 排卵日

  public SyberoReportChartModel(Calendar mstart,
      Calendar mend, Calendar mperiodStart, Calendar mperiodEnd,
      Calendar measyPregnancyStart, Calendar measyPregnancyEnd,
      Calendar mPlCalendar) {

    // When no window start is given, this one epoch calendar is stored in both easyPregnancyStart
    // and easyPregnancyEnd, so the two fields refer to the same object.
    Calendar defaultcalendar = Calendar.getInstance();
    //容错
    start = mstart == null ? Calendar.getInstance() : mstart;
    end = mend == null ? Calendar.getInstance() : mend;
    periodStart = mperiodStart == null ? Calendar.getInstance() : mperiodStart;
    periodEnd = mperiodEnd == null ? Calendar.getInstance() : mperiodEnd;

    defaultcalendar.setTimeInMillis(0);

    easyPregnancyStart = measyPregnancyStart == null ? defaultcalendar
        : measyPregnancyStart;
    // A given start with no end makes the window run to one day after mend.
    if (measyPregnancyStart == null) {
      easyPregnancyEnd = defaultcalendar;
    } else if (measyPregnancyEnd == null) {

      Calendar careendCalendar = Calendar.getInstance();
      careendCalendar.setTimeInMillis(mend.getTimeInMillis());
      careendCalendar.add(Calendar.DAY_OF_MONTH, 1);

      easyPregnancyEnd = careendCalendar;
    } else {
      easyPregnancyEnd = measyPregnancyEnd;
    }

    // Stored as given, with no default, so it can be null.
    plCalendar = mPlCalendar;

    // Computed from mstart and mend as passed. The count is inclusive: start and end 49 days apart
    // give 49 + 1 = 50, which the cap then cuts to 45.
    days = DateUtil.daysBetween(mstart, mend);
    days ++;
    // 最多 45 天
    if (days > 45) {
      days = 45;
    }


  }

  public List<SyberoReportChartDataModel> getDataList() {
    return dataList;
  }

  public int getDays() {
    return days;
  }

  public Calendar getEasyPregnancyEnd() {
    return easyPregnancyEnd;
  }

  public Calendar getEasyPregnancyStart() {
    return easyPregnancyStart;
  }

  public Calendar getEnd() {
    return end;
  }

  public Calendar getPeriodEnd() {
    return periodEnd;
  }

  public Calendar getPeriodStart() {
    return periodStart;
  }

  public Calendar getPlCalendar() {
    return plCalendar;
  }

  public Calendar getStart() {
    return start;
  }

  /**
   * A null list is ignored. Otherwise the entries are appended, so two calls keep both batches.
   */
  public void setDataList(List<SyberoReportChartDataModel> list) {
    if (list == null) {
      return;
    }
    dataList.addAll(list);
  }
}
