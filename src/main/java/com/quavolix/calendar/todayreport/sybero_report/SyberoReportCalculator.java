/*
 * Builds the data behind a daily report: a per-day list of PointModel values for a chart, and a
 * localized status sentence that names a date window. getPointsForDate and getReportText first
 * place the chosen day in a cycle. That cycle comes from getPeriodRange when the day is on or
 * before the first period's end; otherwise it comes from the current period model, a manually
 * recorded date from ManualOvulationController, or whole durations stepped forward. The resulting
 * start and end calendars feed fetchLoveJsModels and fillPointSection, which puts each day into
 * one of four sections. getCycleCalendar supplies the next-cycle anchor that getStatusText and
 * resolveStartCalendar use. All period data is read from CalendarController2's current
 * PeriodManager at call time, and the calculator keeps no state of its own.
 */
package com.quavolix.calendar.todayreport.sybero_report;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.LoveJsModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.calendar.util.CalendarUtil;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.home.tips.model.PointModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton built lazily through the holder-class idiom: the instance is created when
 * InstanceHolder is first loaded, and JVM class initialization makes that happen once across
 * threads.
 */
public class SyberoReportCalculator {
    public static SyberoReportCalculator getInstance() {
        return SyberoReportCalculator.InstanceHolder.instance;
    }

    private SyberoReportCalculator() {
    }

    private static class InstanceHolder {
        private static SyberoReportCalculator instance = new SyberoReportCalculator();
    }

    /**
     * Uses the given model's start when there is one. Otherwise it asks getCycleCalendar for an
     * anchor from the manager's duration and today. If that returns null, which happens when there
     * is no current period model, it falls back to the current time, so this branch never returns
     * null.
     */
    private Calendar resolveStartCalendar(PeriodModel model, Calendar today) {
        Calendar start;
        if (model != null) {
            start = model.getStartCalendar();
        } else {
            start = getCycleCalendar(CalendarController2.getInstance().getCurrentPeriodManager().getDuration(), today);
            if (start == null) {
                start = Calendar.getInstance();
            }
        }
        return start;
    }

    private String[] getRangeDateStrings(
            Calendar endDate,
            Calendar calendar,
            Calendar startPlanCalendar,
            Calendar planCalendar,
            int duration
    ) {
        String[] ret = new String[2];
        if (!CalendarHelper.isInclusiveRange(endDate, startPlanCalendar, planCalendar)) {
            int days = CalendarHelper.daysBetween(planCalendar, calendar);
            int startPre = duration - CalendarHelper.windowMargin;
            int endCurrent = duration + CalendarHelper.windowDays;
            if (days >= startPre) {
                if (days >= startPre && days <= endCurrent) {
                    Calendar c = (Calendar) calendar.clone();
                    c.add(Calendar.DATE, -endCurrent);
                    if (CalendarHelper.daysBetween(startPlanCalendar, c) <= 0) {
                        c.setTimeInMillis(startPlanCalendar.getTimeInMillis());
                        c.add(Calendar.DATE, 1);
                    }
                    if (CalendarHelper.isSameDay(planCalendar, c)) {
                        String text = DateFormatUtil.Helper.formatMonthDayShortLocalized(c);
                        ret[0] = text;
                    }
                    Calendar calendar2 = (Calendar) calendar.clone();
                    calendar2.add(Calendar.DATE, -startPre);
                    if (CalendarHelper.daysBetween(calendar2, calendar) <= 0) {
                        calendar2.setTimeInMillis(calendar.getTimeInMillis());
                        calendar2.add(Calendar.DATE, -1);
                    }
                    if (CalendarHelper.isSameDay(planCalendar, calendar2)) {
                        String text = DateFormatUtil.Helper.formatMonthDayShortLocalized(calendar2);
                        ret[1] = text;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Sorts one chart point by where calendar sits. Section 1 covers the inclusive range
     * start..endDate, and the x label shows only on endDate itself. Outside that range, days is
     * the count from calendar to end. It gives section 4 below duration - windowMargin, section 2
     * above duration + windowDays, and section 3 inside that band. For example, with duration 14,
     * windowMargin 4 and windowDays 5, a count of 9 gives 4, 10 to 19 give 3, and 20 gives 2.
     */
    private void fillPointSection(PointModel pointModel, Calendar start, Calendar end, Calendar endDate, Calendar calendar, int duration) {
        boolean isIntegrity = CalendarHelper.isInclusiveRange(start, endDate, calendar);
        if (isIntegrity) {
            pointModel.setSection(1);
            pointModel.setShowXLabel(CalendarHelper.isSameDay(calendar, endDate));
        } else {
            int days = CalendarHelper.daysBetween(calendar, end);
            int startPre = duration - CalendarHelper.windowMargin;
            int endCurrent = duration + CalendarHelper.windowDays;
            if (days < startPre) {
                pointModel.setSection(4);
                return;
            }
            if (!(days >= startPre && days <= endCurrent)) {
                pointModel.setSection(2);
                return;
            }
            pointModel.setSection(3);
            // The far edge of the band is end minus endCurrent days, but never on or before
            // endDate: in that case it is moved to the day after endDate, so it cannot fall inside
            // section 1.
            Calendar c = (Calendar) end.clone();
            c.add(Calendar.DATE, -endCurrent);
            if (CalendarHelper.daysBetween(endDate, c) <= 0) {
                c.setTimeInMillis(endDate.getTimeInMillis());
                c.add(Calendar.DATE, 1);
            }
            boolean showEndXView = CalendarHelper.isSameDay(calendar, c);
            boolean showXView = false;

            // The near edge is end minus startPre days; if that is not before end, it is pulled
            // back to the day before end.
            Calendar calendar2 = (Calendar) end.clone();
            calendar2.add(Calendar.DATE, -startPre);
            if (CalendarHelper.daysBetween(calendar2, end) <= 0) {
                calendar2.setTimeInMillis(end.getTimeInMillis());
                calendar2.add(Calendar.DATE, -1);
            }
            // A section-3 point gets the x label only when it sits on one of the two band edges.
            boolean showXView2 = CalendarHelper.isSameDay(calendar, calendar2);
            if (showEndXView || showXView2) {
                showXView = true;
            }
            pointModel.setShowXLabel(showXView);
        }
    }

    /**
     * Returns null when there is no current period model. If a manual record exists for that
     * period's end, the result is record + ovulationOffset while the count from the record to the
     * real current day is at most ovulationOffset, and the current time after that. Note that this
     * branch ignores calendarBefore. Without a record, it measures from the period start to
     * calendarBefore. A negative count gives the start itself, a count above duration gives now,
     * and anything else gives start + duration (for example, 10 days in with duration 28 gives
     * start + 28).
     */
    public Calendar getCycleCalendar(int duration, Calendar calendarBefore) {
        Calendar calendar = null;
        PeriodModel model = CalendarController2.getInstance().getCurrentPeriodManager().getCurrentModel();
        if (model != null) {
            Calendar startCalendar = model.getStartCalendar();
            Calendar endCalendar = model.getEndCalendar();
            Calendar today = Calendar.getInstance();
            long recordTime = ManualOvulationController.getInstance().findRecordTimeByMillis(endCalendar.getTimeInMillis());
            if (recordTime > 0) {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(recordTime);
                int number = CalendarHelper.daysBetween(calendar, today);
                if (number <= CalendarHelper.ovulationOffset) {
                    calendar = (Calendar) calendar.clone();
                    calendar.add(Calendar.DATE, CalendarHelper.ovulationOffset);
                } else {
                    calendar = Calendar.getInstance();
                }
            } else {
                int dayNum = CalendarHelper.daysBetween(startCalendar, calendarBefore);
                if (dayNum < 0) {
                    calendar = (Calendar) startCalendar.clone();
                } else if (dayNum > duration) {
                    calendar = Calendar.getInstance();
                } else {
                    calendar = (Calendar) startCalendar.clone();
                    calendar.add(Calendar.DATE, duration);
                }
            }
        }
        return calendar;
    }

    /**
     * Builds a synthetic cycle around today from fixed offsets: start -9, end -5, plStart 0,
     * plCalendar +windowDays, plEnd +windowDays+windowMargin, last day +18. It then makes one
     * point per model returned by fetchCycleJsModels. The list length follows the returned count,
     * not the span, and point i is dated start + i and paired with models.get(i).
     */
    public List<PointModel> buildPredictPoints(Calendar today) {
        PeriodCycleModel model = new PeriodCycleModel();
        Calendar startCalendar = (Calendar) today.clone();
        Calendar endCalendar = (Calendar) today.clone();
        Calendar plStartCalendar = (Calendar) today.clone();
        Calendar plCalendar = (Calendar) today.clone();
        Calendar plEndCalendar = (Calendar) today.clone();
        Calendar lastdayCalendar = (Calendar) today.clone();

        startCalendar.add(Calendar.DAY_OF_MONTH, -9);
        endCalendar.add(Calendar.DAY_OF_MONTH, -5);
        plStartCalendar.add(Calendar.DAY_OF_MONTH, 0);
        plCalendar.add(Calendar.DAY_OF_MONTH, CalendarHelper.windowDays);
        plEndCalendar.add(Calendar.DAY_OF_MONTH, CalendarHelper.windowDays + CalendarHelper.windowMargin);
        lastdayCalendar.add(Calendar.DAY_OF_MONTH, 18);
        model.setStartCalendar(startCalendar);
        model.setEndCalendar(endCalendar);
        model.setPlStartCalendar(plStartCalendar);
        model.setPlCalendar(plCalendar);
        model.setPlEndCalendar(plEndCalendar);
        model.setLastDayCalendar(lastdayCalendar);
        List<LoveJsModel> models = CalendarController.getInstance().getLoveManager().fetchCycleJsModels(null, model);
        // The end passed to fillPointSection is the day after the last day, that is today + 19.
        Calendar tomorrowOneCalender = (Calendar) lastdayCalendar.clone();
        tomorrowOneCalender.add(Calendar.DAY_OF_MONTH, 1);
        List<PointModel> pointModelList = new ArrayList<>();
        int size = models.size();

        for (int i = 0; i < size; i++) {
            // 获取到某一天的predict
            Calendar calendar = (Calendar) startCalendar.clone();
            calendar.add(Calendar.DATE, i);

            PointModel pointModel = new PointModel();
            pointModel.setDate(calendar);
            String dateStr = DateFormatUtil.Helper.formatMonthDayShortLocalized(calendar);
            pointModel.setDateStr(dateStr);

            // Only the day equal to plCalendar (today + windowDays) is flagged as ovulation.
            boolean isOv = CalendarHelper.isSameDay(plCalendar, calendar);
            if (isOv) {
                pointModel.setOvulation(true);
            }
            // The first five days (today-9 through today-5) fall in section 1. Later days are
            // banded by their count to today + 19, with a fixed duration of 14.
            fillPointSection(pointModel, startCalendar, tomorrowOneCalender, endCalendar, calendar, 14);
            LoveJsModel js = models.get(i);
            float value = js.getPredict();
            // Negative predictions are clamped to 0 so chart values stay non-negative.
            if (value < 0) {
                value = 0f;
            }
            pointModel.setValue(value);
            pointModelList.add(pointModel);
        }

        return pointModelList;
    }

    /**
     * Returns null when the manager has neither a last day nor today, or when anything in the body
     * throws, because every exception is swallowed.
     */
    public String getStatusText(Calendar calendar) {
        try {
            // 当前周期的特殊情形
            Calendar today = CalendarController2.getInstance().getCurrentPeriodManager().getLastDayOrToday();
            if (today == null) {
                return null;
            }
            // A manual record for that date is the first candidate anchor, but the comments below
            // show it is kept only when isAfterDayInclusive accepts it against calendar.
            long recordTime = ManualOvulationController.getInstance().findRecordTimeByMillis(today.getTimeInMillis());
            Calendar recordCalendar = null;
            if (recordTime > 0) {
                recordCalendar = Calendar.getInstance();
                recordCalendar.setTimeInMillis(recordTime);
                CalendarHelper.daysBetween(recordCalendar, calendar);

                if (DateUtil.getInstance().isAfterDayInclusive(recordCalendar, calendar, true)) {
                    // today有手动编辑的排卵日时， 直接使用已有的排卵日
                } else {
                    // today无手动编辑的排卵日时， 考虑下个周期的预测排卵日
                    recordCalendar = null;
                }
            }
            // Two further candidates come from getCycleCalendar: its result minus ovulationOffset,
            // and the same point one duration later. Each one replaces the current anchor when
            // isAfterDayInclusive accepts it against calendar, so the later candidate wins when
            // both pass.
            Calendar nextCycleCalendar = getCycleCalendar(CalendarController2.getInstance().getCurrentPeriodManager().getDuration(), calendar);
            if (nextCycleCalendar != null) {
                Calendar c = (Calendar) nextCycleCalendar.clone();
                c.add(Calendar.DATE, -CalendarHelper.ovulationOffset);
                if (DateUtil.getInstance().isAfterDayInclusive(c, calendar, true)) {
                    recordCalendar = c;
                }
                Calendar c2 = (Calendar) nextCycleCalendar.clone();
                c2.add(Calendar.DATE, CalendarController2.getInstance().getCurrentPeriodManager().getDuration());
                Calendar cac = (Calendar) c2.clone();
                cac.add(Calendar.DATE, -CalendarHelper.ovulationOffset);
                if (DateUtil.getInstance().isAfterDayInclusive(cac, calendar, true)) {
                    recordCalendar = cac;
                }
            }

            // ov day
            final int ovulation = CalendarHelper.ovulationOffset;
            final int windowMargin = CalendarHelper.windowMargin;
            final int windowDays = CalendarHelper.windowDays;
            // If no candidate was accepted, recordCalendar is still null here; the resulting
            // exception is caught below and the method returns null. Otherwise the window runs
            // from anchor - windowDays to anchor + windowMargin.
            Calendar startCalendar = (Calendar) recordCalendar.clone();
            startCalendar.add(Calendar.DATE, -CalendarHelper.windowDays);
            String startDate = DateFormatUtil.Helper.formatMonthDayShortLocalized(startCalendar);
            Calendar endCalendar = (Calendar) recordCalendar.clone();
            endCalendar.add(Calendar.DATE, CalendarHelper.windowMargin);
            String endDate = DateFormatUtil.Helper.formatMonthDayShortLocalized(endCalendar);

            {
                final int calculateStart = CalendarHelper.daysBetween(startCalendar, calendar);
                final int calculateEnd = CalendarHelper.daysBetween(calendar, endCalendar);
                // A day inside the inclusive window gets the first string and any other day gets
                // the second, each followed by the two formatted bounds joined by a hyphen.
                if (calculateStart >= 0 && calculateEnd >= 0) {
                    return String.format(DynamicLangController.getPluginString(R.string.sybero_report_bzqnyyqw) + "%s-%s", startDate, endDate);
                } else {
                    return String.format(DynamicLangController.getPluginString(R.string.sybero_report_xgyyqw) + "%s-%s", startDate, endDate);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Returns {period start, period end, next anchor}. The matched period is the first in
     * getPeriodList order whose start passes isAfterDayInclusive against calendar, so the list
     * order decides ties, and entries with no start are skipped.
     */
    public Calendar[] getPeriodRange(Calendar calendar) {
        Calendar[] ret = new Calendar[3];
        PeriodManager manager2 = CalendarController2.getInstance().getCurrentPeriodManager();
        List<PeriodModel> periods = manager2.getPeriodList();
        PeriodModel current = null;
        for (PeriodModel period : periods) {
            if (period.getStartCalendar() == null) {
                continue;
            }
            if (DateUtil.getInstance().isAfterDayInclusive(calendar, period.getStartCalendar(), true)) {
                current = period;
                break;
            }

        }
        PeriodModel earlier = manager2.findLaterPeriod(calendar);
        if (current != null) {
            ret[0] = current.getStartCalendar();
            ret[1] = current.getEndCalendar();
            // The anchor always comes from the period found by findLaterPeriod, or from
            // getCycleCalendar when there is none.
            ret[2] = resolveStartCalendar(earlier, calendar);
        } else {
            // With no matching period, a range is synthesized backward from the anchor: start is
            // anchor - duration and end is start + periodLength - 1. For example, with duration 28
            // and periodLength 5, anchor day D gives D-28 through D-24.
            ret[2] = resolveStartCalendar(earlier, calendar);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(ret[2].getTimeInMillis());
            endCalendar.add(Calendar.DATE, -manager2.getDuration());
            ret[0] = (Calendar) endCalendar.clone();
            endCalendar.add(Calendar.DATE, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
            ret[1] = endCalendar;
        }
        return ret;
    }

    /**
     * Returns null when there is no current period model. The cycle search mirrors
     * getPointsForDate, except that without a manual record the one-duration test here measures to
     * the current time instead of to the chosen day.
     */
    public String getReportText(Calendar calendar) {
        PeriodManager manager2 = CalendarController2.getInstance().getCurrentPeriodManager();
        int duration = manager2.getDuration();
        int pl = manager2.getPeriodLength();
        PeriodModel current = manager2.getCurrentModel();
        if (current == null) {
            return null;
        }
        Calendar startCalendar = null;
        Calendar entCalendar = null;
        Calendar paramCalendar = null;
        Calendar lastPeriodStartCalendar = null;
        Calendar lastPeriodEndCalendar = null;


        // 1.当calendar是首次经期以前，处理时用首次经期日期周期前推
        int subNumber = CalendarHelper.daysBetween(calendar, manager2.getFirstEnd());
        // A non-negative count from calendar to getFirstEnd means the day is on or before the
        // first period's end, so the range comes from getPeriodRange.
        if (subNumber >= 0) {
            Calendar calendar1[] = getPeriodRange(calendar);
            lastPeriodStartCalendar = (Calendar) calendar1[0].clone();
            lastPeriodEndCalendar = calendar1[1];
            paramCalendar = calendar1[2];
            // 计算手动排卵日
            ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(calendar1[0], paramCalendar);
        } // 2.非首次经期
        else {
            startCalendar = current.getStartCalendar();
            entCalendar = current.getEndCalendar();
            // True only when the count from calendar to the current time is positive; it is named
            // as stated and checked as written.
            boolean isChooseFuture = CalendarHelper.daysBetween(calendar, Calendar.getInstance()) > 0;
            long recordTime = ManualOvulationController.getInstance()
                    .findRecordTimeByMillis(entCalendar.getTimeInMillis());
            if (recordTime > 0) {
                Calendar recordCalendar = Calendar.getInstance();
                recordCalendar.setTimeInMillis(recordTime);
                // number counts the record day as day 1.
                int number = CalendarHelper.daysBetween(recordCalendar, calendar) + 1;
                if (number > CalendarHelper.ovulationOffset && !isChooseFuture) {

                    Calendar lastDayCalendar2 = (Calendar) recordCalendar.clone();
                    // Steps back to record + ovulationOffset - duration, one duration before the
                    // cycle end implied by the record, so the division below counts whole cycles
                    // from there.
                    lastDayCalendar2.add(Calendar.DATE, CalendarHelper.ovulationOffset - duration);
                    /**
                     * 计算选中日是第几个周期，直接累加周期天数
                     */
                    int num = CalendarHelper.daysBetween(lastDayCalendar2, calendar) / duration;
                    if (num > 0) {
                        lastDayCalendar2.add(Calendar.DATE, num * duration);
                        lastPeriodStartCalendar = (Calendar) lastDayCalendar2.clone();
                        lastPeriodEndCalendar = (Calendar) lastPeriodStartCalendar
                                .clone();
                        lastPeriodEndCalendar.add(Calendar.DATE, duration);
                    } else {
                        // With no whole cycle passed, the start stays at the current period's
                        // start and the end becomes record + ovulationOffset.
                        lastPeriodStartCalendar = (Calendar) startCalendar.clone();
                        lastDayCalendar2.add(Calendar.DATE, duration);
                        lastPeriodEndCalendar = (Calendar) lastDayCalendar2.clone();
                    }
                    paramCalendar = lastPeriodEndCalendar;
                } else {
                    // When the record is still within ovulationOffset days, or the day checks as
                    // future, the cycle end is fixed at record + ovulationOffset.
                    Calendar lastDayCalendar = (Calendar) recordCalendar.clone();
                    lastDayCalendar.add(Calendar.DATE, CalendarHelper.ovulationOffset);
                    lastPeriodStartCalendar = current.getStartCalendar();
                    paramCalendar = (Calendar) lastDayCalendar.clone();
                }
            } else {
                // Without a record, cycles are projected only once a full duration has passed
                // since the period start, counting from the current time minus one duration.
                if (CalendarHelper.daysBetween(startCalendar, Calendar.getInstance()) >= duration) {
                    Calendar lastDayCalendar2 = Calendar.getInstance();
                    lastDayCalendar2.add(Calendar.DATE, -duration);
                    int num = CalendarHelper.daysBetween(lastDayCalendar2, calendar) / duration;
                    if (num > 0) {
                        lastDayCalendar2.add(Calendar.DATE, num * duration);
                        lastPeriodStartCalendar = (Calendar) lastDayCalendar2.clone();
                        lastPeriodEndCalendar = (Calendar) lastPeriodStartCalendar
                                .clone();
                        lastPeriodEndCalendar.add(Calendar.DATE, duration);
                    } else {
                        lastPeriodStartCalendar = (Calendar) startCalendar.clone();
                        lastDayCalendar2.add(Calendar.DATE, duration);
                        lastPeriodEndCalendar = (Calendar) lastDayCalendar2.clone();
                    }
                    paramCalendar = lastPeriodEndCalendar;
                } else {
                    // Otherwise the cycle end is simply the period start plus duration.
                    Calendar lastDayCalendar = (Calendar) startCalendar.clone();
                    lastDayCalendar.add(Calendar.DATE, duration);
                    lastPeriodStartCalendar = current.getStartCalendar();
                    paramCalendar = (Calendar) lastDayCalendar.clone();
                }
            }
        }
        int dateNum = CalendarHelper.ovulationOffset;
        int start = dateNum - CalendarHelper.windowMargin;
        int end = dateNum + CalendarHelper.windowDays;
        // The early bound is cycle end - (ovulationOffset + windowDays). If it lands on or before
        // the last period day (start + pl - 1), it is pushed to the day after that day, keeping it
        // outside the period.
        Calendar endCalendar = (Calendar) paramCalendar.clone();
        endCalendar.add(Calendar.DATE, -end);
        Calendar c = (Calendar) lastPeriodStartCalendar.clone();
        c.add(Calendar.DATE, pl - 1);
        if (CalendarHelper.daysBetween(c, endCalendar) <= 0) {
            endCalendar.setTimeInMillis(c.getTimeInMillis());
            endCalendar.add(Calendar.DATE, 1);
        }
        String startDate = DateFormatUtil.Helper.formatMonthDayShortLocalized(endCalendar);
        // The late bound is cycle end - (ovulationOffset - windowMargin). If it is not before the
        // cycle end, it is clamped to the day before. For example, with ovulationOffset 14 and
        // windowMargin 4, a cycle end on day P gives P-10.
        Calendar startCalendar2 = (Calendar) paramCalendar.clone();
        startCalendar2.add(Calendar.DATE, -start);
        if (CalendarHelper.daysBetween(startCalendar2, paramCalendar) <= 0) {
            startCalendar2.setTimeInMillis(paramCalendar.getTimeInMillis());
            startCalendar2.add(Calendar.DATE, -1);
        }
        // Once the chosen day is past the late bound, the sentence comes from getStatusText
        // instead, which looks ahead to the next window.
        if (CalendarHelper.daysBetween(startCalendar2, calendar) > 0) {
            return getStatusText(calendar);
        }
        String endDate = DateFormatUtil.Helper.formatMonthDayShortLocalized(startCalendar2);
        int calculateStart = CalendarHelper.daysBetween(endCalendar, calendar);
        int calculateEnd = CalendarHelper.daysBetween(calendar, startCalendar2);
        // The early bound is formatted as startDate and the late bound as endDate. Days inside
        // them, inclusive, use the first string; earlier days use the second.
        if (calculateStart >= 0 && calculateEnd >= 0) {
            return String.format(DynamicLangController.getPluginString(R.string.sybero_report_bzqnyyqw) + "%s-%s", startDate, endDate);
        } else {
            return String.format(DynamicLangController.getPluginString(R.string.sybero_report_xgyyqw) + "%s-%s", startDate, endDate);
        }
    }

    /**
     * Convenience entry that builds the chart for the current moment.
     */
    public List<PointModel> getTodayPoints() {
        return getPointsForDate(Calendar.getInstance());
    }

    /**
     * Returns an empty list when there is no current period model. Otherwise it finds the cycle
     * holding calendar, then emits one point per day from the cycle start up to, but not
     * including, paramCalendar. isPredictedCycle records whether that cycle was projected by whole
     * durations or taken from the current period.
     */
    public List<PointModel> getPointsForDate(Calendar calendar) {
        List<PointModel> pointModelList = new ArrayList<>();
        PeriodManager manager2 = CalendarController2.getInstance().getCurrentPeriodManager();
        int duration = manager2.getDuration();
        int pl = manager2.getPeriodLength();
        PeriodModel current = manager2.getCurrentModel();
        if (current == null) {
            return pointModelList;
        }
        Calendar startCalendar = null;
        Calendar entCalendar = null;
        Calendar paramCalendar = null;
        Calendar lastPeriodStartCalendar = null;
        Calendar lastPeriodEndCalendar = null;
        long recordTime = 0;
        boolean isFuture = false;
        // 是否按周期天数推算出的周期
        boolean isPredictedCycle = false;
        // 1.当calendar是首次经期以前，处理时用首次经期日期周期前推
        int subNumber = CalendarHelper.daysBetween(calendar, manager2.getFirstEnd());
        if (subNumber >= 0) {
            Calendar calendar1[] = getPeriodRange(calendar);
            lastPeriodStartCalendar = (Calendar) calendar1[0].clone();
            entCalendar = calendar1[1];
            paramCalendar = calendar1[2];
            // 计算手动排卵日
            recordTime = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(calendar1[0], paramCalendar);
        } else {
            // 2.非首次经期
            startCalendar = current.getStartCalendar();
            entCalendar = current.getEndCalendar();
            // True only when the count from calendar to the current time is positive.
            isFuture = CalendarHelper.daysBetween(calendar, Calendar.getInstance()) > 0;
            recordTime = ManualOvulationController.getInstance()
                    .findRecordTimeByMillis(entCalendar.getTimeInMillis());
            if (recordTime > 0) {
                Calendar recordCalendar = Calendar.getInstance();
                recordCalendar.setTimeInMillis(recordTime);
                int number = CalendarHelper.daysBetween(recordCalendar, calendar) + 1;
                if (number > CalendarHelper.ovulationOffset && !isFuture) {

                    Calendar lastDayCalendar2 = (Calendar) recordCalendar.clone();
                    lastDayCalendar2.add(Calendar.DATE, CalendarHelper.ovulationOffset - duration);
                    /**
                     * 计算选中日是第几个周期，直接累加周期天数
                     */
                    int num = CalendarHelper.daysBetween(lastDayCalendar2, calendar) / duration;
                    if (num > 0) {
                        lastDayCalendar2.add(Calendar.DATE, num * duration);
                        lastPeriodStartCalendar = (Calendar) lastDayCalendar2.clone();
                        lastPeriodEndCalendar = (Calendar) lastPeriodStartCalendar
                                .clone();
                        lastPeriodEndCalendar.add(Calendar.DATE, duration);
                    } else {
                        lastPeriodStartCalendar = (Calendar) startCalendar.clone();
                        lastDayCalendar2.add(Calendar.DATE, duration);
                        lastPeriodEndCalendar = (Calendar) lastDayCalendar2.clone();
                    }
                    paramCalendar = lastPeriodEndCalendar;
                    isPredictedCycle = true;
                } else {
                    Calendar lastDayCalendar = (Calendar) recordCalendar.clone();
                    lastDayCalendar.add(Calendar.DATE, CalendarHelper.ovulationOffset);
                    lastPeriodStartCalendar = current.getStartCalendar();
                    paramCalendar = (Calendar) lastDayCalendar.clone();
                    isPredictedCycle = false;
                }
            } else {
                // Without a manual record, projection starts once calendar is a full duration or
                // more after the period start. The start is stepped back one duration so the
                // division counts whole cycles up to calendar.
                if (CalendarHelper.daysBetween(startCalendar, calendar) >= duration) {
                    startCalendar.add(Calendar.DATE, -duration);
                    int num = CalendarHelper.daysBetween(startCalendar, calendar) / duration;
                    if (num > 0) {
                        startCalendar.add(Calendar.DATE, num * duration);
                        lastPeriodStartCalendar = (Calendar) startCalendar.clone();
                        lastPeriodEndCalendar = (Calendar) lastPeriodStartCalendar
                                .clone();
                        lastPeriodEndCalendar.add(Calendar.DATE, duration);
                    } else {
                        lastPeriodStartCalendar = (Calendar) startCalendar.clone();
                        startCalendar.add(Calendar.DATE, duration);
                        lastPeriodEndCalendar = (Calendar) startCalendar.clone();
                    }
                    paramCalendar = lastPeriodEndCalendar;
                    isPredictedCycle = true;
                } else {
                    Calendar lastDayCalendar = (Calendar) startCalendar.clone();
                    lastDayCalendar.add(Calendar.DATE, duration);
                    lastPeriodStartCalendar = current.getStartCalendar();
                    paramCalendar = (Calendar) lastDayCalendar.clone();
                    isPredictedCycle = false;
                }
            }
        }
        // A zero or negative count yields no points, so an empty list is returned.
        int intervalDays = CalendarHelper.daysBetween(lastPeriodStartCalendar,
                paramCalendar);
        List<LoveJsModel> modelList = CalendarController.getInstance().getLoveManager().fetchLoveJsModels(
                lastPeriodStartCalendar, paramCalendar);
        int dateNum = CalendarHelper.ovulationOffset;
        for (int i = 0; i < intervalDays; i++) {
            // 获取到某一天的predict
            Calendar calendar2 = (Calendar) lastPeriodStartCalendar.clone();
            calendar2.add(Calendar.DATE, i);
            PointModel model = new PointModel();
            model.setDate(calendar2);
            if (CalendarDayStateHelper.buildCalendarModel(calendar2, CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList()).status == 3) {
                model.setOvulation(true);
            }
            model.setDateStr(com.quavolix.calendar.util.format.DateFormatUtil.getFormatter().format("M/d", calendar2));
            // Projected cycles use the first pl days as section 1 and band the remaining days
            // against the cycle end with ovulationOffset.
            if (isPredictedCycle) {
                Calendar lastPeriodEndCalendar2 = (Calendar) lastPeriodStartCalendar.clone();
                lastPeriodEndCalendar2.add(Calendar.DATE, pl - 1);
                fillPointSection(model, lastPeriodStartCalendar, paramCalendar, lastPeriodEndCalendar2, calendar2, CalendarHelper.ovulationOffset);
            } else {
                // Cycles from the current period use its recorded end for section 1. With a manual
                // record, the band width becomes the day count from the record to the cycle end;
                // without one, it stays at ovulationOffset.
                Calendar endC = (Calendar) entCalendar.clone();
                Calendar calendarNew = Calendar.getInstance();
                if (recordTime > 0) {
                    calendarNew.setTimeInMillis(recordTime);
                    dateNum = CalendarUtil.getDaysBetween(calendarNew, paramCalendar);
                }
                fillPointSection(model, lastPeriodStartCalendar, paramCalendar, endC, calendar2, dateNum);
            }
            // Linear scan for the model on the same day. Days with no match keep PointModel's
            // default value, and negative predictions are clamped to 0.
            for (LoveJsModel jsModel : modelList) {
                boolean isSame = CalendarHelper.isSameDay(calendar2, jsModel.getCalendar());
                if (isSame) {
                    float value = jsModel.getPredict();
                    if (value < 0) {
                        value = 0f;
                    }
                    model.setValue(value);
                    break;
                }
            }
            pointModelList.add(model);
        }
        return pointModelList;
    }
}
