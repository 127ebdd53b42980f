/*
 * Builds the daily points of a cycle trend chart. It picks a window of days for the current or
 * given cycle, puts each day into one of four numbered sections with an optional x-axis label, and
 * fills each point's value from the love-prediction models for that window. buildPoints chooses
 * the window from the current PeriodManager and the manual ovulation records, using getPeriodRange
 * in its first branch, then calls applySectionAndLabel once per day. All period data is read from
 * the CalendarController2 and ManualOvulationController singletons at call time, and the helper
 * keeps no state beyond its single instance.
 */
package com.oblatia.home.tips.controller;

import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.LoveJsModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarUtil;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.home.tips.model.PointModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodTrendHelper {

    /**
     * Returns the one shared instance; the holder class is initialised only on first call, so the
     * instance is created lazily and once under the JVM's class-initialisation locking.
     */
    public static PeriodTrendHelper getInstance() {
        return PeriodInstanceHolder.instance;
    }

    private PeriodTrendHelper() {}

    private static class PeriodInstanceHolder{
        private static PeriodTrendHelper instance = new PeriodTrendHelper();
    }

    /**
     * Gives the start of the next period: the model's start when a later period exists, else the
     * manual default ovulation calendar, else the current moment, so the result is null only if
     * the model's own start is null.
     */
    private Calendar resolveStartCalendar(PeriodModel periodModel) {
        if (periodModel != null) {
            return periodModel.getStartCalendar();
        }
        Calendar defaultOvu = ManualOvulationController.getInstance().getDefaultOvulationCalendar();
        return defaultOvu == null ? Calendar.getInstance() : defaultOvu;
    }

    /**
     * Sets the section and label flag for the day cal in a window from start to end, where
     * dateTemp is the last period day and ovuGap the day count from ovulation to end. Section 1 is
     * start through dateTemp, section 4 is days whose daysBetween to end is below min, section 3
     * is the ovulation window with that count in [min, max], and section 2 is everything else.
     */
    private void applySectionAndLabel(PointModel point, Calendar start, Calendar end,
                                      Calendar dateTemp, Calendar cal, int ovuGap) {
        // Inside the period, only its last day gets an x-axis label.
        if (CalendarHelper.isInclusiveRange(start, dateTemp, cal)) {
            point.setSection(1);
            point.setShowXLabel(CalendarHelper.isSameDay(cal, dateTemp));
        } else {
            int dd = CalendarHelper.daysBetween(cal, end);
            // Example: with ovuGap 14, a margin of 5 and 4 window days, min is 9 and max is 18, so
            // days 9 to 18 before end (counting daysBetween from cal to end) form section 3.
            int min = ovuGap - CalendarHelper.windowMargin;
            int max = ovuGap + CalendarHelper.windowDays;
            if (dd < min) {
                point.setSection(4);
            } else if (dd >= min && dd <= max) {
                point.setSection(3);
                // The first window day is end minus max, moved to the day after dateTemp when it
                // would not fall after the period, so this label never lands inside section 1.
                Calendar startDateProb = (Calendar) end.clone();
                startDateProb.add(Calendar.DAY_OF_YEAR, -max);
                if (CalendarHelper.daysBetween(dateTemp, startDateProb) <= 0) {
                    startDateProb.setTimeInMillis(dateTemp.getTimeInMillis());
                    startDateProb.add(Calendar.DAY_OF_YEAR, 1);
                }
                boolean isSqun = CalendarHelper.isSameDay(cal, startDateProb);
                // The last window day is end minus min, pulled back to the day before end when it
                // would not fall before end; labels show only on these two boundary days.
                Calendar endDateProb = (Calendar) end.clone();
                endDateProb.add(Calendar.DAY_OF_YEAR, -min);
                if (CalendarHelper.daysBetween(endDateProb, end) <= 0) {
                    endDateProb.setTimeInMillis(end.getTimeInMillis());
                    endDateProb.add(Calendar.DAY_OF_YEAR, -1);
                }
                boolean isYqun = CalendarHelper.isSameDay(cal, endDateProb);
                point.setShowXLabel(isYqun || isSqun);
            } else {
                point.setSection(2);
            }
        }
    }

    /**
     * Returns {period start, period end, next period start} for date; the first listed period
     * whose start is on or before date supplies the first two, and the third comes from
     * findLaterPeriod through resolveStartCalendar.
     */
    public Calendar[] getPeriodRange(Calendar date) {
        Calendar[] result = new Calendar[3];
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        PeriodModel periodModel = null;
        for (PeriodModel model : periodManager.getPeriodList()) {
            if (model.getStartCalendar() != null
                    && DateUtil.getInstance().isAfterDayInclusive(date, model.getStartCalendar(), true)) {
                periodModel = model;
                break;
            }
        }
        PeriodModel laterPeriod = periodManager.findLaterPeriod(date);
        if (periodModel != null) {
            result[0] = periodModel.getStartCalendar();
            result[1] = periodModel.getEndCalendar();
            result[2] = resolveStartCalendar(laterPeriod);
        } else {
            // With no period starting on or before date, the range is projected back from the next
            // start: start is next start minus the duration, end is start plus period length minus
            // one. Example: next start on the 29th, duration 28 and length 5 give the 1st through
            // the 5th.
            result[2] = resolveStartCalendar(laterPeriod);
            // A fresh Calendar set from millis, so the shifting below does not alter result[2].
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(result[2].getTimeInMillis());
            startDate.add(Calendar.DATE, -periodManager.getDuration());
            // Cloned before the next add, so result[0] keeps the start while startDate moves on to
            // the end.
            result[0] = (Calendar) startDate.clone();
            startDate.add(Calendar.DATE, (CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1));
            result[1] = startDate;
        }
        return result;
    }

    public List<PointModel> getTodayPoints() {
        return buildPoints(Calendar.getInstance());
    }

    /**
     * Builds one point per day from txxStartDate up to but excluding end. The branches first
     * choose that window, the period end used for section 1, the manual ovulation time and
     * isTodayPeriod; the loop then classifies each day and attaches its prediction value.
     */
    public List<PointModel> buildPoints(final Calendar cal) {
        List<PointModel> points = new ArrayList<>();
        Calendar start;
        Calendar periodEnd;
        Calendar end;
        Calendar txxStartDate;
        long ovuTime;

        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        int duration = periodManager.getDuration();
        final int period = periodManager.getPeriodLength();
        PeriodModel periodModel = periodManager.getCurrentModel();
        // Without a current period model there is nothing to chart, so the list comes back empty.
        if (periodModel == null) {
            return points;
        }
        boolean isTodayPeriod = false;
        if (CalendarHelper.daysBetween(cal, periodManager.getFirstEnd()) >= 0) {
            // Here the window is the stored period range from getPeriodRange, and manual ovulation
            // is searched between its start and the next start; isTodayPeriod stays false, so
            // sections follow the real period end.
            Calendar[] periodArr = getPeriodRange(cal);
            start = periodArr[0];
            txxStartDate = (Calendar) start.clone();
            periodEnd = periodArr[1];
            end = periodArr[2];
            ovuTime = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(start, end);
            isTodayPeriod = false;
        } else {
            start = periodModel.getStartCalendar();
            periodEnd = periodModel.getEndCalendar();
            boolean periodNoRecent = false;
            // periodNoRecent marks cal as lying before today by daysBetween, which blocks the
            // cycle roll-forward below.
            if (CalendarHelper.daysBetween(cal, Calendar.getInstance()) > 0) {
                periodNoRecent = true;
            }
            // Manual ovulation is looked up by the current period's end time; a value of 0 or less
            // means no record.
            ovuTime = ManualOvulationController.getInstance().findRecordTimeByMillis(periodEnd.getTimeInMillis());
            // 判断结束日手动排卵取最新一次月经的排卵
            if (ovuTime > 0) {
                Calendar ovuCalendarByEnd = Calendar.getInstance();
                ovuCalendarByEnd.setTimeInMillis(ovuTime);
                // When cal is more than ovulationOffset days past the manual ovulation day
                // (counting both ends) and not before today, the window rolls forward by whole
                // cycles; otherwise it runs from the period start to ovulation plus the offset.
                if (CalendarHelper.daysBetween(ovuCalendarByEnd, cal) + 1 > CalendarHelper.ovulationOffset && !periodNoRecent) {
                    Calendar txxStartCalendar = (Calendar) ovuCalendarByEnd.clone();
                    txxStartCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - duration);
                    // Example: duration 28, offset 14 and ovulation on Mar 15 give a base of Mar
                    // 1; for cal on Apr 10 the 40 days divide to 1 cycle, so the window is Mar 29
                    // to Apr 26.
                    int yushu = CalendarHelper.daysBetween(txxStartCalendar, cal) / duration;
                    if (yushu > 0) {
                        txxStartCalendar.add(Calendar.DAY_OF_YEAR, yushu * duration);
                        txxStartDate = (Calendar) txxStartCalendar.clone();
                        end = (Calendar) txxStartDate.clone();
                        end.add(Calendar.DAY_OF_YEAR, duration);
                    } else {
                        txxStartDate = (Calendar) start.clone();
                        txxStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        end = (Calendar) txxStartCalendar.clone();
                    }
                    isTodayPeriod = true;
                } else {
                    // 直接取最新的
                    Calendar txxEnd = (Calendar) ovuCalendarByEnd.clone();
                    txxEnd.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                    txxStartDate = periodModel.getStartCalendar();
                    end = (Calendar) txxEnd.clone();
                }
            } else {
                // 取自然排卵日
                if (CalendarHelper.daysBetween(start, Calendar.getInstance()) >= duration) {
                    Calendar nowStartCalendar = Calendar.getInstance();
                    nowStartCalendar.add(Calendar.DAY_OF_YEAR, -duration);
                    int yushu = CalendarHelper.daysBetween(nowStartCalendar, cal) / duration;
                    if (yushu > 0) {
                        nowStartCalendar.add(Calendar.DAY_OF_YEAR, yushu * duration);
                        txxStartDate = (Calendar) nowStartCalendar.clone();
                        end = (Calendar) txxStartDate.clone();
                        end.add(Calendar.DAY_OF_YEAR, duration);
                    } else {
                        // Here end becomes the current moment, since the base was today minus
                        // duration.
                        txxStartDate = (Calendar) start.clone();
                        nowStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        end = (Calendar) nowStartCalendar.clone();
                    }
                    isTodayPeriod = true;
                } else {
                    Calendar txxEnd = (Calendar) start.clone();
                    txxEnd.add(Calendar.DAY_OF_YEAR, duration);
                    txxStartDate = periodModel.getStartCalendar();
                    end = (Calendar) txxEnd.clone();
                }
            }
        }
        // The day count sets the loop length, so end itself is never plotted.
        int intervals = CalendarHelper.daysBetween(txxStartDate, end);
        // Predictions are fetched once for the whole window and matched to each day below.
        List<LoveJsModel> models = CalendarController.getInstance().getLoveManager().fetchLoveJsModels(txxStartDate, end);
        Calendar dateTemp;
        int ovulationOffset = CalendarHelper.ovulationOffset;
        Calendar finalEnd = end;
        Calendar finalTxxStartDate = txxStartDate;
        for (int j = 0; j < intervals; j++) {
            dateTemp = (Calendar) txxStartDate.clone();
            dateTemp.add(Calendar.DATE, j);
            PointModel point = new PointModel();
            point.setDate(dateTemp);
            point.setDateStr(DateFormatUtil.getFormatter().format("M/d", dateTemp));
            // In a rolled-forward window the period is assumed to fill its first period-length
            // days, and the gap to end is the fixed ovulationOffset.
            if (isTodayPeriod) {
                Calendar dstart = (Calendar) finalTxxStartDate.clone();
                dstart.add(Calendar.DAY_OF_YEAR, period - 1);
                applySectionAndLabel(point, finalTxxStartDate, finalEnd, dstart, dateTemp, CalendarHelper.ovulationOffset);
            } else {
                // Otherwise section 1 ends at the recorded period end, and a manual ovulation
                // record replaces the gap with its actual day count to the window end; that value
                // is recomputed on every pass.
                Calendar dstart = (Calendar) periodEnd.clone();
                Calendar ovuCalCopy = Calendar.getInstance();
                if (ovuTime > 0) {
                    ovuCalCopy.setTimeInMillis(ovuTime);
                    ovulationOffset = CalendarUtil.daysBetween(ovuCalCopy, finalEnd);
                }

                applySectionAndLabel(point, finalTxxStartDate, finalEnd, dstart, dateTemp, ovulationOffset);
            }
            // The first prediction on the same day sets the value, negative predictions show as 0,
            // and days without a model keep PointModel's default value.
            for (LoveJsModel model1 : models) {
                if (CalendarHelper.isSameDay(dateTemp, model1.getCalendar())) {
                    float pValue = model1.getPredict();
                    if (pValue < 0f) {
                        pValue = 0f;
                    }
                    point.setValue(pValue);
                    break;
                }
            }
            points.add(point);
        }
        return points;
    }

}
