/*
 * Works out which phase of the menstrual cycle a queried day falls in. It fills a
 * SyberoEfficacyPhaseData with the phase, the day number within that phase, the phase's first and
 * last dates, and a localized date-range string. getEfficacyPhase reads the current PeriodManager
 * and compares the query day with the first model's end date. On one side the day is resolved
 * against recorded periods through getPhaseRange and computePeriodPhase; otherwise
 * computeCyclePhase projects whole cycles forward from a start date. Each route ends either in a
 * period-window fill (TLAS) or in fillPhaseByOffset, which sorts the day into one of three bands
 * measured back from a reference date. Manual records from ManualOvulationController shift that
 * reference date and the day counts.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.home.sybero.model.SyberoEfficacyPhase;
import com.oblatia.home.sybero.model.SyberoEfficacyPhaseData;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Has no fields, so every call reads fresh data from the CalendarController2 and
 * ManualOvulationController singletons and from the clock; the same query day can give a different
 * result once records or today's date change.
 */
public class EfficacyPhaseCalculator extends SyberoDataHandler {

    /**
     * Splits the days from a cycle start to the query day into whole cycles (showTimes) and an
     * offset inside the current cycle (remainder). It then fills either the period window or the
     * wider cycle phase.
     */
    private void computeCyclePhase(SyberoEfficacyPhaseData model, List<PeriodModel> list, int duration, int windowDays, Calendar calendar, Calendar start, Calendar end) {
        //避免后续修改影响原始数据
        Calendar cycleStart = (Calendar) start.clone();
        Calendar endCopy = (Calendar) end.clone();
        // Gap between the stored cycle start and today; it decides at the else branch whether
        // counting restarts from today, and it feeds the period-window test further down.
        int diff = CalendarHelper.daysBetween(cycleStart, Calendar.getInstance());
        Calendar now = Calendar.getInstance();
        // The manual record is looked up by the period end's millis; a value above zero means one
        // exists, and that switches on the manual branch.
        long startCalendarTime = ManualOvulationController.getInstance().findRecordTimeByMillis(end.getTimeInMillis());
        boolean ismanaul = false;
        int threeDay = CalendarHelper.ovulationOffset;
        int remainder;
        int showTimes;
        if (startCalendarTime > 0) {
            //手排
            Calendar manualStart = Calendar.getInstance();
            manualStart.setTimeInMillis(startCalendarTime);
            int diff2 = CalendarHelper.daysBetween(manualStart, now);
            // ismanaul is true only when the record lies more than ovulationOffset days from
            // today, as daysBetween counts it; fillCyclePhase then projects later cycles from
            // today instead of from cycleStart.
            if (diff2 > CalendarHelper.ovulationOffset) {
                ismanaul = true;
            }
            if (cycleStart == null) {
                cycleStart = Calendar.getInstance();
            }
            //以手排记录的日子推算本轮周期的开始
            cycleStart.setTimeInMillis(manualStart.getTimeInMillis());
            // Places the cycle start (duration - ovulationOffset) days before the manual record.
            cycleStart.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - duration);
            showTimes = CalendarHelper.daysBetween(cycleStart, calendar);
            if (diff2 <= CalendarHelper.ovulationOffset) {
                remainder = showTimes % duration; // 余数天数
                showTimes = showTimes / duration; // 代表周期数
            } else {
                int now2last = CalendarHelper.daysBetween(cycleStart, now);
                // Example: now2last 40, duration 28, showTimes 75 goes to the else branch, giving
                // remainder (75-40)%28 = 7 and showTimes 35/28+1 = 2.
                if (showTimes < now2last) {
                    // 查询日在当前这一轮内，周期数归为0，周期长度取到今天为止的天数
                    threeDay = CalendarHelper.daysBetween(manualStart, now);
                    remainder = showTimes % now2last;
                    showTimes = 0;
                    // Stretches the current round to end today, so fillCyclePhase projects from a
                    // cycle of now2last days.
                    duration = now2last;
                } else {
                    // 减去到今天为止的这一轮后再按周期长度计算
                    remainder = (showTimes - now2last) % duration;
                    showTimes = (showTimes - now2last) / duration + 1;
                }
            }
        } else {
            // A start more than one cycle behind today is dropped, and counting restarts exactly
            // duration days before today.
            if (diff > duration) {
                cycleStart = Calendar.getInstance();
                cycleStart.add(Calendar.DAY_OF_YEAR, -duration);
            }

            int elapsed = CalendarHelper.daysBetween(cycleStart, calendar);
            // Example: elapsed 61 with duration 28 gives showTimes 2 and remainder 5. For a query
            // before cycleStart, Java's % keeps the sign: elapsed -3 gives remainder -3 and
            // showTimes 0, which fails the check below.
            remainder = elapsed % duration;
            showTimes = elapsed / duration;
        }
        // A remainder in [0, windowDays) means the query day falls in the first windowDays days of
        // some projected cycle.
        if (remainder >= 0 && remainder < windowDays) {
            // 经期内逻辑
            if (showTimes <= 0 && (list.size() <= 0 || list.get(0).getEndCalendar() != null) && (diff > windowDays || !CalendarHelper.isSameDay(calendar, cycleStart))) {
                fillCyclePhase(model, showTimes, duration, threeDay, start, endCopy, cycleStart, calendar, ismanaul);
            } else {
                fillPhaseWithinPeriod(model, windowDays, showTimes, remainder, calendar, startCalendarTime);
            }
        } else {
            fillCyclePhase(model, showTimes, duration, threeDay, start, endCopy, cycleStart, calendar, ismanaul);
        }
    }

    /**
     * 查询日在经期内时按经期填充，否则依据参照日期打标
     */
    private void computePeriodPhase(List<PeriodModel> list, Calendar calendar, SyberoEfficacyPhaseData model, long startCalendarTime, Calendar start, Calendar end, Calendar temp) {
        // A day inside a recorded period wins outright. Day 1 is the period's start date, and the
        // range shown is that period's own start and end.
        PeriodModel periodModel = PregnancyHeadHelper.findPeriodAt(calendar, list);
        if (periodModel != null) {//经期期内
            model.setPhase(SyberoEfficacyPhase.TLAS);
            int processday = CalendarHelper.daysBetween(periodModel.getStartCalendar(), calendar) + 1;
            model.setDay(processday);

            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String startstr = helper.formatMonthDayShortLocalized(periodModel.getStartCalendar());
            String endstr = helper.formatMonthDayShortLocalized(periodModel.getEndCalendar());
            model.setEfficacyStartDate(periodModel.getStartCalendar());
            model.setEfficacyEndDate(periodModel.getEndCalendar());
            model.setEfficacyDate(startstr + "-" + endstr);
            return;
        }
        // With no reference date the model is returned with only what it had, so the phase stays
        // unset.
        if (temp == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int threeDay;
        // With a manual record, the band offset becomes its distance to the reference date instead
        // of the default ovulationOffset.
        if (startCalendarTime > 0) {
            now.setTimeInMillis(startCalendarTime);
            threeDay = CalendarHelper.daysBetween(now, temp);
        } else {
            threeDay = CalendarHelper.ovulationOffset;
        }
        fillPhaseByOffset(calendar, model, start, end, temp, threeDay);
    }

    /**
     * 依据排卵日打标
     */
    private void fillPhaseByOffset(Calendar now, SyberoEfficacyPhaseData model, Calendar start, Calendar end, Calendar ovulation, int threeDay) {
        // diff is the distance from the query day to the reference date. pretemp and temp split it
        // into three bands: below pretemp gives JFSH, pretemp to temp inclusive gives PRFX, and
        // anything above gives JHRZ.
        int diff = CalendarHelper.daysBetween(now, ovulation);
        int pretemp = threeDay - CalendarHelper.windowMargin;
        int temp = threeDay + CalendarHelper.windowDays - 3;
        if (diff < pretemp) {
            model.setPhase(SyberoEfficacyPhase.JFSH);
            // Counts down toward the reference: with pretemp 5 and diff 2 the day is 3, and the
            // range runs from 4 days before the reference to 1 day before it.
            model.setDay(pretemp - diff);
            Calendar ganju = (Calendar) ovulation.clone();
            ganju.add(Calendar.DAY_OF_YEAR, -(pretemp - 1));
            // The band may not start before the day after the period end; when clamped, the day is
            // recounted from that new start.
            if (CalendarHelper.daysBetween(end, ganju) <= 0) {
                // 不早于经期结束后的第一天
                ganju.setTimeInMillis(end.getTimeInMillis());
                ganju.add(Calendar.DAY_OF_YEAR, 1);
                model.setDay(CalendarHelper.daysBetween(ganju, now) + 1);
            }
            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String ganjustartstr = helper.formatMonthDayShortLocalized(ganju);
            Calendar ganjuend = (Calendar) ovulation.clone();
            ganjuend.add(Calendar.DAY_OF_YEAR, -1);
            String ganjuendstr = helper.formatMonthDayShortLocalized(ganjuend);
            model.setEfficacyStartDate(ganju);
            model.setEfficacyEndDate(ganjuend);
            // A range that formats to a single date is shown once rather than as "d-d"; the two
            // PRFX and JHRZ ranges below follow the same rule.
            model.setEfficacyDate(ganjustartstr.equals(ganjuendstr) ? ganjustartstr : ganjustartstr + "-" + ganjuendstr);
        } else if (diff >= pretemp && diff <= temp) {
            model.setPhase(SyberoEfficacyPhase.PRFX);
            // Example: temp 12 and diff 12 give day 1, the band's first day; diff 10 gives day 3.
            model.setDay(temp - diff + 1);
            Calendar startc = (Calendar) ovulation.clone();
            startc.add(Calendar.DAY_OF_YEAR, -temp);
            if (CalendarHelper.daysBetween(end, startc) <= 0) {
                startc.setTimeInMillis(end.getTimeInMillis());
                startc.add(Calendar.DAY_OF_YEAR, 1);
                model.setDay(CalendarHelper.daysBetween(startc, now) + 1);
            }
            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String startcstr = helper.formatMonthDayShortLocalized(startc);

            Calendar endc = (Calendar) ovulation.clone();
            endc.add(Calendar.DAY_OF_YEAR, -pretemp);
            // When pretemp is zero or less, the computed end would not fall before the reference,
            // so it is pulled back to the day before the reference.
            if (CalendarHelper.daysBetween(endc, ovulation) <= 0) {
                endc.setTimeInMillis(ovulation.getTimeInMillis());
                endc.add(Calendar.DAY_OF_YEAR, -1);
            }
            String endcstr = helper.formatMonthDayShortLocalized(endc);
            model.setEfficacyStartDate(startc);
            model.setEfficacyEndDate(endc);
            model.setEfficacyDate(startcstr.equals(endcstr) ? startcstr : startcstr + "-" + endcstr);
        } else {
            // Runs from the day after the period end up to the day before the PRFX band starts,
            // and the day is counted from that first day.
            model.setPhase(SyberoEfficacyPhase.JHRZ);
            Calendar startd = (Calendar) end.clone();
            startd.add(Calendar.DAY_OF_YEAR, 1);
            model.setDay(CalendarHelper.daysBetween(startd, now) + 1);
            Calendar endd = (Calendar) ovulation.clone();
            endd.add(Calendar.DAY_OF_YEAR, -temp - 1);
            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String startdstr = helper.formatMonthDayShortLocalized(startd);
            String enddstr = helper.formatMonthDayShortLocalized(endd);
            model.setEfficacyStartDate(startd);
            model.setEfficacyEndDate(endd);
            model.setEfficacyDate(startdstr.equals(enddstr) ? startdstr : startdstr + "-" + enddstr);
        }

    }

    /**
     * Falls back from the given period's start to the default manual ovulation date, and then to
     * today, so the result is never null.
     */
    private Calendar resolveStartCalendar(PeriodModel model) {
        if (model != null) {
            return model.getStartCalendar();
        }
        Calendar defOvulation = ManualOvulationController.getInstance().getDefaultOvulationCalendar();
        return defOvulation != null ? defOvulation : Calendar.getInstance();
    }

    /**
     * 填充周期阶段
     */
    private void fillCyclePhase(SyberoEfficacyPhaseData model, int showTimes, int duration, int threeDay, Calendar start, Calendar end, Calendar legalStart, Calendar calendar, boolean isManual) {
        final Calendar nextLast;
        // nextLast is the reference date of the projected cycle. With a manual record it is today
        // plus showTimes cycles; otherwise it is legalStart plus showTimes+1 cycles. Example:
        // legalStart Jan 1, showTimes 2, duration 28 gives Mar 26.
        if (showTimes > 0 && isManual) {
            nextLast = Calendar.getInstance();
            nextLast.add(Calendar.DAY_OF_YEAR, showTimes * duration);
        } else {
            nextLast = (Calendar) legalStart.clone();
            nextLast.add(Calendar.DAY_OF_YEAR, (showTimes + 1) * duration);
        }
        Calendar safeStartTime;
        Calendar safeEndTime;
        // The first cycle keeps the caller's start and end; later cycles place the window one
        // duration before nextLast, lasting the period length. In the example this is Feb 26 to
        // Mar 2 for a length of 5.
        if (showTimes <= 0) {
            safeStartTime = (Calendar) start.clone();
            safeEndTime = (Calendar) end.clone();
        } else {
            safeStartTime = (Calendar) nextLast.clone();
            safeStartTime.add(Calendar.DAY_OF_YEAR, -duration);
            safeEndTime = (Calendar) safeStartTime.clone();
            safeEndTime.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
        }
        if (isInRange(safeStartTime, safeEndTime, calendar)) {
            model.setPhase(SyberoEfficacyPhase.TLAS);
            model.setDay((CalendarHelper.daysBetween(safeStartTime, calendar) + 1));

            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String safeStartTimestr = helper.formatMonthDayShortLocalized(safeStartTime);
            String safeEndTimestr = helper.formatMonthDayShortLocalized(safeEndTime);
            model.setEfficacyStartDate(safeStartTime);
            model.setEfficacyEndDate(safeEndTime);
            model.setEfficacyDate(safeStartTimestr + "-" + safeEndTimestr);
        } else {
            // Outside the period window, the projected window acts as the period end and nextLast
            // as the reference for the band split.
            fillPhaseByOffset(calendar, model, safeStartTime, safeEndTime, nextLast, threeDay);
        }
    }

    /**
     * Fills a day that lies inside a projected period window. The one exception is today sitting
     * exactly on the first day of the next cycle, which is reported as JFSH.
     */
    private void fillPhaseWithinPeriod(SyberoEfficacyPhaseData model, int windowDays, int showTimes, int remainder, Calendar calendar, long startCalendarTime) {
        if (showTimes == 1 && remainder == 0 && DateUtil.getInstance().isSameDate(calendar, Calendar.getInstance())) {
            model.setPhase(SyberoEfficacyPhase.JFSH);
            Calendar now = Calendar.getInstance();
            int threeDay = CalendarHelper.ovulationOffset;
            if (startCalendarTime > 0) {
                now.setTimeInMillis(startCalendarTime);
                threeDay = CalendarHelper.daysBetween(now, calendar);
            }
            // The JFSH range ends on the query day and reaches back pretemp days, so the day
            // number comes out as pretemp+1.
            int pretemp = threeDay - CalendarHelper.windowMargin - 1;
            Calendar cycleStartTime = (Calendar) calendar.clone();
            cycleStartTime.add(Calendar.DAY_OF_YEAR, -(pretemp));
            int day = CalendarHelper.daysBetween(cycleStartTime, calendar) + 1;
            model.setDay(day);
            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String cycleStartTimestr = helper.formatMonthDayShortLocalized(cycleStartTime);
            String calendarstr = helper.formatMonthDayShortLocalized(calendar);
            model.setEfficacyStartDate(cycleStartTime);
            model.setEfficacyEndDate(calendar);
            model.setEfficacyDate(cycleStartTimestr.equals(calendarstr) ? cycleStartTimestr : cycleStartTimestr + "-" + calendarstr);
        } else {
            model.setPhase(SyberoEfficacyPhase.TLAS);
            model.setDay(remainder + 1);
            Calendar cycleStartTime = (Calendar) calendar.clone();
            // Example: remainder 2 and windowDays 5 on Jun 10 give day 3 and the range Jun 8 to
            // Jun 12.
            cycleStartTime.add(Calendar.DAY_OF_YEAR, -(remainder));
            DateFormatUtil.Helper helper = DateFormatUtil.Helper;
            String cycleStartTimestr = helper.formatMonthDayShortLocalized(cycleStartTime);
            Calendar cycleEndTime = (Calendar) cycleStartTime.clone();
            cycleEndTime.add(Calendar.DAY_OF_YEAR, windowDays - 1);
            String cycleEndTimestr = helper.formatMonthDayShortLocalized(cycleEndTime);
            model.setEfficacyStartDate(cycleStartTime);
            model.setEfficacyEndDate(cycleEndTime);
            model.setEfficacyDate(cycleStartTimestr + "-" + cycleEndTimestr);
        }
    }

    /**
     * Any null bound or query day counts as out of range instead of reaching isDayInRange.
     */
    private boolean isInRange(Calendar startCal, Calendar endCal, Calendar sourceCal) {
        if (startCal == null || endCal == null || sourceCal == null) {
            return false;
        }
        return CalendarHelper.isDayInRange(startCal, endCal, sourceCal);
    }

    /*
     * 获取某天所在阶段的时间范围
     * @param calendar 查询时间
     * @return temp[0]经期开始日期 temp[1]经期结束日期 temp[2]参照日期
     */
    public Calendar[] getPhaseRange(Calendar calendar) {
        // Slot 0 and slot 1 may hold a recorded start and end; slot 1 can then be whatever end the
        // record carries, including null.
        Calendar[] temp = new Calendar[3];
        PeriodManager pm = CalendarController2.getInstance().getCurrentPeriodManager();
        List<PeriodModel> modelList = pm.getPeriodList();

        // 取第一个满足条件的经期
        PeriodModel start = null;
        // Takes the first period in list order that isAfterDayInclusive accepts against the query
        // day; list order therefore decides which period is used.
        for (PeriodModel itemModel : modelList) {
            if (itemModel.getStartCalendar() != null && DateUtil.getInstance().isAfterDayInclusive(calendar, itemModel.getStartCalendar(), true)) {
                start = itemModel;
                break;
            }
        }
        PeriodModel end = pm.findLaterPeriod(calendar);
        if (start != null) {
            temp[0] = start.getStartCalendar();
            temp[1] = start.getEndCalendar();
            temp[2] = resolveStartCalendar(end);
        } else {//由参照日期倒推经期
            // With no matching period, the period is inferred as starting one duration before the
            // reference date and lasting getPeriodLength days. Example: reference Mar 29, duration
            // 28 and length 5 give Mar 1 to Mar 5.
            temp[2] = resolveStartCalendar(end);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(temp[2].getTimeInMillis());
            cal.add(Calendar.DAY_OF_YEAR, -pm.getDuration());
            temp[0] = cal;
            Calendar endCal = (Calendar) cal.clone();
            endCal.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
            temp[1] = endCal;
        }
        return temp;
    }

    /**
     * Always returns a model; with a null day or an empty period list it comes back with nothing
     * set.
     */
    @WorkerThread
    @NotNull
    public SyberoEfficacyPhaseData getEfficacyPhase(Calendar calendar) {
        final SyberoEfficacyPhaseData phaseData = new SyberoEfficacyPhaseData();
        if (calendar == null) {
            return phaseData;
        }
        CalendarController2 controller = CalendarController2.getInstance();
        List<PeriodModel> periodList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
        if (periodList.size() > 0) {
            int duration = CalendarController2.getInstance().getCurrentPeriodManager().getDuration();
            int windowDays = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
            // A non-negative daysBetween from the query day to the first model's end selects the
            // recorded-period route; otherwise cycles are projected from the first model.
            if (CalendarHelper.daysBetween(calendar, controller.getCurrentPeriodManager().getFirstEnd()) >= 0) {
                Calendar[] calendarArr = getPhaseRange(calendar);
                final Calendar start = calendarArr[0];
                final Calendar end = calendarArr[1];
                final Calendar temp = calendarArr[2];
                // Looks for a manual record between the period start and the reference date; a
                // value above zero changes the band offsets in computePeriodPhase.
                long startCalendarTime = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(start, temp);
                computePeriodPhase(periodList, calendar, phaseData, startCalendarTime, start, end, temp);
            } else {
                PeriodModel startCycleModel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
                computeCyclePhase(phaseData, periodList, duration, windowDays, calendar, startCycleModel.getStartCalendar(), startCycleModel.getEndCalendar());
            }
        }
        // Logs the chosen day with its phase, day number and date range.
        Logger2.debug("xxxx", "选中: " + DateFormatUtil.Helper.formatMonthDayShortLocalized(calendar) + "  处于： " + phaseData.getPhase().name() + "   第几天:  " + phaseData.getDay() + "  时间段: " + phaseData.getEfficacyDate());
        return phaseData;
    }

}
