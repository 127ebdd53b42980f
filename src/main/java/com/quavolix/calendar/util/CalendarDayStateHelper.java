/*
 * Builds CalendarModel entries for single days and whole months of the period calendar. Every day
 * goes through buildModel, which checks recorded and predicted periods first. For other days it
 * counts back from the next period start to place the ovulation day and the fertile window, then
 * marks pregnancy days. The month builders read the period and pregnancy lists once and reuse them
 * for each day, attaching each day's record as well. Predictions take the first list entry as the
 * latest recorded start.
 */
package com.quavolix.calendar.util;

import android.content.Context;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.CalendarPreferences;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A day's state on the period calendar, worked out from the current user's period and pregnancy
 * managers. CalendarModel.status: 2 period (recorded or predicted), 3 ovulation day, 1 fertile
 * window, 0 other days. CalendarModel.pregnancy: 0 pregnancy start, 2 due date, 1 any other day
 * of a pregnancy, -1 outside one.
 * (Kept apart from CalendarHelper, which holds plain day arithmetic only.)
 */
public class CalendarDayStateHelper {

    /** Predicted cycles counted ahead of the latest recorded period start. */
    private static final int MAX_PREDICTED_CYCLES = 24;

    /**
     * Uses the current pregnancy list; buildCalendarModel lets a caller pass another one.
     */
    public static CalendarModel getCalendarModel(Calendar day) {
        return buildCalendarModel(day, CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList());
    }

    public static CalendarModel buildCalendarModel(Calendar day, List<PregnancyModel> pregnancies) {
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        return buildModel(day, pregnancies, periodManager.getPeriodList(), periodManager);
    }

    private static CalendarModel buildModel(Calendar day, List<PregnancyModel> pregnancies,
                                            List<PeriodModel> periods, PeriodManager periodManager) {
        CalendarModel model = new CalendarModel();
        // A clone, so later changes to the caller's calendar do not move the model's day.
        model.calendar = (Calendar) day.clone();
        model.day = day.get(Calendar.DAY_OF_MONTH);
        // A recorded period wins over every other state, and its index tells which period holds
        // the day.
        model.mPeriodIndex = CalendarHelper.findPeriodIndex(day, periods);
        if (model.mPeriodIndex >= 0 || isInPredictedPeriod(day, periods, periodManager)) {
            model.status = 2;
        } else {
            Calendar nextStart = getNextStart(day, periods, periodManager);
            model.status = 0;
            if (nextStart != null) {
                Calendar ovulation = (Calendar) nextStart.clone();
                ovulation.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
                // Suppose the next start is day 29 with ovulationOffset 14, so ovulation falls on
                // day 15. Offset is the day minus 15: day 15 gives 0 and status 3. Days 10 to 14
                // (offsets -5 to -1) and days 16 to 19 (1 to 4) give status 1 with windowDays 5
                // and windowMargin 4. Any other day stays 0.
                int offset = CalendarHelper.daysBetweenSigned(ovulation, day);
                if (offset == 0) {
                    model.status = 3;
                } else if (offset >= -CalendarHelper.windowDays && offset <= CalendarHelper.windowMargin) {
                    model.status = 1;
                }
            }
        }
        // Set whatever the period state, so a pregnancy day can also carry a period or fertile
        // status.
        model.pregnancy = getPregnancyMark(day, pregnancies);
        return model;
    }

    /** The month's days, each with its state and its record. */
    public static List<CalendarModel> buildCalendarModels(int monthPosition, Context context, Calendar monthHead) {
        // The lists are read once for the whole month, not once per day.
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        List<PregnancyModel> pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList();
        List<PeriodModel> periods = periodManager.getPeriodList();
        List<CalendarModel> list = new ArrayList<>();
        for (Calendar day : getMonthDays(monthHead)) {
            CalendarModel model = buildModel(day, pregnancies, periods, periodManager);
            model.record = CalendarController2.getInstance().getCurrentRecordManager().getRecordOrPlaceholder(day);
            list.add(model);
        }
        return list;
    }

    /** The month's days without any period state, for a user with no period recorded. */
    public static List<CalendarModel> buildEmptyModels(Context context, int monthPosition) {
        // monthPosition counts months from the current one: 0 is this month and -1 the month
        // before.
        Calendar monthHead = Calendar.getInstance();
        monthHead.add(Calendar.MONTH, monthPosition);
        List<CalendarModel> list = new ArrayList<>();
        for (Calendar day : getMonthDays(monthHead)) {
            CalendarModel model = new CalendarModel();
            // Each day from getMonthDays is already a separate copy, so no clone is needed here.
            model.calendar = day;
            model.day = day.get(Calendar.DAY_OF_MONTH);
            model.status = 0;
            model.mPeriodIndex = -1;
            model.record = CalendarController2.getInstance().getCurrentRecordManager().getRecordOrPlaceholder(day);
            list.add(model);
        }
        return list;
    }

    /**
     * Days from a cycle's ovulation day to the next period start (the luteal phase): the user's
     * set luteal length when there is one, else CalendarHelper.ovulationOffset.
     */
    public static int getCycleDaysAt(Calendar cycleStart, long uid) {
        // A luteal length of 0 or less counts as unset: 12 gives 12, while 0 falls back to
        // ovulationOffset, 14 by default.
        int luteal = CalendarPreferences.getInstance().getLutealPhase();
        return luteal > 0 ? luteal : CalendarHelper.ovulationOffset;
    }

    private static List<Calendar> getMonthDays(Calendar monthHead) {
        // startOfDay returns a new calendar at 0:00, so the caller's month head stays untouched.
        Calendar day = CalendarHelper.startOfDay((Calendar) monthHead.clone());
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Read after moving to day 1, so the count is the month's own length, 28 to 31.
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return days;
    }

    /**
     * Predicted periods follow the latest recorded start every cycle length, each lasting the
     * set period days; only days after today are predicted.
     */
    private static boolean isInPredictedPeriod(Calendar day, List<PeriodModel> periods, PeriodManager periodManager) {
        // Only days after today are predicted; today and past days outside recorded periods never
        // count as predicted periods.
        if (periods == null || periods.isEmpty() || !CalendarHelper.isFutureDay(day)) {
            return false;
        }
        Calendar lastStart = periods.get(0).getStartCalendar();
        int cycle = periodManager.getCycleLength();
        int mensDays = periodManager.getMensDays();
        if (lastStart == null || cycle <= 0 || mensDays <= 0) {
            return false;
        }
        // Take cycle 28 and mensDays 5. Offsets 28 to 32 and 56 to 60 are predicted, but 33 is
        // not, since 33 % 28 = 5. Offsets below one cycle fall in the recorded period's own cycle
        // and are never predicted. Offset 672 (24 cycles) is still predicted, but 700 (25 cycles)
        // is not.
        int offset = CalendarHelper.daysBetweenSigned(lastStart, day);
        if (offset < cycle) {
            return false;
        }
        return offset / cycle <= MAX_PREDICTED_CYCLES && offset % cycle < mensDays;
    }

    /** The first period start (recorded or predicted) after the day; null when none is known. */
    private static Calendar getNextStart(Calendar day, List<PeriodModel> periods, PeriodManager periodManager) {
        // With no periods there is no next start, so buildModel leaves the day at status 0.
        if (periods == null || periods.isEmpty()) {
            return null;
        }
        Calendar next = null;
        // Recorded starts strictly after the day are checked first. The earliest of them is kept,
        // whatever the list order.
        for (PeriodModel period : periods) {
            Calendar start = period.getStartCalendar();
            if (start != null && CalendarHelper.daysBetweenSigned(day, start) > 0
                    && (next == null || start.before(next))) {
                next = start;
            }
        }
        if (next != null) {
            return next;
        }
        // Otherwise the next start is predicted from the latest recorded start. Offset 30 with
        // cycle 28 gives 30 / 28 = 1, so the start lands (1 + 1) × 28 = 56 days after it.
        Calendar lastStart = periods.get(0).getStartCalendar();
        int cycle = periodManager.getCycleLength();
        if (lastStart == null || cycle <= 0) {
            return null;
        }
        int offset = CalendarHelper.daysBetweenSigned(lastStart, day);
        // A day at or after the 24th predicted start gets no next start, and so no fertile state,
        // because a 25th start is never predicted.
        if (offset / cycle >= MAX_PREDICTED_CYCLES) {
            return null;
        }
        Calendar start = (Calendar) lastStart.clone();
        start.add(Calendar.DAY_OF_YEAR, (offset / cycle + 1) * cycle);
        return start;
    }

    private static int getPregnancyMark(Calendar day, List<PregnancyModel> pregnancies) {
        if (pregnancies == null) {
            return -1;
        }
        // The first pregnancy in list order that matches decides the mark.
        for (PregnancyModel pregnancy : pregnancies) {
            if (pregnancy == null || pregnancy.getCalendarStart() == null) {
                continue;
            }
            Calendar start = pregnancy.getCalendarStart();
            // A pregnancy with no end runs to its due date.
            Calendar end = pregnancy.getCalendarEnd() != null ? pregnancy.getCalendarEnd() : pregnancy.getCalendarYuchan();
            // The start and due-date checks come before the range check, because both days also
            // lie inside the range.
            if (CalendarHelper.isSameDay(start, day)) {
                return CalendarModel.PREGNANCY_START;
            }
            if (pregnancy.getCalendarYuchan() != null && CalendarHelper.isSameDay(pregnancy.getCalendarYuchan(), day)) {
                return CalendarModel.PREGNANCY_YUCHANQI;
            }
            // Any other day from start to end, both days included, gets the in-pregnancy mark.
            if (end != null && CalendarHelper.isInclusiveRange(start, end, day)) {
                return CalendarModel.PREGNANCY_END;
            }
        }
        return -1;
    }
}
