package com.quavolix.calendar.controller;

import android.content.Context;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Calendar provider controller
 */
public class CalendarProviderController {
    private Context context;

    public static CalendarProviderController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Get calendar records
     *
     * @return
     */
    public List<CalendarRecordModel> getRecords() {
        return RecordLoadController.getInstance().getAllRecords();
    }

    /**
     * 获取经期模式
     *
     * @return
     */
    public int getCycleMode() {
        return CalendarController2.getInstance().getCycleManager().getMode();
    }

    /**
     * 获取当前的怀孕信息
     *
     * @return
     */
    public PregnancyModel getCurrentPregnancy() {
        return getPregnancyOf(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Get the latest pregnancy of the specified user
     *
     * @param userId
     * @return
     */
    public PregnancyModel getPregnancyOf(long userId) {
        List<PregnancyModel> list = CalendarController2.getInstance().getPregnancyManagerById(userId).loadPregnancies();
        return getLatestPregnancy(list);
    }

    /**
     * 获取最近的一个怀孕信息
     *
     * @param modelList 怀孕信息数组
     * @return
     */
    public PregnancyModel getLatestPregnancy(List<PregnancyModel> modelList) {
        // Null or empty input gives null, never an exception.
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }
        //Sort so that the latest pregnancy is the last element
        Collections.sort(modelList);
        // Sorts the caller's list in place by PregnancyModel's natural order, so the caller sees
        // the new order afterwards.
        return modelList.get(modelList.size() - 1);
    }

    /**
     * 获取最近的体重记录
     *
     * @return
     */
    public double getLatestWeight() {
        // 0 stands for no usable weight.
        double weight = 0;
        try {
            CalendarRecordModel wModel = getWeightRecordOutsidePregnancy();
            if (wModel == null) {
                return weight;
            }
            // A null or non-numeric weight throws, and the catch leaves the result at 0.
            weight = Double.valueOf(wModel.getmWeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weight;
    }

    /**
     * 获取最近的但符合条件的记录
     *
     * @return
     */
    public CalendarRecordModel getWeightRecordOutsidePregnancy() {
        ArrayList<PregnancyModel> pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancies();
        List<CalendarRecordModel> modelList = getRecords();
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }

        // Records come in getRecords order and the first one outside every pregnancy is returned.
        // Its weight value is not checked here.
        for (int i = 0; i < modelList.size(); i++) {
            CalendarRecordModel model = modelList.get(i);

            //If you don't have pregnancy info, return directly.
            if (pregnancies == null || pregnancies.isEmpty())
                return model;

            Calendar date = model.getCalendar();
            boolean isDuring = false;
            for (PregnancyModel pregnancy : pregnancies) {
                //if the date of record is during pregnancy, exclude it.
                Calendar start = pregnancy.getCalendarStart();
                Calendar end = pregnancy.getCalendarEnd();
                // A pregnancy with no end date runs to its getCalendarYuchan date.
                if (end == null) {
                    end = pregnancy.getCalendarYuchan();
                }
                if (CalendarHelper.isInclusiveRange(start, end, date)) {
                    isDuring = true;
                    break;
                }
            }
            if (!isDuring)
                return model;
        }

        return null;
    }

    /**
     * Get the weight record nearest to the specified date
     *
     * @param date
     * @return
     */
    public CalendarRecordModel getNearestWeightRecord(Calendar date) {
        if (date == null) return null;

        CalendarRecordModel prev = null;
        CalendarRecordModel next = null;
        List<CalendarRecordModel> modelList = getWeightRecords();
        if (modelList.isEmpty()) return null;

        for (int i = 0; i < modelList.size(); i++) {
            CalendarRecordModel model = modelList.get(i);
            int days = CalendarHelper.daysBetween(model.getCalendar(), date);

            // days > 0 means the record lies before date, so next ends up as the last record
            // before date and prev as the first one after it. The break needs records in ascending
            // date order, which getAllRecords sorts them into. A record on the same day as date
            // matches neither branch.
            if (days > 0) {
                next = model;
            } else if (days < 0) {
                prev = model;
                break;
            }
        }

        if (next == null) return prev;
        if (prev == null) return next;

        int toNext = CalendarHelper.daysBetween(next.getCalendar(), date);
        int toPrev = CalendarHelper.daysBetween(date, prev.getCalendar());

        // A tie goes to the earlier record. Date day 10 with records on days 7 and 12 gives toNext
        // 3 and toPrev 2, so the day 12 record is returned.
        return toNext <= toPrev ? next : prev;
    }

    /**
     * Get current period cycle
     *
     * @return
     */
    public PeriodCycleModel getCurrentCycle() {
        try {
            PeriodCycleModel model = CalendarController2.getInstance().getCurrentCycle();

            if (model == null)
                return null;

            // Mode 1 returns the stored cycle unchanged; every other mode adjusts it for the
            // current pregnancy.
            if (getCycleMode() != 1) {
                PregnancyModel m = getCurrentPregnancy();
                model = resolveCycleWithPregnancy(model, m);
            }

            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param pregnancyModelList
     * @return
     */
    public PeriodCycleModel getCurrentCycleWithPregnancies(List<PregnancyModel> pregnancyModelList) {
        try {
            PeriodCycleModel model = CalendarController2.getInstance().getCurrentCycle();

            if (model == null)
                return null;

            if (getCycleMode() != 1) {
                // Same as getCurrentCycle, but the pregnancy comes from the given list, which
                // getLatestPregnancy sorts in place.
                PregnancyModel m = getLatestPregnancy(pregnancyModelList);
                model = resolveCycleWithPregnancy(model, m);
            }

            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get the stored cycle containing the specified date
     *
     * @param date
     * @return
     */
    public PeriodCycleModel findCycleOf(Calendar date) {
        if (date == null) return null;

        ArrayList<PeriodCycleModel> cycles = CalendarController2.getInstance().getPeriodCycles();
        if (cycles == null || cycles.isEmpty()) return null;

        PeriodCycleModel model = null;
        for (PeriodCycleModel cycle : cycles) {
            if (CalendarHelper.isBetween(cycle.getStartCalendar(), cycle.getLastDayCalendar(), date)) {
                model = cycle;
                break;
            }
        }
        if (model == null) return null;

        // Only the current cycle is adjusted for pregnancy and the virtual last day.
        if (model.isNowCycle()) {
            if (getCycleMode() != 1) {
                model = resolveCycleWithPregnancy(model, getCurrentPregnancy());
            }
            //On a virtual last day the next predicted cycle starts
            if (CalendarHelper.isSameDay(date, model.getLastDayCalendar()) && model.isVirtualInEnd()) {
                // The predicted cycle starts on the virtual last day itself.
                model = createCycle(model.getLastDayCalendar(), null);
            }
        }
        return model;
    }

    /**
     * Get the cycle on the specified date, adjusted for the current pregnancy
     *
     * @param date
     * @return
     */
    public PeriodCycleModel getCycleOnDate(Calendar date) {
        try {
            // A null date throws here, and the catch turns it into null.
            Calendar nextDay = (Calendar) date.clone();
            nextDay.add(Calendar.DAY_OF_YEAR, 1);
            List<PeriodCycleModel> cycles = getCyclesBetween(date, nextDay);
            if (cycles == null || cycles.isEmpty()) return null;

            for (PeriodCycleModel model : cycles) {
                if (!CalendarHelper.isInclusiveRange(model.getStartCalendar(), model.getLastDayCalendar(), date))
                    continue;

                // In mode 1 the current cycle is skipped and so is every other cycle, because the
                // return below is reached only in other modes; the method then returns null.
                if (model.isNowCycle()) {
                    if (getCycleMode() != 1) {
                        return resolveCycleWithPregnancy(model, getCurrentPregnancy());
                    }
                    continue;
                }

                if (getCycleMode() != 1) {
                    PregnancyModel pm = getCurrentPregnancy();
                    if (pm != null) {
                        Calendar start = model.getStartCalendar();
                        Calendar lastDay = model.getLastDayCalendar();
                        Calendar plStart = model.getPlStartCalendar();
                        Calendar plDay = model.getPlCalendar();
                        Calendar plEnd = model.getPlEndCalendar();
                        //If the pregnancy ended inside this cycle, the period ends on the pregnancy end day
                        if (CalendarHelper.isInclusiveRange(start, lastDay, pm.getCalendarEnd())) {
                            Calendar newStart = cloneCalendar(pm.getCalendarEnd());
                            // getCycleLength returns the period length, so newEnd lands back on
                            // the pregnancy end. End day 20 with 5 period days gives days 16 to
                            // 20.
                            newStart.add(Calendar.DATE, -(getCycleLength() - 1));
                            Calendar newEnd = cloneCalendar(newStart);
                            newEnd.add(Calendar.DATE, getCycleLength() - 1);

                            model = new PeriodCycleModel();
                            model.setStartCalendar(newStart);
                            model.setEndCalendar(newEnd);
                            model.setLastDayCalendar(lastDay);
                            // The new model starts with no fertile dates, and each old date is
                            // copied only if it lies after newEnd.
                            if (CalendarHelper.daysBetween(newEnd, plStart) > 0) {
                                model.setPlStartCalendar(plStart);
                            }
                            if (CalendarHelper.daysBetween(newEnd, plDay) > 0) {
                                model.setPlCalendar(plDay);
                            }
                            if (CalendarHelper.daysBetween(newEnd, plEnd) > 0) {
                                model.setPlEndCalendar(plEnd);
                            }
                        }
                    }
                    return model;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adjust the current period cycle by pregnancy
     *
     * @param model PeriodCycleModel
     * @param m     PregnancyModel
     */
    private PeriodCycleModel resolveCycleWithPregnancy(PeriodCycleModel model, PregnancyModel m) {
        try {
            if (model == null)
                return null;
            //Only the current cycle is adjusted
            if (!model.isNowCycle())
                return model;
            if (m == null)
                return model;

            Calendar cycleStart = model.getStartCalendar();
            Calendar oldCycleEnd = model.getEndCalendar();
            Calendar cycleLastDay = model.getLastDayCalendar();
            //the end day of the pregnancy
            Calendar cycleLast2Day = m.getCalendarEnd();
            //If the pregnancy ended inside this cycle, rebuild the cycle so its period ends on the pregnancy end day
            if (CalendarHelper.isInclusiveRange(cycleStart, cycleLastDay, cycleLast2Day)) {
                //Set model start time
                Calendar start = m.getCalendarEnd();
                start = cloneCalendar(start);
                int periodDay = getCycleLength();
                start.add(Calendar.DATE, -(periodDay - 1));
                // The old ovulation day is passed on, so createCycle keeps it only if it comes
                // after the new period end.
                model = createCycle(start, model.getPlCalendar());

                //Mark as a virtual current cycle
                model.setNowCycle(true);
                model.setVirtualPeriod(true);

                //Keep the original period if the pregnancy ended no later than it
                int days = CalendarHelper.daysBetween(oldCycleEnd, m.getCalendarEnd());
                // A pregnancy end on or before the old period end keeps the stored start and end,
                // and only the fertile window is re-clipped.
                if (days <= 0) {
                    model.setStartCalendar(cycleStart);
                    model.setEndCalendar(oldCycleEnd);
                }

                //Clip the fertile window against the period
                model = clampSaveUpRange(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    private PeriodCycleModel clampSaveUpRange(PeriodCycleModel model) {
        if (model == null) return null;

        //Only when the period reaches into the fertile window
        Calendar endCalendar = model.getEndCalendar();
        Calendar plStart = model.getPlStartCalendar();
        // A period ending on or after the window start gives days >= 0. Example: period ends day 8
        // and the window is days 6 to 15, so the window now starts on day 9, and an ovulation day
        // of 7 or 8 is cleared.
        int days = CalendarHelper.daysBetween(plStart, endCalendar);
        if (days >= 0) {
            Calendar plEnd = cloneCalendar(model.getPlEndCalendar());
            Calendar pl = cloneCalendar(model.getPlCalendar());

            // A null window end counts as fully covered, and all three fertile dates are cleared
            // together.
            if (plEnd == null || CalendarHelper.daysBetween(plEnd, endCalendar) >= 0) {
                //The period covers the whole fertile window
                model.setPlStartCalendar(null);
                model.setPlCalendar(null);
                model.setPlEndCalendar(null);

            } else {
                //The fertile window now starts the day after the period ends
                Calendar startCalendar = cloneCalendar(endCalendar);
                startCalendar.add(Calendar.DAY_OF_MONTH, 1);
                model.setPlStartCalendar(startCalendar);

                if (pl != null && CalendarHelper.daysBetween(pl, endCalendar) >= 0) {
                    //The ovulation day falls inside the period
                    model.setPlCalendar(null);
                }
            }
        }
        return model;
    }


    /**
     * Copy a Calendar object
     *
     * @param cal
     */
    private Calendar cloneCalendar(Calendar cal) {
        if (cal == null) return null;
        return (Calendar) cal.clone();
    }

    /**
     * Get all historical menstrual cycles
     *
     * @return
     */
    public List<PeriodCycleModel> getCyclesForUser() {
        return getCyclesBeforePregnancy(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Cycles of the user that start before the end of the latest pregnancy
     *
     * @param userId
     * @return
     */
    public List<PeriodCycleModel> getCyclesBeforePregnancy(long userId) {
        List<PeriodCycleModel> cycles = CalendarController2.getInstance().getPeriodCyclesFor(userId);
        if (cycles == null || cycles.isEmpty()) return new ArrayList<>();

        //Drop cycles starting at or after the pregnancy end
        PregnancyModel ppm = getPregnancyOf(userId);
        if (ppm != null) {
            Iterator<PeriodCycleModel> iterator = cycles.iterator();
            Calendar start = ppm.getCalendarEnd();
            // Without an end date, the getCalendarYuchan date is the cut-off.
            if (start == null) start = ppm.getCalendarYuchan();
            while (iterator.hasNext()) {
                PeriodCycleModel model = iterator.next();
                int days = CalendarHelper.daysBetween(model.getStartCalendar(), start);
                // A cycle starting on or before the pregnancy end gives days >= 0 and is removed.
                // Only cycles that start after that end remain.
                if (days >= 0) iterator.remove();
            }
        }
        return cycles;
    }

    /**
     * Check whether specified date is overdue
     *
     * @param date
     * @return
     */
    public boolean isDateOverdue(Calendar date) {
        if (date == null) return false;

        try {
            if (CalendarHelper.isSameDay(date, Calendar.getInstance())) {
                return isNowCycleOverdue(getCurrentCycle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if the current cycle is overdue
     *
     * @param model
     * @return
     */
    public boolean isNowCycleOverdue(PeriodCycleModel model) {
        try {
            if (model == null || !model.isNowCycle()) return false;
            Calendar startCalendar = model.getStartCalendar();
            Calendar lastDayCalendar = model.getLastDayCalendar();
            // Only a cycle whose last day is today can be overdue; any other day returns false.
            if (CalendarHelper.isSameDay(Calendar.getInstance(), lastDayCalendar)) {
                //If it is a hand ovulation, judge whether it is at least 14 days from ovulation to today
                if (model.isHandOvulation()) {
                    // On the last day of a cycle with a hand-set ovulation, it is overdue once 14
                    // or more days separate ovulation from today.
                    if (CalendarHelper.daysBetween(model.getPlCalendar(), lastDayCalendar) >= 14) {
                        return true;
                    }
                } else {//natural ovulation
                    //Overdue when the cycle is longer than the cycle length
                    return CalendarHelper.daysBetween(startCalendar, lastDayCalendar) + 1 > this.getDefaultCycleLength();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get cycle length
     *
     * @return
     */
    public int getDefaultCycleLength() {
        return getCycleLengthFor(AccountMateManager.getInstance().getUserId());
    }

    /**
     * 为指定用户获取周期长度
     *
     * @param userId
     * @return
     */
    public int getCycleLengthFor(long userId) {
        return CalendarController2.getInstance().getConfigProvider().getCycleLengthAt(userId);
    }

    /**
     * Get the menstrual length of the current user
     *
     * @return
     */
    public int getCycleLength() {
        // This is the period length in days, not the cycle length; getDefaultCycleLength gives the
        // cycle length.
        return getPeriodDays(AccountMateManager.getInstance().getUserId());
    }

    /**
     * Get the menstrual length of the specified user
     *
     * @param userId
     * @return
     */
    public int getPeriodDays(long userId) {
        return CalendarController2.getInstance().getConfigProvider().getDurationAt(userId);
    }

    /**
     * Get the number of days of the cycle
     *
     * @param model
     * @return
     */
    public int getCycleDayCount(PeriodCycleModel model) {
        // With no model or no start, the user's cycle length stands in for the count.
        if (model == null || model.getStartCalendar() == null) {
            return this.getDefaultCycleLength();
        }
        Calendar lastDay = model.getLastDayCalendar();
        // A missing last day counts up to today.
        if (lastDay == null) {
            lastDay = Calendar.getInstance();
        }
        // On today's last day an overdue cycle leaves out today. Start day 0 and today day 29 give
        // 30 days; with a 28-day cycle the count returned is 29.
        if (CalendarHelper.isSameDay(lastDay, Calendar.getInstance())) { //当是当天的时候，特殊处理  若手动排卵期已超过预计下次月经开始日,默认只显示到预计下次月经开始日的前一天
            if (model.isHandOvulation()) {
                int days = CalendarHelper.daysBetween(model.getPlCalendar(), lastDay) + 1;
                if (days > 14)
                    return CalendarHelper.daysBetween(model.getStartCalendar(), lastDay);
            } else {
                int days = CalendarHelper.daysBetween(model.getStartCalendar(), lastDay) + 1;
                if (days > this.getDefaultCycleLength())
                    return CalendarHelper.daysBetween(model.getStartCalendar(), lastDay);
            }
        }
        return CalendarHelper.daysBetween(model.getStartCalendar(), lastDay) + 1;
    }

    /**
     * Get the current status for the specified date
     *
     * @param date
     * @return
     */
    public PeriodStatus getPeriodStatus(Calendar date) {
        PeriodCycleModel model = getCurrentCycle();
        if (model == null || date == null) return CalendarProviderController.PeriodStatus.NO_MORE;

        Calendar start = model.getStartCalendar();
        Calendar end = model.getEndCalendar();
        Calendar plStart = model.getPlStartCalendar();
        Calendar plEnd = model.getPlEndCalendar();

        //First look at the menstrual cycle
        if (CalendarHelper.isInclusiveRange(start, end, date)) {
            return CalendarProviderController.PeriodStatus.PERIOD;
        }
        //Without a fertile window the day counts as falling chance
        if (plStart == null || plEnd == null) {
            return CalendarProviderController.PeriodStatus.SAVE_DOWN;
        }
        //Determine the time difference between date and plStart
        int offset = CalendarHelper.daysBetween(date, plStart);

        if (offset > 0) {//Scenario before ovulation
            return CalendarProviderController.PeriodStatus.SAVE_UP;
        }
        //Now determine if you are in the ovulation period
        if (CalendarHelper.isInclusiveRange(plStart, plEnd, date)) {
            return CalendarProviderController.PeriodStatus.OVULATION;
        }
        //After the fertile window
        return CalendarProviderController.PeriodStatus.SAVE_DOWN;
    }

    /**
     * Get the day type of the specified date
     *
     * @param date  日历
     * @param model 周期
     * @return 日期标签类型
     */
    public int getDayType(Calendar date, PeriodCycleModel model) {
        if (model == null || date == null) return 0;

        Calendar start = model.getStartCalendar();
        Calendar end = model.getEndCalendar();
        Calendar plStart = model.getPlStartCalendar();
        Calendar plEnd = model.getPlEndCalendar();
        Calendar plDay = model.getPlCalendar();
        boolean isCurrentYear = CalendarHelper.isCurrentYear(date);

        // For a date in the current year, a cycle with a virtual end makes every date return 1,
        // before any range is checked.
        if (isCurrentYear && model.isVirtualInEnd()) {
            return 1;
        }
        //First look at the menstrual cycle
        if (CalendarHelper.isInclusiveRange(start, end, date)) {
            return 1;
        } else if (plStart != null && plEnd != null) {
            //Determine the time difference between date and plStart
            int offset = CalendarHelper.daysBetween(date, plStart);
            if (offset > 0) {//Scenario before ovulation
                return 2;
            } else if (CalendarHelper.isInclusiveRange(plStart, plEnd, date)) {
                if (CalendarHelper.isSameDay(date, plDay)) {
                    return 5;
                } else
                    return 3;
            }
        }
        return 4;
    }

    /**
     * All calendar records sorted by date
     *
     * @return
     */
    public List<CalendarRecordModel> getAllRecords() {
        List<CalendarRecordModel> list = new ArrayList<>();
        list.addAll(CalendarController2.getInstance().getCurrentRecordManager().getRecords());

        //Sort
        CalendarListSorter.sortByCalendar(list, true);
        return list;
    }

    /**
     * Get the weight records
     *
     * @return
     */
    public List<CalendarRecordModel> getWeightRecords() {
        // Oldest first, which getNearestWeightRecord relies on.
        return getValidWeightRecords(false);
    }

    /**
     * Get the weight information in the record without a null and 0 value
     *
     * @param order true to sort newest first
     * @return
     */
    public List<CalendarRecordModel> getValidWeightRecords(boolean order) {
        List<CalendarRecordModel> modelList = getAllRecords();
        List<CalendarRecordModel> result = new ArrayList<>();
        for (CalendarRecordModel model : modelList) {
            try {
                String weightStr = model.getmWeight();
                // Empty strings, non-numeric text (through the catch) and values of zero or below
                // are all left out.
                if (StringUtils.isNotEmpty(weightStr)) {
                    double weight = Double.valueOf(weightStr);
                    if (weight > 0) {
                        result.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // sortByCalendar with false puts the newest first; without order the list stays oldest
        // first as getAllRecords returns it.
        if (order) {
            CalendarListSorter.sortByCalendar(result, false);
        }
        return result;
    }

    /**
     * Estimate the ovulation day from the cycle start and the cycle's last day
     *
     * @return
     */
    public Calendar estimateStartDate(Calendar plCalendar, Calendar lastDay) {
        if (plCalendar == null || lastDay == null) {
            // Both dates are required; the NullPointerException carries a localized message.
            throw new NullPointerException(DynamicLangController.getPluginString(R.string.calendar_CalendarProviderController_string_2));
        }
        Calendar todayCalendar = Calendar.getInstance();
        Calendar start = lastDay;
        int minCycleLength = this.getDefaultCycleLength();

        int offset = CalendarHelper.daysBetween(plCalendar, lastDay);
        // One day is taken off when the gap from plCalendar to lastDay is at least one cycle
        // length and lastDay is today or earlier. The result is 13 days before that day: last day
        // 27 gives 14, or 13 with the extra day.
        if (offset >= minCycleLength && CalendarHelper.daysBetween(lastDay, todayCalendar) >= 0) {
            start = cloneCalendar(lastDay);
            start.add(Calendar.DAY_OF_MONTH, -1);
        }
        start = cloneCalendar(start);
        start.add(Calendar.DATE, -13);

        return start;
    }

    /**
     * Initialize an empty cycle
     *
     * @param start 开始时间
     * @return
     */
    public PeriodCycleModel createCycle(Calendar start, Calendar plStart) {
        return createCycleForUser(start, plStart, AccountMateManager.getInstance().getUserId());
    }

    /**
     * Initialize an empty cycle for the specified user
     *
     * @param start
     * @return
     */
    public PeriodCycleModel createCycleForUser(Calendar start, Calendar plStart, long userId) {
        if (start == null)
            start = Calendar.getInstance();

        PeriodCycleModel model = new PeriodCycleModel();

        Calendar startCalendar = cloneCalendar(start);

        Calendar endCalendar = cloneCalendar(startCalendar);
        endCalendar.add(Calendar.DATE, getPeriodDays(userId) - 1);

        Calendar lastDay = cloneCalendar(start);
        Calendar plCalendar = null;

        int offset;

        boolean isVirtual = false;
        //Ovulation day given after the period end
        if (plStart != null && CalendarHelper.daysBetween(endCalendar, plStart) > 0) {
            // Here plStart is taken as the ovulation day itself. It is used only when it falls
            // after the period end, and the cycle then ends 13 days after it.
            plCalendar = cloneCalendar(plStart);
            //The cycle lasts up to 13 days after ovulation
            lastDay = cloneCalendar(plCalendar);
            lastDay.add(Calendar.DATE, 13);
        } else {
            // Without a usable ovulation day: start day 0, 5 period days and a 28-day cycle give
            // period end day 4, last day 27, and, after the -13 below, ovulation on day 14.
            lastDay.add(Calendar.DATE, getCycleLengthFor(userId) - 1);
            plCalendar = cloneCalendar(lastDay);
        }

        // daysBetween(a, b) is positive when a lies before b, so offset > 0 means the computed
        // last day is already in the past. Example: start day 0, 28-day cycle gives last day 27;
        // on day 33 the offset is 6, the last day moves to today and the cycle is marked virtual
        // at its end.
        offset = CalendarHelper.daysBetween(lastDay, Calendar.getInstance());
        //If the last day is already before today, the cycle is extended virtually to today
        if (offset > 0) {
            lastDay = cloneCalendar(start);
            lastDay.add(Calendar.DATE, CalendarHelper.daysBetween(start, Calendar.getInstance()));
            if (plStart == null) { //without a given ovulation day, it is 14 days before the last day
                plCalendar = cloneCalendar(lastDay);
                plCalendar.add(Calendar.DAY_OF_MONTH, -14);
            }
            isVirtual = true;
        } else {
            if (plStart == null)
                plCalendar.add(Calendar.DATE, -13);
        }

        //Add fertile window
        Calendar plStartCalendar = cloneCalendar(plCalendar);
        // The fertile window runs from 5 days before to 4 days after ovulation, 10 days in all.
        // Ovulation on day 14 gives days 9 to 18.
        plStartCalendar.add(Calendar.DAY_OF_MONTH, -5);

        Calendar plEndCalendar = cloneCalendar(plCalendar);
        plEndCalendar.add(Calendar.DAY_OF_MONTH, 4);


        model.setStartCalendar(startCalendar);
        model.setEndCalendar(endCalendar);
        model.setLastDayCalendar(lastDay);
        model.setPlStartCalendar(plStartCalendar);
        model.setPlCalendar(plCalendar);
        model.setPlEndCalendar(plEndCalendar);
        model.setVirtualInEnd(isVirtual);

        // The window is clipped last, after every date is set, so a window that overlaps the
        // period is cut back to the day after the period ends.
        model = clampSaveUpRange(model);
        return model;
    }

    /**
     * Cycles overlapping the specified range
     *
     * @param start 开始时间
     * @param end   结束时间
     * @return
     */
    public List<PeriodCycleModel> getCyclesBetween(Calendar start, Calendar end) {
        List<PeriodCycleModel> cycles = getCyclesInRangeLegacy(start, end);
        if (cycles == null || cycles.isEmpty()) return new ArrayList<>();

        Iterator<PeriodCycleModel> iterator = cycles.iterator();
        while (iterator.hasNext()) {
            PeriodCycleModel model = iterator.next();
            Calendar s = model.getStartCalendar();
            Calendar e = model.getLastDayCalendar();
            // Drops cycles that start after end or whose last day is before start.
            if (CalendarHelper.daysBetween(end, s) > 0 || CalendarHelper.daysBetween(e, start) > 0) {
                iterator.remove();
            }
        }
        return cycles;
    }


    /**
     * Stored cycles overlapping the range, with a virtual cycle before the earliest one
     * and a predicted cycle after the current one
     *
     * @param start
     * @param end
     * @return
     */
    @Deprecated
    public List<PeriodCycleModel> getCyclesInRangeLegacy(Calendar start, Calendar end) {
        if (start == null || end == null) return new ArrayList<>();

        ArrayList<PeriodCycleModel> array = CalendarController2.getInstance().getPeriodCycles();
        if (array == null || array.isEmpty()) return new ArrayList<>();

        //Sort by time from smallest to largest
        CalendarListSorter.sortByCalendar(array, true);

        //Add a virtual cycle before the earliest stored one
        PeriodCycleModel firstCalItem = new PeriodCycleModel();
        //The earliest stored cycle
        PeriodCycleModel lastItem = array.get(0);

        Calendar emulateStartDate = cloneCalendar(lastItem.getStartCalendar());
        // The virtual cycle starts one full cycle length before the earliest stored start and ends
        // the day before it. Earliest start day 28 with a 28-day cycle and 5 period days gives a
        // period on days 0 to 4, last day 27, ovulation on day 14 and a window on days 9 to 18.
        emulateStartDate.add(Calendar.DATE, -getDefaultCycleLength());    //One cycle length before the earliest cycle start
        Calendar emulateEndDate = cloneCalendar(emulateStartDate);    //Period end of the virtual cycle
        emulateEndDate.add(Calendar.DAY_OF_MONTH, getCycleLength() - 1);

        Calendar plEmulateStart = cloneCalendar(lastItem.getStartCalendar());        //Last day of the virtual cycle
        plEmulateStart.add(Calendar.DAY_OF_MONTH, -1);
        Calendar pl0Date = cloneCalendar(plEmulateStart);
        pl0Date.add(Calendar.DATE, -13);

        Calendar plEmulateStartDate = cloneCalendar(pl0Date);
        plEmulateStartDate.add(Calendar.DATE, -5);

        Calendar plEmulateEndDate = cloneCalendar(pl0Date);
        plEmulateEndDate.add(Calendar.DATE, 4);

        //Move the virtual period to end the day before the range start
        if (CalendarHelper.daysBetween(start, emulateEndDate) > 0) {
            emulateEndDate = cloneCalendar(start);
            emulateEndDate.add(Calendar.DATE, -1);
            emulateStartDate = cloneCalendar(emulateEndDate);
            emulateStartDate.add(Calendar.DATE, -getCycleLength());
        }

        firstCalItem.setStartCalendar(emulateStartDate);
        firstCalItem.setEndCalendar(emulateEndDate);

        firstCalItem.setLastDayCalendar(plEmulateStart);
        firstCalItem.setPlStartCalendar(plEmulateStartDate);
        firstCalItem.setPlCalendar(pl0Date);
        firstCalItem.setPlEndCalendar(plEmulateEndDate);

        // Inserted at index 0 so it is checked before the stored cycles; the list was sorted
        // oldest first above.
        array.add(0, firstCalItem);

        List<PeriodCycleModel> cycles = new ArrayList<PeriodCycleModel>();
        PregnancyModel pm = getCurrentPregnancy();
        //Collect cycles overlapping the range
        for (PeriodCycleModel cycle : array) {
            Calendar ms = cycle.getStartCalendar();
            Calendar me = cycle.getLastDayCalendar();
            // Keeps cycles whose start-to-last-day span overlaps [start, end], counting whole days
            // at both ends.
            if (ms != null && CalendarHelper.daysBetween(start, me) >= 0 && CalendarHelper.daysBetween(ms, end) >= 0) {
                cycle = resolveCycleWithPregnancy(cycle, pm);
                cycles.add(cycle);
            }

            //Add the predicted cycle following the current one
            if (cycle.isNowCycle() && getCycleMode() != 1) {
                Calendar lastDayCalendar = cloneCalendar(me);
                if (!isNowCycleOverdue(cycle)) {
                    lastDayCalendar = cloneCalendar(cycle.getLastDayCalendar());
                    lastDayCalendar.add(Calendar.DATE, 1);
                }
                PeriodCycleModel c = createCycle(lastDayCalendar, null);
                cycles.add(c);
            }
        }

        return cycles;
    }

    /**
     * 加载满足时间范围的，非孕期的记录
     *
     * @param start        开始时间
     * @param end          结束时间
     * @param excludeToday drop the current cycle
     * @return
     */
    public List<PeriodCycleModel> getCyclesInRangeFiltered(Calendar start, Calendar end, boolean excludeToday) {
        List<PeriodCycleModel> array = getCyclesNotAfterPregnancy(excludeToday);

        Iterator<PeriodCycleModel> iterator = array.iterator();
        while (iterator.hasNext()) {
            PeriodCycleModel model = iterator.next();
            Calendar s = model.getStartCalendar();
            Calendar e = model.getLastDayCalendar();
            // Unlike getCyclesBetween, only cycles lying wholly inside [start, end] are kept.
            if (CalendarHelper.daysBetween(s, start) > 0 || CalendarHelper.daysBetween(end, e) > 0) {
                iterator.remove();
            }
        }
        return array;
    }


    /**
     * @param excludeToday drop the current cycle
     * @return
     */
    public List<PeriodCycleModel> getCyclesNotAfterPregnancy(boolean excludeToday) {
        List<PeriodCycleModel> cycles = CalendarController2.getInstance().getPeriodCycles();
        if (cycles == null || cycles.isEmpty()) return new ArrayList<>();

        // Newest first, so a current cycle can only be at index 0.
        CalendarListSorter.sortByCalendar(cycles, false);
        if (excludeToday) {
            PeriodCycleModel model = cycles.get(0);
            if (model.isNowCycle()) {//排除当前记录
                cycles.remove(0);
            }
        }

        //Keep only cycles starting before the end of the current pregnancy
        PregnancyModel model = getCurrentPregnancy();
        if (model == null) return cycles;

        Calendar start = model.getCalendarEnd();
        if (start == null)
            start = model.getCalendarYuchan();

        List<PeriodCycleModel> result = new ArrayList<PeriodCycleModel>();
        for (PeriodCycleModel cycle : cycles) {
            Calendar calendar = cycle.getStartCalendar();
            // The cut-off is the pregnancy end, or the getCalendarYuchan date when there is no
            // end.
            if (CalendarHelper.isDayBefore(calendar, start)) {
                result.add(cycle);
            }
        }

        return result;
    }

    /**
     * Cycles in the range starting from the current cycle
     *
     * @param start
     * @param end
     * @return
     */
    public List<PeriodCycleModel> getCyclesInRangeAdjusted(Calendar start, Calendar end) {
        List<PeriodCycleModel> cycles = getCyclesInRangeLegacy(start, end);
        if (cycles == null || cycles.isEmpty()) return new ArrayList<PeriodCycleModel>();
        // Mode 1 keeps the whole list.
        if (getCycleMode() == 1) return cycles;
        //Drop cycles before the current one
        Iterator<PeriodCycleModel> iterator = cycles.iterator();
        while (iterator.hasNext()) {
            PeriodCycleModel model = iterator.next();
            // Leading non-current cycles are removed up to the first current one; with no current
            // cycle the list ends up empty.
            if (!model.isNowCycle()) {
                iterator.remove();
            } else {
                break;
            }
        }

        return cycles;
    }

    /**
     * 判断经期是否包含在孕期时间周期内
     *
     * @param model 经期模型
     * @return 包含返回true，否则返回false
     */
    public boolean isCycleInPregnancy(PeriodCycleModel model, PregnancyModel pm) {
        if (model == null) return false;
        return isRangeOverlappingPregnancy(model.getStartCalendar(), model.getLastDayCalendar(), pm);
    }

    /**
     * 判断时间范围是否和孕期有重叠或者覆盖
     *
     * @param start
     * @param end
     * @param pm
     * @return
     */
    public boolean isRangeOverlappingPregnancy(Calendar start, Calendar end, PregnancyModel pm) {
        if (pm == null) return false;
        Calendar pms = pm.getCalendarStart();
        Calendar pme = pm.getCalendarEnd();
        if (pme == null) pme = pm.getCalendarYuchan();
        // The four checks cover both partial overlaps and full containment in either direction.
        return CalendarHelper.isInclusiveRange(pms, pme, start)
                || CalendarHelper.isInclusiveRange(pms, pme, end)
                || CalendarHelper.isInclusiveRange(start, end, pms)
                || CalendarHelper.isInclusiveRange(start, end, pme);
    }

    /**
     * 获取当前数据位于周期的哪个位置
     *
     * @param date   当前数据
     * @param cycles 周期数组
     * @return 当前数据的标签类型
     */
    public int getDayCategory(Calendar date, List<PeriodCycleModel> cycles) {
        if (cycles == null || cycles.isEmpty()) return -2;
        //Baby day
        if (CalendarController2.getInstance().getCurrentPregnancyManager().isDateInPregnancy(date)) {
            return 5;
        }

        for (PeriodCycleModel model : cycles) {
            Calendar monthcalendar = model.getStartCalendar();    //周期开始日
            Calendar lastcalendar = model.getLastDayCalendar();    //周期最后一天

            // The first cycle whose span contains date decides; later cycles are not checked.
            if (CalendarHelper.isInclusiveRange(monthcalendar, lastcalendar, date)) {
                //经期状态
                if (CalendarHelper.isInclusiveRange(model.getStartCalendar(), model.getEndCalendar(), date)) {
                    return 2;
                }
                //Fertile window
                else if (CalendarHelper.isInclusiveRange(model.getPlStartCalendar(), model.getPlEndCalendar(), date)) {
                    //判断是否是排卵日
                    if (CalendarHelper.isSameDay(date, model.getPlCalendar())) {
                        return 3;
                    }
                    return 1;
                }
                //Any other day of the cycle
                else {
                    return 0;
                }
            }
        }
        return -2;
    }

    /**
     * Gets the current status of today's period cycle
     *
     * @return
     */
    public int getTodayStatus() {
        PeriodCycleModel model = getCurrentCycle();
        if (model == null) return -2;
        Calendar today = Calendar.getInstance();
        // Same codes as getDayCategory: 2 for the period, 1 for the fertile window, 0 otherwise,
        // and -2 with no current cycle.
        if (CalendarHelper.isInclusiveRange(model.getStartCalendar(), model.getEndCalendar(), today)) {
            return 2;
        } else if (CalendarHelper.isInclusiveRange(model.getPlStartCalendar(), model.getPlEndCalendar(), today)) {
            return 1;
        }
        return 0;
    }

    public String getUserBirthdayTime() {
        return CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
    }

    public float getUserHeight() {
        return CalendarController2.getInstance().getConfigProvider().getUserHeight();
    }


    /**
     * Day offset of the cycle; for hand-set ovulation, the days from the cycle start to 14 days after ovulation
     *
     * @param model 周期
     * @return 相对数
     */
    public int getCycleOffset(PeriodCycleModel model) {
        // With a hand-set ovulation the offset runs from the start to 14 days after ovulation.
        // Start day 0 and ovulation day 14 give 28.
        if (model != null && model.isHandOvulation()) {
            Calendar plCalendar = (Calendar) model.getPlCalendar().clone();
            plCalendar.add(Calendar.DAY_OF_YEAR, 14);
            return CalendarHelper.daysBetween(model.getStartCalendar(), plCalendar);
        }
        // Otherwise the offset is the current period manager's cycle length.
        return CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
    }

    /**
     * 获取周期开始时间
     *
     * @param cycle PeriodCycleModel
     * @return The start time of the specified period cycle
     */
    public Calendar getCycleStart(PeriodCycleModel cycle) {
        return cycle != null ? cycle.getStartCalendar() : null;
    }

    /**
     * Get the end time of the specified period cycle
     *
     * @param cycle 周期
     * @return
     */
    public Calendar getCycleEnd(PeriodCycleModel cycle) {
        return cycle != null ? cycle.getEndCalendar() : null;
    }

    /**
     * Get the ovulation date of the specified cycle
     *
     * @param cycle 周期
     * @return 排卵日数据
     */
    public Calendar getOvulationDate(PeriodCycleModel cycle) {
        return cycle != null ? cycle.getPlCalendar() : null;
    }


    /**
     * Gets the start time of the cycle at the specified index
     *
     * @param index
     * @return
     */
    public Calendar getCycleStartAt(int index) {
        PeriodCycleModel model = getCycleAtIndex(index);
        if (model == null) return null;
        return model.getStartCalendar();
    }


    /**
     * Gets the last day of the cycle at the specified index
     *
     * @param index
     * @param virtual false to step back one day when the last day is virtual
     * @return
     */
    public Calendar getCycleLastDayAt(int index, boolean virtual) {
        PeriodCycleModel model = getCycleAtIndex(index);
        if (model == null)
            return null;
        Calendar calendar = model.getLastDayCalendar();
        // Pass false to step back one day from a virtual last day.
        if (!virtual && model.isVirtualInEnd()) {
            calendar.add(Calendar.DATE, -1);
        }
        return calendar;
    }


    /**
     * Gets the end time of the cycle at the specified index
     *
     * @param index
     * @return
     */
    public Calendar getCycleEndAt(int index) {
        PeriodCycleModel model = getCycleAtIndex(index);
        if (model == null) return null;
        return model.getEndCalendar();
    }

    /**
     * Gets the ovulation date of the cycle at the specified index
     *
     * @param index
     * @return
     */
    public Calendar getOvulationDateAt(int index) {
        PeriodCycleModel model = getCycleAtIndex(index);
        if (model == null) return null;
        return model.getPlCalendar();
    }

    /**
     * The first fertile-window day from today on: today when it lies in the current cycle's
     * window, else the first window start after today among the current cycle and the two
     * predicted after it. Today when no cycle has a window ahead.
     */
    public Calendar getFirstDangerDayInFuture() {
        Calendar today = Calendar.getInstance();
        for (int index = 0; index <= 2; index++) {
            PeriodCycleModel model = getCycleAtIndex(index);
            if (model == null) continue;
            if (CalendarHelper.isInclusiveRange(model.getPlStartCalendar(), model.getPlEndCalendar(), today)) {
                return today;
            }
            if (model.getPlStartCalendar() != null && CalendarHelper.isAfterDay(model.getPlStartCalendar(), today)) {
                return cloneCalendar(model.getPlStartCalendar());
            }
        }
        return today;
    }

    /**
     * Gets the cycle of the specified index
     *
     * @param index
     * @return
     */
    public PeriodCycleModel getCycleAtIndex(int index) {
        ArrayList<PeriodCycleModel> cycles = CalendarController2.getInstance().getPeriodCycles();
        CalendarListSorter.sortByCalendar(cycles, false);

        if (cycles == null || cycles.isEmpty()) return null;
        PeriodCycleModel first = null;
        List<PeriodCycleModel> array = new ArrayList<PeriodCycleModel>();
        //Separate the current cycle from the past cycles
        for (int i = 0; i < cycles.size(); i++) {
            PeriodCycleModel m = cycles.get(i);
            if (m.isNowCycle())
                first = m;
            else {
                array.add(m);
            }
        }

        // Returns null when no stored cycle is marked as current.
        if (index == 0) {//Index is 0, directly returns the current period cycle
            return first;
        }

        // Past cycles are sorted newest first, so -1 is the most recent past cycle and -n the nth
        // back.
        if (index < 0) {//Negative indexes count back through past cycles
            int count = array.size();
            index = Math.abs(index) - 1;
            if (index >= count) {//Not enough past cycles
                return null;
            }
            return array.get(index);
        }
        if (first == null) return null;

        index = index - 1;

        //Predict future cycles from the current cycle's last day
        Calendar calendar = first.getLastDayCalendar();
        // A virtual last day is today, and the next cycle starts on it, so one day is added only
        // for a real last day. Current last day 27 with a 28-day cycle: index 1 starts on day 28
        // and index 2 on day 56.
        if (!first.isVirtualInEnd())
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, getDefaultCycleLength() * index);

        PeriodCycleModel model = createCycle(calendar, null);
        return model;
    }

    /**
     * Get the ovulation date of the specified cycle。
     * If none is set, it is estimated from the cycle's start and last day。
     *
     * @param model
     * @return
     */
    public Calendar getOvulationOrEstimate(PeriodCycleModel model) {
        if (model == null) throw new NullPointerException(DynamicLangController.getPluginString(R.string.calendar_CalendarProviderController_string_1));
        Calendar calendar = model.getPlCalendar();
        // The estimate is given the cycle start as its first argument.
        if (calendar == null)
            calendar = estimateStartDate(model.getStartCalendar(), model.getLastDayCalendar());
        return calendar;
    }

    /**
     * Cycles outside any pregnancy, marking those that follow a pregnancy
     *
     * @return
     */
    public ArrayList<PeriodCycleOutsidePregnancyModel> getOutsidePregnancyCycles(boolean excludeToday) {
        ArrayList<PeriodCycleModel> array = CalendarController2.getInstance().getPeriodCycles();
        ArrayList<PeriodCycleOutsidePregnancyModel> result = new ArrayList<PeriodCycleOutsidePregnancyModel>();
        if (array == null || array.isEmpty()) return result;
        for (PeriodCycleModel model : array) {
            result.add(new PeriodCycleOutsidePregnancyModel(model));
        }

        ArrayList<PregnancyModel> pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancies();

        if (pregnancies == null || pregnancies.isEmpty()) {
            if (excludeToday) {
                Iterator<PeriodCycleOutsidePregnancyModel> iterator = result.iterator();
                while (iterator.hasNext()) {
                    PeriodCycleOutsidePregnancyModel model = iterator.next();
                    if (model.isNowCycle()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            return result;
        }

        for (PregnancyModel pm : pregnancies) {
            Calendar ps = pm.getCalendarStart();
            Calendar pe = pm.getCalendarEnd();
            if (pe == null)
                pe = pm.getCalendarYuchan();

            Iterator<PeriodCycleOutsidePregnancyModel> iterator = result.iterator();
            while (iterator.hasNext()) {
                PeriodCycleOutsidePregnancyModel model = iterator.next();
                // With excludeToday the current cycle is removed during the first pregnancy pass,
                // before any marking.
                if (excludeToday && model.isNowCycle()) {
                    iterator.remove();
                    continue;
                }

                Calendar ms = model.getStartCalendar();
                Calendar me = model.getLastDayCalendar();
                //The cycle starts before the pregnancy end
                if (CalendarHelper.daysBetween(pe, ms) > 0) {
                    int index = result.indexOf(model);
                    if (index > 0) {
                        PeriodCycleOutsidePregnancyModel preview = result.get(index - 1);
                        Calendar ps1 = preview.getStartCalendar();
                        if (CalendarHelper.daysBetween(ps1, pe) > 0)
                            model.setPregnancyNext(true);
                    } else {
                        model.setPregnancyNext(true);
                    }
                }
                //Drop cycles overlapping the pregnancy
                if (CalendarHelper.isInclusiveRange(ps, pe, ms)
                        || CalendarHelper.isInclusiveRange(ps, pe, me)
                        || CalendarHelper.isInclusiveRange(ms, me, ps)
                        || CalendarHelper.isInclusiveRange(ms, me, pe)) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Cycles wrapped as outside-pregnancy models, marking those that follow a pregnancy
     *
     * @return
     */
    public ArrayList<PeriodCycleOutsidePregnancyModel> getCyclesOutsidePregnancy(boolean excludeToday) {
        ArrayList<PeriodCycleOutsidePregnancyModel> result = new ArrayList<PeriodCycleOutsidePregnancyModel>();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -180);
        Calendar end = Calendar.getInstance();
        List<PeriodCycleModel> array = null;
        if (end == null) {
            array = new ArrayList<PeriodCycleModel>();
        } else {
            array = CalendarController2.getInstance().getPeriodCycles();
            Iterator<PeriodCycleModel> iterator = array.iterator();
            while (iterator.hasNext()) {
                PeriodCycleModel m = iterator.next();
                Calendar s = m.getStartCalendar();
                Calendar e = m.getLastDayCalendar();
                if (CalendarHelper.daysBetween(end, s) > 0 || CalendarHelper.daysBetween(e, start) > 0) {
                    iterator.remove();
                }
            }

            if (!array.isEmpty())
                array = CalendarController2.getInstance().getPeriodCycles();
        }

        if (array == null || array.isEmpty()) return result;
        for (PeriodCycleModel model : array) {
            result.add(new PeriodCycleOutsidePregnancyModel(model));
        }

        ArrayList<PregnancyModel> pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancies();

        if (pregnancies == null || pregnancies.isEmpty()) {
            if (excludeToday) {
                Iterator<PeriodCycleOutsidePregnancyModel> iterator = result.iterator();
                while (iterator.hasNext()) {
                    PeriodCycleOutsidePregnancyModel model = iterator.next();
                    if (model.isNowCycle()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            return result;
        }

        for (PregnancyModel pm : pregnancies) {
            Calendar pe = pm.getCalendarEnd();
            if (pe == null)
                pe = pm.getCalendarYuchan();

            Iterator<PeriodCycleOutsidePregnancyModel> iterator = result.iterator();
            while (iterator.hasNext()) {
                PeriodCycleOutsidePregnancyModel model = iterator.next();
                if (excludeToday && model.isNowCycle()) {
                    iterator.remove();
                    continue;
                }

                Calendar ms = model.getStartCalendar();
                //The cycle starts before the pregnancy end
                if (CalendarHelper.daysBetween(pe, ms) > 0) {
                    int index = result.indexOf(model);
                    if (index > 0) {
                        PeriodCycleOutsidePregnancyModel preview = result.get(index - 1);
                        Calendar ps1 = preview.getStartCalendar();
                        if (CalendarHelper.daysBetween(ps1, pe) > 0)
                            model.setPregnancyNext(true);
                    } else {
                        model.setPregnancyNext(true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * value is the number the status stands for, and label is the display text getStr returns.
     */
    public static enum PeriodStatus {
        NO_MORE(0, "未知"),//暂无信息
        PERIOD(1, "月经期"),//月经期
        SAVE_UP(2, "怀孕几率上升期"),//怀孕几率上升期
        OVULATION(3, "易孕期"),//易孕期
        SAVE_DOWN(4, "怀孕几率下降期");//怀孕几率下降期

        private int value;
        private String label;

        PeriodStatus(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getStr() {
            return this.label;
        }

        public int getValue() {
            return this.value;
        }
    }


    /**
     * The holder class is loaded on the first getInstance call, and the JVM runs its static
     * initializer once even under concurrent calls.
     */
    private static class InstanceHolder {
        static CalendarProviderController INSTANCE = new CalendarProviderController();
    }

    /**
     * Private so that getInstance is the only way to get the controller.
     */
    private CalendarProviderController() {
        this.context = AppContextHolder.getContext();
    }
}
