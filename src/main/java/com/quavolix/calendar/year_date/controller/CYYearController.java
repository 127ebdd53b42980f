package com.quavolix.calendar.year_date.controller;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.year_date.model.CYDay;
import com.quavolix.calendar.year_date.model.CYGlobalYearData;
import com.quavolix.calendar.year_date.model.CYMonth;
import com.quavolix.calendar.year_date.model.CYYear;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import calendar.year.YearDataHolder;
import org.greenrobot.eventbus.EventBus;

/**
 * Builds the rows of the year view (CYYearActivity) off the main thread and posts them as a
 * YearDataHolder: one year row followed by its twelve month grids. Each day carries today, future,
 * period and pregnancy flags from the current user's records. loadYear answers with TYPE_DAY,
 * loadPreviousYear (the year before the given one) with TYPE_WEEK, loadNextYear (the year after)
 * with TYPE_MONTH.
 */
public class CYYearController {

    /** Months per grid row of the year list; the activity lays out three months a row. */
    private static final int MONTHS_PER_ROW = 3;

    private static final class Holder {
        private static final CYYearController INSTANCE = new CYYearController();
    }

    public static CYYearController getInstance() {
        return Holder.INSTANCE;
    }

    private CYYearController() {
    }

    /**
     * Months of the first grid row sit right under the year row, so the list scrolls one row
     * further back (to the year row) for them.
     */
    public static boolean hasHeaderOffset(int month) {
        return month >= 1 && month <= MONTHS_PER_ROW;
    }

    /**
     * The given year's rows; dayCount is the list position of the current month when the year is
     * this year, else the position of January.
     */
    public void loadYear(final int year) {
        load(year, YearDataHolder.TYPE_DAY);
    }

    public void loadPreviousYear(int year) {
        load(year - 1, YearDataHolder.TYPE_WEEK);
    }

    public void loadNextYear(int year) {
        load(year + 1, YearDataHolder.TYPE_MONTH);
    }

    private void load(final int year, final int type) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildYear(year);
            }

            @Override
            public void onFinish(Object result) {
                List<CYGlobalYearData> list = result instanceof List ? (List<CYGlobalYearData>) result : new ArrayList<CYGlobalYearData>();
                Calendar today = Calendar.getInstance();
                // Position 0 is the year row, so month m sits at position m.
                int position = today.get(Calendar.YEAR) == year ? today.get(Calendar.MONTH) + 1 : 1;
                EventBus.getDefault().post(new YearDataHolder(type, list, position));
            }
        });
    }

    private List<CYGlobalYearData> buildYear(int year) {
        List<CYGlobalYearData> list = new ArrayList<>();
        List<PeriodModel> periods = null;
        List<PregnancyModel> pregnancies = null;
        try {
            periods = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
            pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CYYear cyYear = new CYYear();
        cyYear.setYear(year);
        CYGlobalYearData yearData = new CYGlobalYearData();
        yearData.setType(CYGlobalYearData.CY_TYPE_YEAR);
        yearData.setYear(cyYear);
        list.add(yearData);

        int weekStyle = CalendarHelper.sundayFirst ? CYMonth.WEEK_START_WITH_SUN : CYMonth.WEEK_START_WITH_MON;
        for (int month = 1; month <= 12; month++) {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(year, month - 1, 1);
            int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<CYDay> dayList = new ArrayList<>(days);
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                CYDay cyDay = CYDay.create(d);
                cyDay.setToday(CalendarHelper.isToday(day));
                cyDay.setFuture(CalendarHelper.isFutureDay(day));
                if (isInPeriod(day, periods)) {
                    cyDay.setPeriod(true);
                    cyYear.setHasPeriod(true);
                }
                if (isInPregnancy(day, pregnancies)) {
                    cyDay.setPregnancy(true);
                    cyYear.setHasPregnancy(true);
                }
                dayList.add(cyDay);
            }
            CYMonth cyMonth = new CYMonth();
            cyMonth.setYear(year);
            cyMonth.setMonth(month);
            cyMonth.setWeekStyle(weekStyle);
            cyMonth.setDayList(dayList);
            cyMonth.fillDrawData();
            CYGlobalYearData monthData = new CYGlobalYearData();
            monthData.setType(CYGlobalYearData.CY_TYPE_MONTH);
            monthData.setMonth(cyMonth);
            list.add(monthData);
        }
        return list;
    }

    private static boolean isInPeriod(Calendar day, List<PeriodModel> periods) {
        if (periods == null) {
            return false;
        }
        for (PeriodModel period : periods) {
            if (CalendarHelper.isInclusiveRange(period.getStartCalendar(), period.getEndCalendar(), day)) {
                return true;
            }
        }
        return false;
    }

    /** A pregnancy without an end runs until its due date, or until today when that is unset. */
    private static boolean isInPregnancy(Calendar day, List<PregnancyModel> pregnancies) {
        if (pregnancies == null) {
            return false;
        }
        for (PregnancyModel pregnancy : pregnancies) {
            Calendar end = pregnancy.getCalendarEnd();
            if (end == null) {
                end = pregnancy.getCalendarYuchan() != null ? pregnancy.getCalendarYuchan() : Calendar.getInstance();
            }
            if (CalendarHelper.isInclusiveRange(pregnancy.getCalendarStart(), end, day)) {
                return true;
            }
        }
        return false;
    }
}
