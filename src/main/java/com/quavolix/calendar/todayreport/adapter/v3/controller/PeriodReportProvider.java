/*
 * Builds the data behind a menstrual-cycle report: day ranges, fertile-window text, per-day chart
 * points and a "code,width" card string. Inputs come from the current period manager, manually
 * recorded ovulation times and Calendar.getInstance(). buildPoints and getRangeDescription follow
 * the same steps: choose a span start and end, either from getPeriodRange or by projecting the
 * current period forward in whole cycles, then use that span. buildPoints tags each day through
 * setPointSection. getRangeDescription derives a window string and falls back to
 * getFertileWindowText, which depends on getPredictedCalendar. The class keeps no fields of its
 * own, so every call reads live controller state.
 */
package com.quavolix.calendar.todayreport.adapter.v3.controller;

import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.LoveJsModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton. The private constructor and the holder class below are the only way an instance is
 * created.
 */
public class PeriodReportProvider {

    /**
     * Uses the holder idiom: the JVM creates the instance when InstanceHolder is first
     * initialised, which happens on the first call here, and class initialisation is thread-safe.
     */
    public static PeriodReportProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * When no later period is known, the next start is projected from the manager's duration.
     * resolveNextStartCalendar returns null only when there is no current model, and in that case
     * the current time is used instead.
     */
    private Calendar resolveStartCalendar(PeriodModel periodModel, Calendar calendar) {
        if (periodModel != null) {
            return periodModel.getStartCalendar();
        }
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        Calendar nextCalendar = resolveNextStartCalendar(periodManager.getDuration(), calendar);
        if (nextCalendar == null) {
            return Calendar.getInstance();
        }
        return nextCalendar;
    }

    /**
     * Returns the segment before the first comma when the split gives at least two segments. Empty
     * or single-segment input gives "-1". Codes from buildReportCode contain one comma, so
     * "18,320" yields "18".
     */
    private String parseFirstField(String content) {
        if (StringUtils.isEmpty(content)) {
            return "-1";
        }
        String[] segments = StringUtils.split(content, ",").toArray(new String[0]);
        if (segments != null && segments.length >= 2) {
            return segments[0];
        }
        return "-1";
    }

    /**
     * Returns a two-slot label array. Slot 0 is filled only when targetCalendar is the early edge
     * of the band measured back from endCalendar. Slot 1 is filled only when it is the late edge.
     * Any slot not matched stays null.
     */
    private String[] buildDateRangeLabels(Calendar startCalendar, Calendar endCalendar, Calendar contextCalendar, Calendar targetCalendar, int duration) {
        String[] labels = new String[2];
        // If CalendarHelper.isInRange places targetCalendar within startCalendar..contextCalendar,
        // both labels stay null.
        if (CalendarHelper.isInRange(startCalendar, contextCalendar, targetCalendar)) {
            return labels;
        }
        // Distance in days from targetCalendar forward to endCalendar. For example, with duration
        // 14, windowMargin 4 and windowDays 5, the band checked below runs from 10 to 19 days.
        int namagSkip = CalendarHelper.daysBetween(targetCalendar, endCalendar);
        int containDay = duration - CalendarHelper.windowMargin;
        int containRightDay = duration + CalendarHelper.windowDays;
        // Labels are only possible when that distance lies inside the inclusive band from duration
        // minus windowMargin to duration plus windowDays.
        if (!(namagSkip >= containDay && namagSkip >= containDay && namagSkip <= containRightDay)) {
            return labels;
        }
        // Clones before each add because Calendar.add changes the object in place, and endCalendar
        // belongs to the caller.
        Calendar tmpCalendar = (Calendar) endCalendar.clone();
        tmpCalendar.add(Calendar.DAY_OF_YEAR, -containRightDay);
        // The early edge is endCalendar minus the wide offset. If that edge is not after
        // contextCalendar, it is clamped to the day after contextCalendar.
        if (CalendarHelper.daysBetween(contextCalendar, tmpCalendar) > 0) {
            if (CalendarHelper.isSameDay(targetCalendar, tmpCalendar)) {
                labels[0] = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", tmpCalendar);
            }
        } else {
            tmpCalendar.setTimeInMillis(contextCalendar.getTimeInMillis());
            tmpCalendar.add(Calendar.DAY_OF_YEAR, 1);
            if (CalendarHelper.isSameDay(targetCalendar, tmpCalendar)) {
                labels[0] = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", tmpCalendar);
            }
        }
        tmpCalendar = (Calendar) endCalendar.clone();
        // The late edge is endCalendar minus the narrow offset. If that edge is not before
        // endCalendar, it is clamped to the day before endCalendar.
        tmpCalendar.add(Calendar.DAY_OF_YEAR, -containDay);
        if (CalendarHelper.daysBetween(tmpCalendar, endCalendar) > 0) {
            if (CalendarHelper.isSameDay(targetCalendar, tmpCalendar)) {
                labels[1] = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", tmpCalendar);
            }
        } else {
            tmpCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
            tmpCalendar.add(Calendar.DAY_OF_YEAR, -1);
            if (CalendarHelper.isSameDay(targetCalendar, tmpCalendar)) {
                labels[1] = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", tmpCalendar);
            }
        }
        return labels;
    }

    /**
     * Assigns a section number from 1 to 4 and the x-label flag. Callers pass, in order: the span
     * begin, the span end (next start), the period end, the day being tagged, and an ovulation
     * offset as the duration argument. Section 1 covers the period days, 3 the band before the
     * span end, 4 the days closer to the span end than that band, and 2 the days further away.
     */
    private void setPointSection(PointModel pointModel, Calendar todayCalendar, Calendar startCalendar, Calendar endCalendar, Calendar pointCalendar, int duration) {
        // Days from the span begin through the period end are section 1. Only the period's last
        // day shows an x label.
        if (CalendarHelper.isInRange(todayCalendar, endCalendar, pointCalendar)) {
            pointModel.setSection(1);
            boolean showXLabel = CalendarHelper.isSameDay(pointCalendar, endCalendar);
            pointModel.setShowXLabel(showXLabel);
        } else {
            // Counts days from the point forward to the span end. For example, with offset 14,
            // windowMargin 4 and windowDays 5, the band is 10..19. A point 20 days out gets
            // section 2, one 12 days out gets section 3, and one 5 days out gets section 4.
            int namagSkip = CalendarHelper.daysBetween(pointCalendar, startCalendar);
            int containDay = duration - CalendarHelper.windowMargin;
            int containRightDay = duration + CalendarHelper.windowDays;
            if (namagSkip < containDay) {
                pointModel.setSection(4);
            } else if (namagSkip >= containDay && namagSkip <= containRightDay) {
                pointModel.setSection(3);
                boolean showEndX = false;
                Calendar tmpCalendar = (Calendar) startCalendar.clone();
                tmpCalendar.add(Calendar.DAY_OF_YEAR, -containRightDay);
                // The far edge of the band is clamped to the day after the period end, so a band
                // edge that falls inside the period is not labelled there.
                if (CalendarHelper.daysBetween(endCalendar, tmpCalendar) > 0) {
                    if (CalendarHelper.isSameDay(pointCalendar, tmpCalendar)) {
                        showEndX = true;
                    }
                } else {
                    tmpCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                    tmpCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    if (CalendarHelper.isSameDay(pointCalendar, tmpCalendar)) {
                        showEndX = true;
                    }
                }
                boolean showStartX = false;
                tmpCalendar = (Calendar) startCalendar.clone();
                tmpCalendar.add(Calendar.DAY_OF_YEAR, -containDay);
                // The near edge of the band is clamped to the day before the span end, which can
                // happen when offset minus windowMargin is zero or negative.
                if (CalendarHelper.daysBetween(tmpCalendar, startCalendar) > 0) {
                    if (CalendarHelper.isSameDay(pointCalendar, tmpCalendar)) {
                        showStartX = true;
                    }
                } else {
                    tmpCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
                    tmpCalendar.add(Calendar.DAY_OF_YEAR, -1);
                    if (CalendarHelper.isSameDay(pointCalendar, tmpCalendar)) {
                        showStartX = true;
                    }
                }
                pointModel.setShowXLabel(showStartX || showEndX);
            } else {
                pointModel.setSection(2);
            }
        }
    }

    /**
     * Returns the calendar the card should use, as a copy. Any exception, including the
     * NullPointerException from cloning a null prediction or a missing last-day calendar, is
     * printed, and null is returned.
     */
    public Calendar resolveCycleCalendar(Calendar currentCalendar, String code, PeriodCycleModel periodCycleModel) {
        Calendar nextCalendar = null;
        try {
            String firstField = parseFirstField(code);
            // A first field of "18" comes from buildReportCode's pregnantShow branch. In that
            // case, or without a cycle model, the day is always predicted rather than read from
            // the model.
            boolean predict = firstField != null && firstField.equals("18");
            if (predict || periodCycleModel == null) {
                nextCalendar = (Calendar) getPredictedCalendar(currentCalendar).clone();
            } else if (periodCycleModel.getPlCalendar() != null) {
                nextCalendar = (Calendar) periodCycleModel.getPlCalendar().clone();
                // A stored plCalendar is replaced by the prediction once the cycle's last day lies
                // before currentCalendar.
                if (null != periodCycleModel.getLastDayCalendar() && CalendarHelper.daysBetween(periodCycleModel.getLastDayCalendar(), currentCalendar) > 0) {
                    nextCalendar = (Calendar) getPredictedCalendar(currentCalendar).clone();
                }
            } else {
                Calendar lastDayCalendar = (Calendar) periodCycleModel.getLastDayCalendar().clone();
                // Without plCalendar, the day is derived as the cycle's last day minus
                // ovulationOffset plus one.
                lastDayCalendar.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset + 1);
                nextCalendar = (Calendar) lastDayCalendar.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextCalendar;
    }

    /**
     * Projects the next period start. It returns null only when the manager has no current model,
     * and every other path yields a Calendar.
     */
    public Calendar resolveNextStartCalendar(int duration, Calendar referCalendar) {
        PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();
        PeriodModel model = manager.getCurrentModel();
        if (model == null) {
            return null;
        }
        Calendar currentStartCalendar = model.getStartCalendar();
        Calendar currentEndCalendar = model.getEndCalendar();
        Calendar tmpCalendar = Calendar.getInstance();
        // A manual ovulation record tied to the current period's end takes priority over the
        // cycle-length projection.
        long ovulationRecordTime = ManualOvulationController.getInstance().findRecordTimeByMillis(currentEndCalendar.getTimeInMillis());
        if (ovulationRecordTime > 0) {
            Calendar ovulationCalendar = Calendar.getInstance();
            ovulationCalendar.setTimeInMillis(ovulationRecordTime);
            // The record is compared with the current time, not with referCalendar. If it lies at
            // most ovulationOffset days ago, the next start is the record plus ovulationOffset;
            // otherwise it is now.
            if (CalendarHelper.daysBetween(ovulationCalendar, tmpCalendar) <= CalendarHelper.ovulationOffset) {
                tmpCalendar = (Calendar) ovulationCalendar.clone();
                tmpCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
            } else {
                tmpCalendar = Calendar.getInstance();
            }
        } else {
            // Without a record the result depends on where referCalendar falls. Before the current
            // start, the start itself is returned. More than one duration after it, now is
            // returned. Otherwise start plus duration is returned: for example, start Mar 1,
            // duration 28 and referCalendar Mar 10 give skip 9 and a result of Mar 29.
            int skip = CalendarHelper.daysBetween(currentStartCalendar, referCalendar);
            if (skip < 0) {
                tmpCalendar = (Calendar) currentStartCalendar.clone();
            } else if (skip > duration) {
                tmpCalendar = Calendar.getInstance();
            } else {
                tmpCalendar = (Calendar) currentStartCalendar.clone();
                tmpCalendar.add(Calendar.DAY_OF_YEAR, duration);
            }
        }
        return tmpCalendar;
    }

    /**
     * Builds chart points from a fixed synthetic cycle, independent of the user's records. There
     * is one point per model returned by the love manager, dated from the synthetic start onward.
     */
    public List<PointModel> createDemoPoints() {
        PeriodCycleModel periodCycleModelDemo = new PeriodCycleModel();
        Calendar dateStartCal = Calendar.getInstance();
        Calendar dateEndCal = Calendar.getInstance();
        Calendar dateFertilityStartCal = Calendar.getInstance();
        Calendar dateFertilityEndCal = Calendar.getInstance();
        Calendar nextStartCal = Calendar.getInstance();
        Calendar lastDayCal = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is April. The dates set below are April 6 and
        // 12, April 17 and 22, April 26, and May 5 for the last day, while the time of day stays
        // that of Calendar.getInstance().
        int year = Calendar.getInstance().get(Calendar.YEAR) + 10;
        int month = 3;
        dateStartCal.set(year, month, 6);
        dateEndCal.set(year, month, 12);
        dateFertilityStartCal.set(year, month, 17);
        dateFertilityEndCal.set(year, month, 22);
        nextStartCal.set(year, month, 26);
        lastDayCal.set(year, month + 1, 5);
        periodCycleModelDemo.setStartCalendar(dateStartCal);
        periodCycleModelDemo.setEndCalendar(dateEndCal);
        periodCycleModelDemo.setPlStartCalendar(dateFertilityStartCal);
        periodCycleModelDemo.setPlCalendar(dateFertilityEndCal);
        periodCycleModelDemo.setPlEndCalendar(nextStartCal);
        periodCycleModelDemo.setLastDayCalendar(lastDayCal);

        List<LoveJsModel> pointModels =
                CalendarController.getInstance().getLoveManager().fetchCycleJsModels(null, periodCycleModelDemo);
        List<PointModel> viewPoints = new ArrayList<PointModel>();
        int pointSize = pointModels.size();
        Calendar tempCalendar = (Calendar) lastDayCal.clone();
        // The day after the synthetic last day serves as the span end passed to setPointSection.
        tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
        int ovulationOffset = 14;
        for (int i = 0; i < pointSize; i++) {
            Calendar pointCalendar = (Calendar) dateStartCal.clone();
            pointCalendar.add(Calendar.DAY_OF_YEAR, i);

            PointModel pointModel = new PointModel();
            pointModel.setDate(pointCalendar);
            pointModel.setDateStr(DateFormatUtil.getFormatter().format("M/d", pointCalendar));
            if (CalendarHelper.isSameDay(dateFertilityEndCal, pointCalendar)) {
                pointModel.setOvulation(true);
            }
            // The period starts the span, the period ends on April 12, and the band offset is a
            // fixed 14.
            setPointSection(pointModel, dateStartCal, tempCalendar, dateEndCal, pointCalendar, ovulationOffset);

            // Values are paired by index, so the i-th model supplies the value for the start date
            // plus i days. Negative predictions are raised to 0.
            float predict = pointModels.get(i).getPredict();
            if (predict < 0) {
                predict = 0;
            }
            pointModel.setValue(predict);
            viewPoints.add(pointModel);
        }
        return viewPoints;
    }

    /**
     * Returns null when the manager has no first start or when no candidate below passes the
     * isAfterDayInclusive check against currentCalendar.
     */
    public Calendar getPredictedCalendar(Calendar currentCalendar) {
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        Calendar lastPeriodCalendar = periodManager.getFirstStart();
        if (lastPeriodCalendar == null) {
            return null;
        }
        // A manual ovulation record tied to the first start is returned as-is when it passes the
        // check.
        long ovulationTimeMillis = ManualOvulationController.getInstance().findRecordTimeByMillis(lastPeriodCalendar.getTimeInMillis());
        if (ovulationTimeMillis > 0) {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(ovulationTimeMillis);
            int periodDay = CalendarHelper.daysBetween(tempCalendar, currentCalendar);
            if (com.quavolix.calendar.util.date.DateUtil.getInstance().isAfterDayInclusive(tempCalendar, currentCalendar, true)) {
                return tempCalendar;
            }
        }
        // It then falls back to the default ovulation day. Candidates are tried in order: that day
        // minus ovulationOffset, then that day plus duration minus ovulationOffset. For example, a
        // default of Apr 20 with offset 14 and duration 28 tries Apr 6, then May 4.
        Calendar ovulationCalendar = ManualOvulationController.getInstance().getDefaultOvulationCalendar();
        if (ovulationCalendar != null) {
            Calendar tempCal = (Calendar) ovulationCalendar.clone();
            tempCal.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
            if (com.quavolix.calendar.util.date.DateUtil.getInstance().isAfterDayInclusive(tempCal, currentCalendar, true)) {
                return tempCal;
            }
            tempCal = (Calendar) ovulationCalendar.clone();
            tempCal.add(Calendar.DAY_OF_YEAR, periodManager.getDuration());
            tempCal.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
            if (com.quavolix.calendar.util.date.DateUtil.getInstance().isAfterDayInclusive(tempCal, currentCalendar, true)) {
                return tempCal;
            }
        }
        return null;
    }

    /**
     * Produces window text around the predicted day, or null when there is no prediction.
     * Exceptions are swallowed and also give null.
     */
    public String getFertileWindowText(Calendar currentCalendar) {
        try {
            Calendar predictedCalendar = getPredictedCalendar(currentCalendar);
            if (predictedCalendar == null) {
                return null;
            }
            int leftDay = CalendarHelper.ovulationOffset;
            int leftDay2 = CalendarHelper.windowMargin;
            int rightDay = CalendarHelper.windowDays;
            Calendar madLeftCalendar = (Calendar) predictedCalendar.clone();
            // The window runs from windowDays before the predicted day to windowMargin after it,
            // with both ends inclusive.
            madLeftCalendar.add(Calendar.DAY_OF_YEAR, -CalendarHelper.windowDays);
            String madBeginStr = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", madLeftCalendar);
            Calendar madRightCalendar = (Calendar) predictedCalendar.clone();
            madRightCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowMargin);
            String madEndStr = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", madRightCalendar);

            int leftSkip = CalendarHelper.daysBetween(madLeftCalendar, currentCalendar);
            int rightSkip = CalendarHelper.daysBetween(currentCalendar, madRightCalendar);
            // The first format string is used when currentCalendar lies inside the window;
            // otherwise the second is used.
            if (leftSkip >= 0 && rightSkip >= 0) {
                return String.format("本周期内易孕期为%s-%s", madBeginStr, madEndStr);
            } else {
                return String.format("下个易孕期为%s-%s", madBeginStr, madEndStr);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns "-1,0" when periodStop is set, checked before the layout is read. Otherwise the
     * layout type picks a base code, the flags may override it, and the layout width is appended.
     */
    public String buildReportCode(ReportLayoutConfig layoutCard, boolean fertilityShow, boolean pregnantShow, boolean periodStop, boolean in9MonthPregnancy) {
        if (periodStop) {
            return "-1,0";
        }
        String cardCode = "13";
        int layoutType = layoutCard.getType();
        // Type 2 gives "14", types 3 and 4 give "15", type 5 gives "16", and any other type keeps
        // "13".
        switch (layoutType) {
            case 2:
                cardCode = "14";
                break;
            case 3:
            case 4:
                cardCode = "15";
                break;
            case 5:
                cardCode = "16";
                break;
            default:
                break;
        }

        // fertilityShow wins over pregnantShow. With in9MonthPregnancy it returns "19,0" without a
        // width. For example, type 3, width 320 and only pregnantShow give "18,320", which
        // resolveCycleCalendar treats as a request for prediction.
        if (fertilityShow) {
            if (in9MonthPregnancy) {
                return "19,0";
            }
            cardCode = "17";
        } else if (pregnantShow) {
            cardCode = "18";
        }
        return cardCode + "," + layoutCard.getWidth();
    }

    /**
     * Returns three dates: the period start, the period end and the next start for the cycle
     * containing calendar.
     */
    public Calendar[] getPeriodRange(Calendar calendar) {
        Calendar[] range = new Calendar[3];
        PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();
        PeriodModel currentPeriod = null;

        // The first period in list order whose start passes isAfterDayInclusive against calendar
        // is taken, so the order of getPeriodList decides which period matches.
        for (PeriodModel periodModel : manager.getPeriodList()) {
            if (periodModel.getStartCalendar() != null) {
                // 根据参照日期确定当前所在的周期
                if (com.quavolix.calendar.util.date.DateUtil.getInstance().isAfterDayInclusive(calendar, periodModel.getStartCalendar(), true)) {
                    currentPeriod = periodModel;
                    break;
                }
            }
        }
        PeriodModel laterPeriod = manager.findLaterPeriod(calendar);
        if (currentPeriod != null) {
            range[0] = currentPeriod.getStartCalendar();
            range[1] = currentPeriod.getEndCalendar();
            range[2] = resolveStartCalendar(laterPeriod, calendar);
        } else {
            // Without a matching period, start and end are rebuilt backwards from the next start.
            // For example, next start May 1, duration 28 and period length 5 give Apr 3 and Apr 7.
            range[2] = resolveStartCalendar(laterPeriod, calendar);
            Calendar tmpCalendar = Calendar.getInstance();
            tmpCalendar.setTimeInMillis(range[2].getTimeInMillis());
            tmpCalendar.add(Calendar.DAY_OF_YEAR, -manager.getDuration());
            range[0] = tmpCalendar;
            tmpCalendar = Calendar.getInstance();
            tmpCalendar.setTimeInMillis(range[0].getTimeInMillis());
            tmpCalendar.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
            range[1] = tmpCalendar;
        }
        return range;
    }

    /**
     * Chooses the span in the same way as buildPoints, then converts it into window text. It
     * returns null when there is no current model.
     */
    public String getRangeDescription(Calendar referenceCalendar) {
        PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();
        int duration = manager.getDuration();
        int menstrualDay = manager.getPeriodLength();
        PeriodModel model = manager.getCurrentModel();
        if (model == null) {
            return null;
        }
        Calendar madBeginCalendar = null;
        Calendar madEndCalendar = null;

        // A reference on or before the manager's first end takes its span from getPeriodRange.
        // Later references are projected from the current model.
        int menstrualDatePeriod = CalendarHelper.daysBetween(referenceCalendar, manager.getFirstEnd());
        if (menstrualDatePeriod >= 0) {
            Calendar[] range = getPeriodRange(referenceCalendar);
            Calendar lastSecondEndCalendar = range[0];
            madBeginCalendar = (Calendar) lastSecondEndCalendar.clone();
            Calendar currentStartCalendar = range[1];
            Calendar nextStartCalendar = range[2];
            ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(lastSecondEndCalendar, nextStartCalendar);
            madEndCalendar = nextStartCalendar;
        } else {
            Calendar lastStartCalendar = model.getStartCalendar();
            Calendar lastEndCalendar = model.getEndCalendar();
            // usingNext is true when the reference date lies before today.
            boolean usingNext = CalendarHelper.daysBetween(referenceCalendar, Calendar.getInstance()) > 0;
            long recordTime = ManualOvulationController.getInstance().findRecordTimeByMillis(lastEndCalendar.getTimeInMillis());
            if (recordTime > 0) {
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(recordTime);
                // When the recorded ovulation is at most ovulationOffset days before the
                // reference, counted inclusively, or the reference is in the past, the span runs
                // from the current start to the record plus ovulationOffset.
                if (CalendarHelper.daysBetween(tempCalendar, referenceCalendar) + 1 <= CalendarHelper.ovulationOffset || usingNext) {
                    tempCalendar = (Calendar) tempCalendar.clone();
                    tempCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                    madBeginCalendar = model.getStartCalendar();
                    madEndCalendar = (Calendar) tempCalendar.clone();
                } else {
                    Calendar tmpOvulationCalendar = (Calendar) tempCalendar.clone();
                    tmpOvulationCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - duration);
                    // Counts whole cycles between the shifted record and the reference. A duration
                    // of zero would throw ArithmeticException here.
                    int multUpDays = CalendarHelper.daysBetween(tmpOvulationCalendar, referenceCalendar) / duration;
                    if (multUpDays > 0) {
                        tmpOvulationCalendar.add(Calendar.DAY_OF_YEAR, multUpDays * duration);
                        madBeginCalendar = (Calendar) tmpOvulationCalendar.clone();
                        madEndCalendar = (Calendar) madBeginCalendar.clone();
                        madEndCalendar.add(Calendar.DAY_OF_YEAR, duration);
                    } else {
                        madBeginCalendar = (Calendar) lastStartCalendar.clone();
                        tmpOvulationCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        madEndCalendar = (Calendar) tmpOvulationCalendar.clone();
                    }
                }
            } else {
                int fertilityDayPeriod = CalendarHelper.daysBetween(lastStartCalendar, referenceCalendar);
                // With no record and the reference at least one cycle past the current start, the
                // span is moved forward by whole cycles.
                if (fertilityDayPeriod >= duration) {
                    lastStartCalendar.add(Calendar.DAY_OF_YEAR, -duration);
                    int multUpDays = CalendarHelper.daysBetween(lastStartCalendar, referenceCalendar) / duration;
                    if (multUpDays > 0) {
                        lastStartCalendar.add(Calendar.DAY_OF_YEAR, multUpDays * duration);
                        madBeginCalendar = (Calendar) lastStartCalendar.clone();
                        if (CalendarHelper.daysBetween(lastStartCalendar, Calendar.getInstance()) < duration &&
                                CalendarHelper.daysBetween(lastStartCalendar, Calendar.getInstance()) > 0) {
                            madBeginCalendar = Calendar.getInstance();
                        }
                        // More than two elapsed cycles make the span start today.
                        if (multUpDays > 2) {
                            madBeginCalendar = Calendar.getInstance();
                        }
                        madEndCalendar = (Calendar) madBeginCalendar.clone();
                        madEndCalendar.add(Calendar.DAY_OF_YEAR, duration);
                    } else {
                        madBeginCalendar = (Calendar) lastStartCalendar.clone();
                        lastStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        madEndCalendar = (Calendar) lastStartCalendar.clone();
                    }
                } else {
                    Calendar nextStartCalendar = (Calendar) lastStartCalendar.clone();
                    nextStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
                    madBeginCalendar = model.getStartCalendar();
                    madEndCalendar = (Calendar) nextStartCalendar.clone();
                }
            }
        }
        int ovulationOffset = CalendarHelper.ovulationOffset;
        int leftDay = ovulationOffset - CalendarHelper.windowMargin;
        int rightDay = ovulationOffset + CalendarHelper.windowDays;
        // The window start is the span end minus ovulationOffset plus windowDays. The window end
        // is the span end minus ovulationOffset minus windowMargin. For example, with a span end
        // of May 1, offset 14, windowDays 5 and windowMargin 4, the window is Apr 12 to Apr 21.
        Calendar madBeginCalendar2 = (Calendar) madEndCalendar.clone();
        madBeginCalendar2.add(Calendar.DAY_OF_YEAR, -rightDay);

        Calendar madEndCalendar2 = (Calendar) madBeginCalendar.clone();
        // The period's last day is the span start plus period length minus one, and it is used as
        // the lower clamp for the window start.
        madEndCalendar2.add(Calendar.DAY_OF_YEAR, menstrualDay - 1);
        // 易孕期开始不早于本次月经结束的次日
        if (CalendarHelper.daysBetween(madEndCalendar2, madBeginCalendar2) <= 0) {
            madBeginCalendar2.setTimeInMillis(madEndCalendar2.getTimeInMillis());
            madBeginCalendar2.add(Calendar.DAY_OF_YEAR, 1);
        }
        String madBeginStr = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", madBeginCalendar2);

        Calendar madEndCalendar3 = (Calendar) madEndCalendar.clone();
        madEndCalendar3.add(Calendar.DAY_OF_YEAR, -leftDay);
        // 易孕期结束不晚于下次月经开始的前一天
        if (CalendarHelper.daysBetween(madEndCalendar3, madEndCalendar) <= 0) {
            madEndCalendar3.setTimeInMillis(madEndCalendar.getTimeInMillis());
            madEndCalendar3.add(Calendar.DAY_OF_YEAR, -1);
        }
        // 易孕期已在参照日期之前结束，按预测排卵日计算
        if (CalendarHelper.daysBetween(madEndCalendar3, referenceCalendar) > 0) {
            return getFertileWindowText(referenceCalendar);
        }
        String madEndStr = DateFormatUtil.getFormatter().format("M\u6708d\u65e5", madEndCalendar3);

        // The first format string is used when the reference lies within the clamped window;
        // otherwise the second is used.
        int leftSkip = CalendarHelper.daysBetween(madBeginCalendar2, referenceCalendar);
        int rightSkip = CalendarHelper.daysBetween(referenceCalendar, madEndCalendar3);
        if (leftSkip >= 0 && rightSkip >= 0) {
            return String.format("本周期内易孕期为%s-%s", madBeginStr, madEndStr);
        } else {
            return String.format("下个易孕期为%s-%s", madBeginStr, madEndStr);
        }
    }

    /**
     * Builds the points for the span that contains the current day.
     */
    public List<PointModel> getTodayPoints() {
        return buildPoints(Calendar.getInstance());
    }

    /**
     * Returns an empty list when there is no current model or when the span has no days. It
     * returns null when the love manager provides no models for a span with at least one day.
     * Otherwise there is one point per day, from the span start up to but not including the span
     * end.
     */
    public List<PointModel> buildPoints(Calendar calendar) {
        List<PointModel> viewPoints = new ArrayList<PointModel>();
        PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();
        int duration = manager.getDuration();
        int menstrualDay = manager.getPeriodLength();
        PeriodModel model = manager.getCurrentModel();
        // Set when the span is projected rather than recorded. It switches setPointSection to a
        // derived period end and the fixed ovulationOffset.
        boolean usingPreCalendar = false;
        if (model == null) {
            return viewPoints;
        }
        Calendar madBeginCalendar = null;
        Calendar madEndCalendar = null;

        int menstrualDatePeriod = CalendarHelper.daysBetween(calendar, manager.getFirstEnd());
        Calendar lastEndCalendar;
        long recordTime;

        if (menstrualDatePeriod >= 0) {
            Calendar[] range = getPeriodRange(calendar);
            Calendar lastSecondEndCalendar = range[0];
            madBeginCalendar = (Calendar) lastSecondEndCalendar.clone();
            lastEndCalendar = range[1];
            Calendar nextStartCalendar = range[2];
            // A zero-length span from getPeriodRange is widened by one duration, so that the loop
            // below produces points.
            if (CalendarHelper.daysBetween(lastSecondEndCalendar, nextStartCalendar) == 0) {
                nextStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
            }
            // The ovulation record is searched between the span ends and later used to measure the
            // band.
            recordTime = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(lastSecondEndCalendar, nextStartCalendar);
            madEndCalendar = nextStartCalendar;
        } else {
            Calendar lastStartCalendar = model.getStartCalendar();
            lastEndCalendar = model.getEndCalendar();
            boolean usingNext = CalendarHelper.daysBetween(calendar, Calendar.getInstance()) > 0;
            recordTime = ManualOvulationController.getInstance().findRecordTimeByMillis(lastEndCalendar.getTimeInMillis());
            if (recordTime > 0) {
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(recordTime);
                if (CalendarHelper.daysBetween(tempCalendar, calendar) + 1 <= CalendarHelper.ovulationOffset || usingNext) {
                    // 描述：有记录时间以后的未记录的月经周期
                    tempCalendar = (Calendar) tempCalendar.clone();
                    tempCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                    madBeginCalendar = model.getStartCalendar();
                    madEndCalendar = (Calendar) tempCalendar.clone();
                } else {
                    usingPreCalendar = true;
                    Calendar tmpOvulationCalendar = (Calendar) tempCalendar.clone();
                    tmpOvulationCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - duration);
                    int multUpDays = CalendarHelper.daysBetween(tmpOvulationCalendar, calendar) / duration;
                    if (multUpDays > 0) {
                        // 描述：在手动排卵上个月经到达未记录周期范围，需要重新计算起止范围
                        tmpOvulationCalendar.add(Calendar.DAY_OF_YEAR, multUpDays * duration);
                        madBeginCalendar = (Calendar) tmpOvulationCalendar.clone();
                        madEndCalendar = (Calendar) madBeginCalendar.clone();
                        madEndCalendar.add(Calendar.DAY_OF_YEAR, duration);
                    } else {
                        // 描述：在手动排卵上个月经未达到未记录周期范围
                        madBeginCalendar = (Calendar) lastStartCalendar.clone();
                        tmpOvulationCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        madEndCalendar = (Calendar) tmpOvulationCalendar.clone();
                    }
                }
            } else {
                int fertilityDayPeriod = CalendarHelper.daysBetween(lastStartCalendar, calendar);
                if (fertilityDayPeriod >= duration) {
                    // 描述：无记录时间计算已显示的周期数
                    usingPreCalendar = true;
                    lastStartCalendar.add(Calendar.DAY_OF_YEAR, -duration);
                    int multUpDays = CalendarHelper.daysBetween(lastStartCalendar, calendar) / duration; // 周期数量
                    if (multUpDays > 0) {
                        // 描述：下次月经已达到或超过当前查看月经周期
                        lastStartCalendar.add(Calendar.DAY_OF_YEAR, multUpDays * duration); // 恢复当前月经开始日期
                        madBeginCalendar = (Calendar) lastStartCalendar.clone();
                        if (CalendarHelper.daysBetween(lastStartCalendar, Calendar.getInstance()) < duration &&
                                CalendarHelper.daysBetween(lastStartCalendar, Calendar.getInstance()) > 0) {
                            // 描述：预计下个月经在一个周期内，调整开始时间为今天
                            madBeginCalendar = Calendar.getInstance();
                        }
                        // Under this condition a past reference uses getPeriodRange's span instead
                        // of the projected one. Its end is capped at today when it lies before
                        // today.
                        if (usingNext && (((fertilityDayPeriod + 1) % duration) != 0 || fertilityDayPeriod == 55)) {
                            Calendar[] range = getPeriodRange(calendar);
                            madBeginCalendar = (Calendar) range[0].clone();
                            lastEndCalendar = range[1];
                            madEndCalendar = range[2];
                            if (CalendarHelper.daysBetween(madEndCalendar, Calendar.getInstance()) > 0) {
                                madEndCalendar = Calendar.getInstance();
                            }
                        } else {
                            if (multUpDays > 2) {
                                // 描述：查看的开始日期大于两个周期
                                madBeginCalendar = Calendar.getInstance();
                            }
                            madEndCalendar = (Calendar) madBeginCalendar.clone();
                            madEndCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        }
                    } else {
                        madBeginCalendar = (Calendar) lastStartCalendar.clone();
                        lastStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
                        madEndCalendar = (Calendar) lastStartCalendar.clone();
                    }
                } else {
                    // 描述：未到下次月经
                    Calendar nextStartCalendar = (Calendar) lastStartCalendar.clone();
                    nextStartCalendar.add(Calendar.DAY_OF_YEAR, duration);
                    madBeginCalendar = model.getStartCalendar();
                    madEndCalendar = (Calendar) nextStartCalendar.clone();
                }
            }
        }
        // Sets the number of points, counted in days. For example, a span from Apr 3 to May 1
        // gives 28 points, for Apr 3 through Apr 30.
        int range = CalendarHelper.daysBetween(madBeginCalendar, madEndCalendar);
        List<LoveJsModel> loveLists = CalendarController.getInstance().getLoveManager().fetchLoveJsModels(madBeginCalendar, madEndCalendar);
        int ovulationOffset = CalendarHelper.ovulationOffset;
        for (int i = 0; i < range; i++) {
            Calendar pointCalendar = (Calendar) madBeginCalendar.clone();
            pointCalendar.add(Calendar.DAY_OF_YEAR, i);

            PointModel pointModel = new PointModel();
            pointModel.setDate(pointCalendar);
            // The ovulation flag comes from the day-state model built against the pregnancy list
            // reporting status 3.
            if (CalendarDayStateHelper.buildCalendarModel(pointCalendar, CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList()).status == 3) {
                pointModel.setOvulation(true);
            }
            pointModel.setDateStr(DateFormatUtil.getFormatter().format("M/d", pointCalendar));
            // For projected spans the period end is derived as the span start plus period length
            // minus one.
            if (usingPreCalendar) {
                Calendar tempMadEnd = (Calendar) madBeginCalendar.clone();
                tempMadEnd.add(Calendar.DAY_OF_YEAR, menstrualDay - 1);
                setPointSection(pointModel, madBeginCalendar, madEndCalendar, tempMadEnd, pointCalendar, CalendarHelper.ovulationOffset);
            } else {
                Calendar tempLastEndCalendar = (Calendar) lastEndCalendar.clone();
                boolean hasOvulation = recordTime > 0;
                Calendar tempEndCalendar = Calendar.getInstance();
                if (hasOvulation) {
                    tempEndCalendar.setTimeInMillis(recordTime);
                    // With a record, the band offset becomes the number of days from the recorded
                    // ovulation to the span end. The value is the same on every iteration.
                    ovulationOffset = DateUtil.daysBetween(tempEndCalendar, madEndCalendar);
                }
                setPointSection(pointModel, madBeginCalendar, madEndCalendar, tempLastEndCalendar, pointCalendar, ovulationOffset);
            }

            // This is checked inside the loop, so with an empty love list the first iteration
            // returns null and no partial list is built.
            if (loveLists == null || loveLists.size() == 0) {
                return null;
            }
            // Takes the first love model on the same day. Days without a match keep PointModel's
            // initial value, and negative predictions are raised to 0.
            for (LoveJsModel loveJsModel : loveLists) {
                if (CalendarHelper.isSameDay(pointCalendar, loveJsModel.getCalendar())) {
                    float predict = loveJsModel.getPredict();
                    if (predict < 0) {
                        predict = 0;
                    }
                    pointModel.setValue(predict);
                    break;
                }
            }
            viewPoints.add(pointModel);
        }
        return viewPoints;
    }

    /**
     * Private so that getInstance is the only access path.
     */
    private PeriodReportProvider() {
    }

    /**
     * Loaded only on the first getInstance call, which delays creating the instance until then.
     */
    private static class InstanceHolder {
        private static PeriodReportProvider instance = new PeriodReportProvider();
    }
}
