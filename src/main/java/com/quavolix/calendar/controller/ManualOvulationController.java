/*
 * Works out ovulation days, cycle boundaries and cycle status for one user, and keeps that user's
 * manual-ovulation marks on calendar records. The single instance reads the static userId that the
 * latest getInstance call wrote, and uses it to fetch the period, record and pregnancy managers
 * from CalendarController2. A manual ovulation is a CalendarRecordModel flagged through
 * setmManualOvulation(1), cleared with 0. Range lookups return the first flagged record whose day
 * falls inside the range. Cycle bounds combine the current period, the next period found by
 * findLaterPeriod, and getDefaultOvulationCalendar as fallback. executeWithDialog runs a caller's
 * background step, may ask for confirmation, clears the returned record, then reports through
 * OvulationCallback.
 */
package com.quavolix.calendar.controller;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;

import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarUtil;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.calendar.util.date.DateUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手动排卵控制器
 */
public class ManualOvulationController {
    /**
     * Used only in the elapsed-time log at the end of fixErrorData.
     */
    private static final String TAG = "ManualOvulationController";
    /**
     * Flagged records loaded lazily by getRecordCache; null means not loaded yet. It is not tied
     * to userId and nothing here refreshes it after a flag change, so it keeps the first loaded
     * list until clearRecordCache runs.
     */
    private List<CalendarRecordModel> recordCache = null;
    /**
     * Guards the load and reset of recordCache.
     */
    private final Object lock = new Object();

    /**
     * offset排卵天对比今天的天数
     *
     * @param offset   排卵天在周期中的位置
     * @param cycleLen 周期长度
     * @param today    起始时间
     */
    private int shiftedDayDiff(int offset, int cycleLen, Calendar today) {
        // Clones today so the caller's Calendar is not moved, then steps cycleLen -
        // ovulationOffset - offset days ahead. For cycleLen 28, offset 3 and an ovulationOffset of
        // 14, the target lies 11 days after today, so 11 is returned.
        Calendar target = (Calendar) today.clone();
        target.add(Calendar.DAY_OF_YEAR, cycleLen - CalendarHelper.ovulationOffset - offset);
        return CalendarHelper.daysBetween(today, target);
    }

    /**
     * Always reads the cached list, unlike findRecordTime, which checks the optimized-query switch
     * first.
     */
    private long findRecordTimeBetweenMillis(long begin, long end) {
        List<CalendarRecordModel> list = getRecordCache();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(begin);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        return findFirstRecordInRange(start, endCal, list);
    }

    private long findRecordTime(Calendar start, Calendar end) {
        // With optimized queries the cached list is reused; otherwise the record manager is asked
        // for a fresh list on every call.
        List<CalendarRecordModel> list = RecordLoadController.getInstance().isOptimizedQuery() ? getRecordCache() : CalendarController2.getInstance().getRecordManagerById(userId).getManualOvulationRecords();
        return findFirstRecordInRange(start, end, list);
    }

    /**
     * Returns the millis of the first record in list order whose day lies inclusively between
     * start and end, or -1 when the list is empty or nothing matches.
     */
    private long findFirstRecordInRange(Calendar start, Calendar end, List<CalendarRecordModel> list) {
        if (SafeValues.getInstance().isListEmpty(list)) {
            return -1;
        }
        // An end after today is pulled back to the start of today, so future records are never
        // matched. Only the local reference changes; the caller's end Calendar is untouched.
        if (DateUtil.getInstance().daysBetween(Calendar.getInstance(), end) > 0) {
            end = DateUtil.getInstance().cloneStartOfDay(Calendar.getInstance());
        }
        for (CalendarRecordModel model : list) {
            if (CalendarHelper.isInclusiveRange(start, end, model.getCalendar())) {
                return model.getCalendar().getTimeInMillis();
            }
        }
        return -1;
    }

    /**
     * 记录日是否恰好位于其后一个周期开始前的默认排卵偏移处
     */
    private boolean isFirstDayAfterPeriodStart(
            long recordMillis) {
        // True only when the record day is exactly ovulationOffset days before the start of the
        // next period. When no later period exists, the default ovulation calendar stands in for
        // that start. Non-positive millis give false.
        if (recordMillis > 0) {
            PeriodManager periodManager = CalendarController2.getInstance()
                    .getPeriodManagerById(userId);
            Calendar todayCal = Calendar.getInstance();

            Calendar recordCal = Calendar.getInstance();
            recordCal.setTimeInMillis(recordMillis);

            PeriodModel periodModel = periodManager
                    .findLaterPeriod(recordCal);
            Calendar pregnancyEndTime = null;
            if (periodModel != null) {
                pregnancyEndTime = periodModel.getStartCalendar();
            } else {
                // Fallback when no later period exists: the projected next-cycle date from
                // getDefaultOvulationCalendar. It may be null, which yields false below.
                pregnancyEndTime = getDefaultOvulationCalendar();
            }
            if (pregnancyEndTime != null
                    && CalendarHelper.daysBetween(recordCal, pregnancyEndTime) == CalendarHelper.ovulationOffset) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flag on the record for that day, asking the record manager to get or create it.
     * Non-positive times are ignored.
     */
    final void clearManualOvulationAt(long afterTime) {
        if (afterTime > 0) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(afterTime);
            clearManualOvulation(CalendarController2.getInstance()
                    .getRecordManagerById(userId).getOrCreateRecord(startTime));
        }
    }

    /**
     * Serves both as the cache name and as the key inside that cache.
     */
    private static final String popFlagKey = "MANUALOVULATION_POP_FLAG_MODIFY";
    /**
     * Shared by every caller because there is one instance. Each getInstance call overwrites it,
     * and all later manager lookups use the value written last.
     */
    private static long userId = 0;

    /*
     * 静态内部类单例
     */
    private static class SingletonHolder {
        /**
         * Created on first access to the holder class; JVM class initialisation makes that
         * creation happen once.
         */
        private static ManualOvulationController instance = new ManualOvulationController();
    }

    private ManualOvulationController() {
    }

    public static ManualOvulationController getInstance() {
        // Resets userId to the signed-in account before returning the instance. Inner calls that
        // go through getInstance() therefore switch back to the account user, even after
        // getInstance(id) chose another one.
        long currentId = AccountMateManager.getInstance().getUserId();
        return getInstance(currentId);
    }

    public static ManualOvulationController getInstance(long id) {
        userId = id;
        return SingletonHolder.instance;
    }

    /**
     * 排卵回调接口
     */
    public interface OvulationCallback {
        /**
         * 后台执行
         *
         * @return 返回执行结果
         */
        Object onExecute();

        /**
         * 最终执行
         *
         * @param result 是否已清除手动排卵记录
         */
        void onDo(boolean result);

        /**
         * 取消执行
         */
        void cancel();
    }


    /**
     * Defaults to false when saveOvulationPopFlag has never stored a value. That save runs as a
     * background task, so a read right after it may still see the old value.
     */
    public boolean isPopFlagModified() {
        return CacheWrapper.getInstance().getCache(popFlagKey).getBoolean(popFlagKey, false);
    }

    /**
     * True when some pregnancy has ended with the baby out, that end lies before both compareTime
     * and today, and no period is recorded after it. Any exception, such as a null list, is caught
     * and gives false.
     */
    public boolean hasPendingPregnancyEnd(List<PregnancyModel> list, Calendar compareTime) {
        try {
            Calendar now = Calendar.getInstance();
            for (int i = 0; i < list.size(); i++) {
                PregnancyModel model = list.get(i);
                Calendar pregnancyEnd = model.getCalendarEnd();
                boolean hasOut = model.isBabyOut() && pregnancyEnd != null;
                // Skips pregnancies without an end or not yet ended, and those whose end is not
                // before the compared day.
                if (!hasOut || !DateUtil.getInstance().isBeforeDay(pregnancyEnd, compareTime)
                        || !DateUtil.getInstance().isBeforeDay(pregnancyEnd, now)) {
                    continue;
                }
                // Only the first qualifying pregnancy with no later period is needed to answer
                // true.
                boolean isHasPeriod = CalendarController2.getInstance().getPeriodManagerById(userId).findLaterPeriod(pregnancyEnd) != null;
                if (!isHasPeriod) {   //孕期结束时间后没有经期
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks whether an ovulation day falls in the gap after a finished pregnancy. The gap runs
     * from the pregnancy end to the next period start, cut short by the start of the pregnancy one
     * index earlier in the list. Pregnancies with no later period are skipped, and errors give
     * false.
     */
    public boolean hasOvulationAfterPregnancy(List<PregnancyModel> list, @NonNull Calendar ovulation) {
        try {
            Calendar now = Calendar.getInstance();
            for (int i = 0; i < list.size(); i++) {
                PregnancyModel model = list.get(i);
                Calendar pregnancyEnd = model.getCalendarEnd();
                boolean hasOut = model.isBabyOut() && pregnancyEnd != null;
                if (!hasOut || !DateUtil.getInstance().isBeforeDay(pregnancyEnd, ovulation)
                        || !DateUtil.getInstance().isBeforeDay(pregnancyEnd, now)) {
                    continue;
                }
                PeriodModel simulatePeriod = CalendarController2.getInstance()
                        .getPeriodManagerById(userId).findLaterPeriod(pregnancyEnd);
                if (simulatePeriod == null) {
                    continue;
                }
                Calendar startCalendar = Calendar.getInstance();
                Calendar simulatePeriodStart = simulatePeriod.getStartCalendar();
                // The element at i-1 is taken as the pregnancy that follows this one. Example:
                // next period starts on day 40 and that pregnancy starts on day 30, so the window
                // ends on day 30.
                int index = i - 1;
                if (index >= 0) {
                    PregnancyModel pendingEndPregnancy = list.get(index);
                    Calendar nextPregnancyStart = pendingEndPregnancy.getCalendarStart();
                    startCalendar.setTimeInMillis(Math.min(simulatePeriodStart.getTimeInMillis(),
                            nextPregnancyStart.getTimeInMillis()));
                } else {
                    startCalendar.setTimeInMillis(simulatePeriodStart.getTimeInMillis());
                }
                // Inclusive on both ends, so an ovulation on the pregnancy end day or on the
                // window's last day still counts.
                if (CalendarHelper.isInclusiveRange(pregnancyEnd, startCalendar, ovulation)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Nullable
    @WorkerThread
    public Calendar getDefaultOvulationCalendar() {
        // Uses the user's cycle duration as the cycle length.
        return getOvulationCalendarByDays(CalendarController2.getInstance().getPeriodManagerById(userId).getDuration());
    }

    /**
     * 获取特定周期的默认排卵日
     */
    @Nullable
    @WorkerThread
    public Calendar getOvulationCalendarByDays(int cycleDays) {
        // Stays null when there is no current period, and the method then returns null.
        Calendar ovulationCal = null;
        PeriodModel currentPeriod = CalendarController2.getInstance()
                .getPeriodManagerById(userId).getCurrentModel();
        if (currentPeriod != null) {
            Calendar startCal = currentPeriod.getStartCalendar();
            Calendar endCal = currentPeriod.getEndCalendar();
            Calendar todayCal = Calendar.getInstance();
            // Searches from the current period's end up to today. This call goes through
            // getInstance() and so resets userId to the account user.
            long recordTime = ManualOvulationController.getInstance()
                    .findRecordTimeByMillis(endCal.getTimeInMillis());
            if (recordTime > 0) {
                Calendar recordTimeCal = Calendar.getInstance();
                recordTimeCal.setTimeInMillis(recordTime);
                // The record is at most ovulationOffset days old. Record plus ovulationOffset is
                // then the expected next cycle start; an older record makes the date today.
                if (CalendarHelper.daysBetween(recordTimeCal, todayCal) <= CalendarHelper.ovulationOffset) {
                    ovulationCal = (Calendar) recordTimeCal.clone();
                    ovulationCal.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                } else {
                    ovulationCal = Calendar.getInstance();
                }
            } else {
                // No record: the date is the period start plus cycleDays. Example with start day 0
                // and cycleDays 28: today day 10 gives day 28, while today day 30 gives passDays
                // 30 > 28, so the date is today.
                int passDays = CalendarHelper.daysBetween(startCal,
                        Calendar.getInstance());
                if (passDays > cycleDays) {
                    ovulationCal = Calendar.getInstance();
                } else {
                    ovulationCal = (Calendar) startCal.clone();
                    ovulationCal.add(Calendar.DAY_OF_YEAR, cycleDays);
                }
            }

        }
        return ovulationCal;

    }

    /**
     * Returns [0] current period start, [1] next period start and [2] current period end. Without
     * a current period, [0] is today and [2] is today plus the period length. Without a later
     * period, [1] is the default ovulation calendar, or today when that is null.
     */
    public Calendar[] getCycleCalendars(long currentMillis) {

        Calendar[] calendars = new Calendar[3];
        Calendar requestCal = Calendar.getInstance();
        requestCal.setTimeInMillis(currentMillis);
        PeriodManager periodManager = CalendarController2.getInstance()
                .getPeriodManagerById(userId);
        // 当前周期
        PeriodModel periodModel = null;
        List<PeriodModel> periodList = periodManager.getPeriodList();
        // Takes the first period in list order whose start is on or before the requested day;
        // entries with no start are ignored.
        for (PeriodModel periodModelTemp : periodList) {
            if (periodModelTemp.getStartCalendar() != null && DateUtil.getInstance().isAfterDayInclusive(requestCal, periodModelTemp.getStartCalendar(), true)) {
                periodModel = periodModelTemp;
                break;
            }
        }
        PeriodModel pregnancyPeriodModel = periodManager.findLaterPeriod(requestCal);
        Calendar pregnancyEndTime = null;
        if (periodModel != null) {
            calendars[0] = periodModel.getStartCalendar();
            calendars[2] = periodModel.getEndCalendar();
        } else {
            calendars[0] = Calendar.getInstance();
            calendars[2] = (Calendar) calendars[0].clone();
            // Fallback end: today plus the configured period length, e.g. 5 days after today for a
            // length of 5.
            calendars[2].add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance()
                    .getPeriodManagerById(userId).getPeriodLength());
        }
        if (pregnancyPeriodModel != null) {
            pregnancyEndTime = pregnancyPeriodModel.getStartCalendar();
            calendars[1] = pregnancyEndTime;
        } else {
            pregnancyEndTime = getDefaultOvulationCalendar();
            calendars[1] = pregnancyEndTime == null ?
                    Calendar.getInstance() : pregnancyEndTime;
        }
        return calendars;
    }

    /**
     * 获取周期时间,孕期结束晚于当前周期开始时按孕期结束构造虚拟经期
     *
     * @return 长度为3的数组, [0]本周开始月经, [1]本周下一次月经, [2]本周经期结束
     */

    public Calendar[] getCycleCalendarsWithPregnancy(long currentMillis) {
        // Same slots as getCycleCalendars, but a pregnancy end later than the current period start
        // replaces the current period. The replacement is a virtual period ending on the pregnancy
        // end day.
        Calendar[] calendars = new Calendar[3];
        Calendar requestCal = Calendar.getInstance();
        requestCal.setTimeInMillis(currentMillis);
        PeriodManager periodManager = CalendarController2.getInstance().getPeriodManagerById(userId);

        // 当前周期
        PeriodModel periodModel = null;
        List<PeriodModel> periodList = periodManager.getPeriodList();
        for (PeriodModel periodModelTemp : periodList) {
            if (periodModelTemp.getStartCalendar() != null && DateUtil.getInstance().isAfterDayInclusive(requestCal, periodModelTemp.getStartCalendar(), true)) {
                periodModel = periodModelTemp;
                break;
            }
        }

        ArrayList<PregnancyModel> pregnancyModels = CalendarController2.getInstance().getPregnancyManagerById(userId).getPregnancies();
        Calendar pregnancyCal = CalendarController2.getInstance().getPregnancyManagerById(userId).getEarliestEndDateIn(pregnancyModels);
        // Applies when there is no real current period, or the earliest pregnancy end is after its
        // start.
        if (pregnancyCal != null && (periodModel == null || pregnancyCal.after(periodModel.getStartCalendar()))) {
            Calendar startCalendar = (Calendar) pregnancyCal.clone();
            // Start = end - periodLength + 1, so the virtual period covers exactly periodLength
            // days. Example: length 5, end day 100, start day 96.
            startCalendar.add(Calendar.DAY_OF_YEAR, -periodManager.getPeriodLength() + 1);
            periodModel = new PeriodModel(startCalendar, (Calendar) pregnancyCal.clone());
            periodModel.setVirtualPeriod(true);
        }
        PeriodModel pregnancyPeriodModel = periodManager.findLaterPeriod(requestCal);
        Calendar pregnancyEndTime;
        // Slot [1] is filled before [0] because the fallback below derives the cycle start from
        // it.
        if (pregnancyPeriodModel != null) {
            pregnancyEndTime = pregnancyPeriodModel.getStartCalendar();
            calendars[1] = pregnancyEndTime;
        } else {
            pregnancyEndTime = getDefaultOvulationCalendar();
            calendars[1] = pregnancyEndTime == null ? Calendar.getInstance() : pregnancyEndTime;
        }
        if (periodModel != null) {
            calendars[0] = periodModel.getStartCalendar();
            calendars[2] = periodModel.getEndCalendar();
        } else {
            // No period at all: start is the next-cycle date minus the cycle duration, and end is
            // that start plus the period length.
            calendars[0] = (Calendar) calendars[1].clone();
            calendars[0].add(Calendar.DAY_OF_YEAR, -CalendarController2.getInstance().getPeriodManagerById(userId).getDuration());
            calendars[2] = (Calendar) calendars[0].clone();
            calendars[2].add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodLength());
        }
        return calendars;
    }

    /**
     * 获取手动排卵日相对默认排卵日的偏移天数
     */
    public int getManualOvulationOffset() {
        // Returned unchanged when there is no period data or no manual record since the first
        // period start.
        int ov_offset = CalendarHelper.ovulationOffset;
        Calendar start = CalendarController2.getInstance().getPeriodManagerById(userId).getFirstStart();
        if (start != null) {
            Calendar defaultOvulation = getDefaultOvulationCalendar();
            long startTime = findRecordTimeByMillis(start.getTimeInMillis());
            if (startTime > 0) { // 手动排卵
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(startTime);
                // Days from the manual record to the default calendar, which is a next-cycle date.
                // The result lines up with ovulationOffset: a record exactly ovulationOffset days
                // before that date returns ovulationOffset.
                ov_offset = DateUtil.getInstance().daysBetween(startCal,
                        defaultOvulation);
            }
        }
        return ov_offset;
    }

    /**
     * 计算当前所处阶段及距离排卵日的天数
     *
     * @return 长度为2的数组, 第0位代表状态(0安全期,1危险期,2经期,3排卵日)，第1位代表天数
     */
    public int[] getPregnancyPreStatus(Context mContext) {
        // Slot 0 holds the state code, slot 1 a day count; both start at 0.
        int[] result = new int[2];
        PeriodModel currentPeriod = CalendarController2.getInstance()
                .getPeriodManagerById(userId).getCurrentModel();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();

        // Without a current period, both bounds stay at now, so the elapsed days below come to 0.
        if (currentPeriod != null) {
            calendarStart = currentPeriod.getStartCalendar();
            calendarEnd = currentPeriod.getEndCalendar();
        }
        // Signed days elapsed since the current period began.
        int days = CalendarHelper.daysBetweenSigned(calendarStart,
                Calendar.getInstance());
        // Counted as the period while its end is unset or fewer than periodLength days have
        // passed; slot 1 then holds the elapsed days.
        if (!CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet()
                || days < CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodLength()) {
            // 当前是生理期
            result[0] = 2;
            result[1] = days;
            Logger2.info("PregnancyPre ", days + " ->PERIOD ");
        } else {
            int dangerDays = 0;
            // Looks for a manual record between the period end and today. If one exists, the
            // ovulation day is that record's distance from the period start.
            long recordTime = ManualOvulationController.getInstance()
                    .findRecordTimeByMillis(calendarEnd.getTimeInMillis());
            if (recordTime > 0) {
                Calendar recordTimeCal = Calendar.getInstance();
                recordTimeCal.setTimeInMillis(recordTime);
                dangerDays = DateUtil.getInstance().daysBetween(calendarStart,
                        recordTimeCal);
            } else {
                // 默认排卵日
                dangerDays = CalendarController2.getInstance().getPeriodManagerById(userId).getDuration() - CalendarHelper.ovulationOffset;
            }
            if (days < dangerDays) {
                // 危险期,显示剩余天数
                result[0] = 1;
                result[1] = dangerDays - days;
                Logger2.info("PregnancyPre ", days + " ->DANGER " + dangerDays);
            } else if (days == dangerDays) {
                // 排卵日
                result[0] = 3;
                result[1] = 0;
                Logger2.info("PregnancyPre ", days + " ->OVULATORY " + dangerDays);
            } else {
                // 安全期
                result[0] = 0;
                result[1] = 0;
                Logger2.info("PregnancyPre ", days + " ->SAVE " + dangerDays);
            }
        }
        return result;
    }

    @WorkerThread
    public Calendar getCurrentOvulationCalendar() {
        // Same as getOvulationCalendarAt for the current moment.
        return getOvulationCalendarAt(Calendar.getInstance());
    }

    @WorkerThread
    public Calendar getOvulationCalendarAt(Calendar time) {
        // Returns null without period data. A manual record since the first start is returned if
        // it is on or after time. Otherwise the default ovulation of this cycle, then of the next
        // cycle, is returned, whichever comes first on or after time; null if neither does.
        PeriodManager periodManager = CalendarController2.getInstance().getPeriodManagerById(userId);
        Calendar startCal = periodManager.getFirstStart();
        if (startCal == null) {
            return null;
        }
        long recordTime = findRecordTimeByMillis(startCal.getTimeInMillis());
        if (recordTime > 0) {   // 手动排卵
            Calendar startRecord = Calendar.getInstance();
            startRecord.setTimeInMillis(recordTime);
            int daysSinceDr = CalendarHelper.daysBetween(startRecord, time);
            if (DateUtil.getInstance().isAfterDayInclusive(startRecord, time, true)) {
                return startRecord;
            }
        }
        Calendar defaultOv = getDefaultOvulationCalendar();
        if (defaultOv != null) {
            Calendar startAS = (Calendar) defaultOv.clone();
            // The default calendar is a next-cycle date, so stepping back ovulationOffset days
            // gives this cycle's ovulation.
            startAS.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
            if (DateUtil.getInstance().isAfterDayInclusive(startAS, time, true)) {
                return startAS;
            }
            Calendar endAS = (Calendar) defaultOv.clone();
            // Adding one duration before subtracting the offset lands on the following cycle's
            // ovulation. Example with 28 and 14: default day 28 gives day 14 first, then day 42.
            endAS.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodManagerById(userId).getDuration());
            endAS.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
            if (DateUtil.getInstance().isAfterDayInclusive(endAS, time, true)) {
                return endAS;
            }
        }
        return null;
    }

    /**
     * 获取距离下次排卵日的天数
     */
    @WorkerThread
    public int getDaysToOvulation() {
        int dayToOvulation;
        // Uses getInstance(), so userId reverts to the account user first. The result is days from
        // today to the next ovulation that getCurrentOvulationCalendar finds.
        Calendar ovulationCal = ManualOvulationController.getInstance().getCurrentOvulationCalendar();
        dayToOvulation = CalendarHelper.daysBetween(Calendar.getInstance(), ovulationCal);
        return dayToOvulation;
    }

    /**
     * 根据日期计算距离排卵日的天数
     *
     * @param today
     * @return 无经期数据时返回-1
     */
    @WorkerThread
    public int calcCycleOffset(Calendar today) {
        // -1 covers both a null day and the absence of any period data.
        if (today == null) {
            return -1;
        }
        int ov_offset = -1;
        CalendarController2 controller = CalendarController2.getInstance();
        List<PeriodModel> periodList = CalendarController2.getInstance().getPeriodManagerById(userId)
                .getPeriodList();
        int duration = CalendarController2.getInstance().getPeriodManagerById(userId)
                .getDuration();
        int periodLength = CalendarController2.getInstance().getPeriodManagerById(userId)
                .getPeriodLength();
        if (!controller.getPeriodManagerById(userId).hasData()) {
            return ov_offset;
        }

        // While today has not passed the end returned by getFirstEnd, the answer comes from the
        // next cycle's boundaries and its manual or default ovulation. Otherwise it is projected
        // from the current period by calcDayInCycle.
        boolean isLastPeriod = CalendarHelper.daysBetween(today,
                controller.getPeriodManagerById(userId).getFirstEnd()) >= 0;
        if (isLastPeriod) {
            Calendar[] calendars = getInstance().getCycleBoundaries(today.getTimeInMillis());
            long rt0 = getInstance().findRecordTimeBetweenCalendars(calendars[0], calendars[1]);
            // The day passes as lastPeriodEnd and the next cycle start as startCurCycle, so the
            // result counts days from that day to ovulation.
            ov_offset = calcDaysSinceOvulation(today, rt0, calendars[1]);
        } else {
            PeriodModel current = CalendarController2.getInstance()
                    .getPeriodManagerById(userId).getCurrentModel();
            Calendar startCal = current.getStartCalendar();
            Calendar endCal = current.getEndCalendar();
            ov_offset = calcDayInCycle(periodList, duration, periodLength,
                    today, startCal, endCal);
        }
        return ov_offset;
    }

    private int calcDayInCycle(List<PeriodModel> periodList, int duration,
                               int periodLength, Calendar day, Calendar lastPeriodCal,
                               Calendar endCal) {
        // A copy, so moving it never alters the current period's start.
        Calendar nextPeriodCal = (Calendar) lastPeriodCal.clone();
        Calendar todayCal = Calendar.getInstance();
        int passDays = CalendarHelper.daysBetween(nextPeriodCal, todayCal);
        // A null end passes 0, which findRecordTimeByMillis turns into -1, i.e. no record.
        long recordTime = getInstance().findRecordTimeByMillis(
                (endCal == null) ? 0 : endCal.getTimeInMillis());
        int ovulationOffSet = CalendarHelper.ovulationOffset;
        int offset;
        int extraCycle;
        int cyclePass;
        boolean recordPassed;
        if (recordTime > 0) {
            // 存在手动排卵记录,以记录日反推周期起点
            Calendar recordCal = Calendar.getInstance();
            recordCal.setTimeInMillis(recordTime);
            int recordPassDays = CalendarHelper.daysBetween(recordCal, todayCal);
            // Once more than ovulationOffset days have passed since the record, the current cycle
            // is running long.
            recordPassed = recordPassDays > CalendarHelper.ovulationOffset;
            if (nextPeriodCal == null) {
                nextPeriodCal = Calendar.getInstance();
            }
            nextPeriodCal.setTimeInMillis(recordCal.getTimeInMillis());
            // Rebuilds the cycle start from the record: record + ovulationOffset - duration.
            // Example: record on day 50, offset 14, duration 28 gives day 36.
            nextPeriodCal.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - duration);
            int periodCount = CalendarHelper.daysBetween(nextPeriodCal, day);
            if (recordPassDays <= CalendarHelper.ovulationOffset) {
                // Record not yet past: the day is split into whole cycles and a remainder.
                // periodCount 31 with duration 28 gives offset 3 and extraCycle 1. A negative
                // count gives a negative remainder, which goes to the non-period branch below.
                offset = periodCount % duration;
                extraCycle = periodCount / duration;
                cyclePass = duration;
            } else {
                // This cycle has stretched to today, so its length is the days from the rebuilt
                // start to today. Days inside it keep offset = periodCount. The ovulation index
                // then uses the record's age, so it falls on the record.
                cyclePass = CalendarHelper.daysBetween(nextPeriodCal, todayCal);
                if (periodCount < cyclePass) {
                    ovulationOffSet = CalendarUtil.daysBetween(recordCal, todayCal);
                    offset = periodCount % cyclePass;
                    extraCycle = 0;
                } else {
                    // Days beyond the stretched cycle count in normal durations. The extra 1
                    // accounts for the stretched cycle itself.
                    periodCount -= cyclePass;
                    extraCycle = (periodCount / duration) + 1;
                    offset = periodCount % duration;
                    cyclePass = duration;
                }
            }
        } else {
            if (passDays > duration) { // 超过周期结束
                // More than one duration has passed with no record, so the cycle is assumed to
                // have started one duration before today.
                nextPeriodCal = Calendar.getInstance();
                nextPeriodCal.add(Calendar.DAY_OF_YEAR, -duration);
            }
            int periodCount = CalendarHelper.daysBetween(nextPeriodCal, day);
            offset = periodCount % duration;
            extraCycle = (periodCount / duration);
            cyclePass = duration;
            recordPassed = false;
        }
        int currentCycleOffset;
        // A remainder inside the first periodLength days lands in a period.
        if (offset >= 0 && offset < periodLength) {
            // 在经期天数范围内
            if (extraCycle <= 0
                    && (periodList.size() <= 0 || periodList.get(0).getEndCalendar() != null)
                    && (passDays > periodLength || !CalendarHelper.isSameDay(day, nextPeriodCal))) {
                // The normal cycle maths is kept only in these cases: the first projected cycle;
                // period data empty or its first entry has an end; and the cycle older than
                // periodLength or the day not its start. Other period days use shiftedDayDiff.
                currentCycleOffset = calcOffsetInCycle(offset, extraCycle, cyclePass, duration,
                        ovulationOffSet, nextPeriodCal, day, recordPassed);
            } else {
                currentCycleOffset = shiftedDayDiff(offset, duration, day);
            }
        } else {
            currentCycleOffset = calcOffsetInCycle(offset, extraCycle, cyclePass, duration,
                    ovulationOffSet, nextPeriodCal, day, recordPassed);
        }
        return currentCycleOffset;
    }

    /**
     * Gives days from lastPeriodEnd to the next ovulation. The ovulation is the manual record, or
     * the next cycle start minus ovulationOffset. 0 means today and a positive value lies ahead.
     */
    private int calcDaysSinceOvulation(Calendar lastPeriodEnd, long rt0, Calendar startCurCycle) {
        Calendar ovulationCal = Calendar.getInstance();
        if (rt0 > 0) {
            ovulationCal.setTimeInMillis(rt0);
        } else {
            ovulationCal = (Calendar) startCurCycle.clone();
            ovulationCal.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
        }
        int passDays = CalendarHelper.daysBetween(lastPeriodEnd, ovulationCal);
        if (passDays == 0) {
            return 0;
        } else if (passDays > 0) {
            return passDays;
        }
        // That ovulation has passed, so the cycle that begins at startCurCycle is checked. Its
        // manual record or default ovulation is used, and -1 returned when that day is not after
        // the cycle's own start.
        Calendar[] calendars = getInstance().getCycleBoundaries(startCurCycle.getTimeInMillis());
        long rt = getInstance().findRecordTimeBetweenCalendars(calendars[0], calendars[1]);
        Calendar recordTime = Calendar.getInstance();
        if (rt > 0) {   // 手动排卵记录有效
            recordTime.setTimeInMillis(rt);
        } else {        // 使用默认排卵日
            recordTime = (Calendar) calendars[1].clone();
            recordTime.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
        }
        return CalendarHelper.daysBetween(calendars[0], recordTime) > 0 ? CalendarHelper.daysBetween(lastPeriodEnd, recordTime) : -1;
    }

    private int calcOffsetInCycle(int mod, int extraCycle, int prevCycleOffset, int duration,
                                  int ovulationOffSet, Calendar startCal, Calendar day, boolean hasRecord) {
        // Ovulation's index within a cycle of length prevCycleOffset. For 28 and 14 it is index
        // 14, and a remainder equal to it returns 0.
        int previousDaysActive = (prevCycleOffset - ovulationOffSet);
        if (mod == previousDaysActive) {
            return 0;
        } else if (mod < previousDaysActive) {
            if (extraCycle > 0 && hasRecord) {
                startCal = Calendar.getInstance();
                // With a passed record and later cycles, counting restarts from today instead of
                // the moved cycle start.
                startCal.add(Calendar.DAY_OF_YEAR, extraCycle * prevCycleOffset
                        - ovulationOffSet);
            } else {
                // Ovulation still ahead in this cycle: start + (extraCycle + 1) × length -
                // ovulationOffSet. Example: 28, 14, extraCycle 0 and remainder 10 give start + 14,
                // i.e. 4 days away.
                startCal.add(Calendar.DAY_OF_YEAR, (extraCycle + 1)
                        * prevCycleOffset - ovulationOffSet);
            }
            return CalendarHelper.daysBetween(day, startCal);
        } else {
            if (extraCycle > 0 && hasRecord) {
                startCal = Calendar.getInstance();
                startCal.add(Calendar.DAY_OF_YEAR, extraCycle * prevCycleOffset);
            } else {
                // startCal is changed in place, which is safe because calcDayInCycle hands in its
                // own copy.
                startCal.add(Calendar.DAY_OF_YEAR, (extraCycle + 1) * prevCycleOffset);
            }
            // Ovulation already passed: the target is the next cycle's ovulation, using
            // CalendarHelper.ovulationOffset rather than the parameter. Example: remainder 20 with
            // 28 and 14 gives start + 42, 22 days away.
            startCal.add(Calendar.DAY_OF_YEAR, duration - CalendarHelper.ovulationOffset);
            return CalendarHelper.daysBetween(day, startCal);
        }
    }

    @WorkerThread
    public long findRecordTimeByMillis(long time) {
        Calendar requestCal = Calendar.getInstance();
        requestCal.setTimeInMillis(time);
        Calendar todayCal = Calendar.getInstance();
        // Non-positive times and days on or after today give -1, so the search covers the
        // requested day up to today.
        if (time <= 0 || DateUtil.getInstance().isAfterDayInclusive(requestCal, todayCal, true)) {
            return -1;
        }

        return findRecordTime(requestCal, todayCal);
    }

    @WorkerThread
    public long findRecordTimeBetweenMillis2(long start, long end) {
        // Both bounds are moved to the start of their day, and the search always uses the cached
        // list.
        if (start <= 0 || end <= 0) {
            return -1;
        }
        return findRecordTimeBetweenMillis(DateUtil.getInstance().startOfDay(start), DateUtil.getInstance().startOfDay(end));
    }

    @WorkerThread
    public long findRecordTimeBetweenCalendars(Calendar calendar, Calendar todayCal) {
        // Either null bound gives -1; otherwise the switch in findRecordTime picks the cached or a
        // fresh list.
        if (calendar == null || todayCal == null) {
            return -1;
        }
        return findRecordTime(calendar, todayCal);
    }

    @WorkerThread
    public long findRecordTimeOfCycle(long time) {
        // Searches from this cycle's start to the next cycle's start, both found by
        // getCycleBoundaries.
        Calendar[] calendars = this.getCycleBoundaries(time);
        return findRecordTime(calendars[0], calendars[1]);
    }

    /**
     * 获取周期开始,结束时间
     *
     * @return 长度为2的数组, 第0位代表开始时间，第1位代表结束时间
     */
    public Calendar[] getCycleBoundaries(long time) {
        // Slot 0 is the current period start, or today if none. Slot 1 is the next period start,
        // else the default calendar, else today.
        Calendar[] calendars = new Calendar[2];
        Calendar requestCal = Calendar.getInstance();
        requestCal.setTimeInMillis(time);
        PeriodManager periodManager = CalendarController2.getInstance().getPeriodManagerById(userId);
        // 当前周期
        PeriodModel periodModel = null;
        List<PeriodModel> periodList = periodManager.getPeriodList();
        for (PeriodModel periodModelTemp : periodList) {
            if (periodModelTemp.getStartCalendar() != null && DateUtil.getInstance().isAfterDayInclusive(requestCal, periodModelTemp.getStartCalendar(), true)) {
                periodModel = periodModelTemp;
                break;
            }
        }
        PeriodModel pregnancyPeriodModel = periodManager.findLaterPeriod(requestCal);
        Calendar pregnancyEndTime = null;
        if (periodModel != null) {
            // 本周期开始时间
            calendars[0] = periodModel.getStartCalendar();
        } else {
            calendars[0] = Calendar.getInstance();
        }
        if (pregnancyPeriodModel != null) { // 下周期开始时间
            pregnancyEndTime = pregnancyPeriodModel.getStartCalendar();
            calendars[1] = pregnancyEndTime;
        } else {
            pregnancyEndTime = getDefaultOvulationCalendar();
            calendars[1] = (pregnancyEndTime == null) ?
                    Calendar.getInstance() : pregnancyEndTime;
        }
        return calendars;
    }


    public boolean isAbnormalCycle(long time) {
        Calendar[] calendars = this.getCycleBoundaries(time);
        if (calendars[0] != null && calendars[1] != null) {
            // Example: with a duration of 28, a gap of 56 days or more between the two bounds is
            // reported as abnormal.
            int daySpace = CalendarUtil.daysBetween(calendars[0], calendars[1]);
            if (daySpace >= CalendarController2.getInstance().getPeriodManagerById(userId).getDuration() * 2) {
                return true;
            }
        }
        return false;
    }

    public boolean isManualOvulationRecord(CalendarRecordModel model) {
        if (model != null) {
            // A null model counts as not manual.
            return model.isManualOvulationByDay();
        }
        return false;
    }

    @WorkerThread
    public void applyManualOvulation(CalendarRecordModel oldModel, long newTime) {
        // Clears the flag on the record at newTime first, then sets oldModel. If both steps touch
        // the same stored record, the set runs last and wins.
        clearManualOvulationAt(newTime);
        setManualOvulation(oldModel);
    }

    @WorkerThread
    private List<CalendarRecordModel> getRecordCache() {
        // The load happens at most once per reset, even when several worker threads ask at the
        // same time.
        synchronized (lock) {
            if (recordCache == null) {
                recordCache = CalendarController2.getInstance().getRecordManagerById(userId).getManualOvulationRecords();
            }
        }
        return recordCache;
    }

    public void clearRecordCache() {
        synchronized (lock) {
            // The next getRecordCache call reloads from the record manager for the current userId.
            recordCache = null;
        }
    }

    @WorkerThread
    public void setManualOvulation(@NonNull CalendarRecordModel model) {
        if (model != null) {
            // Persists through the record manager but leaves recordCache as loaded.
            model.setmManualOvulation(1);
            CalendarController2.getInstance().getRecordManagerById(userId)
                    .updateRecord(model);
        }
    }

    /**
     * 保存排卵弹窗标记
     */
    public void saveOvulationPopFlag(final boolean popEnable) {
        // Writes and saves the flag on a background task. Nothing happens on finish, so callers
        // get no completion signal.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                AbstractQuavolixCache lastListenCache = CacheWrapper.getInstance().getCache(
                        popFlagKey);
                lastListenCache.put(popFlagKey, popEnable);
                lastListenCache.save();
                return null;
            }

            @Override
            public void onFinish(Object result) { // 完成

            }
        });
    }

    public void showConfirm(Activity activity, String alert,
                            ManualOvulationController.OvulationCallback callback) {
        // Always asks for confirmation, so a null activity means nothing happens and the callback
        // is never called.
        executeWithDialog(activity, alert, callback, true);
    }

    /**
     * 后台代理手动执行排卵变更， 代理完成后的回调操作依赖 show参数控制
     */
    public void executeWithDialog(final Activity activity, final String alert,
                                  final OvulationCallback callback, final boolean show) {
        // With no callback, or a dialog requested without an activity, nothing runs and no
        // callback method fires.
        if (callback == null) {
            return;
        }
        if (show && activity == null) {
            return;
        }
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                long time = -1;
                try {
                    // onExecute must return a Long of millis. A null or other type throws on the
                    // cast, and that is caught, leaving -1.
                    time = (long) callback.onExecute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return time;
            }

            @Override
            public void onFinish(Object result) { // 完成
                final long time;
                if (result instanceof Long) {
                    time = (Long) result;
                } else {
                    // Any non-Long result is treated as 0, which reports onDo(false).
                    time = 0;
                }
                if (time > 0) { // 手动排卵
                    if (show) {
                        Calendar alertCal = Calendar.getInstance();
                        alertCal.setTimeInMillis(time);
                        String alertMessage = "";
                        try {
                            // The alert text is a format string whose placeholder receives the
                            // formatted date. If formatting fails, the dialog shows an empty
                            // message.
                            String dateString = DateFormatUtil.formatDate(alertCal);
                            alertMessage = String.format(alert, dateString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                                DynamicLangController.getPluginString(R.string.calendar_ManualOvulationController_string_4),
                                alertMessage);
                        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_ManualOvulationController_string_5));
                        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_ManualOvulationController_string_6));
                        confirmDialog
                                .setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                                    @Override
                                    public void onOk() {
                                        // OK clears the flag at that time on a background task,
                                        // then calls onDo(true). onDo(true) is sent even if the
                                        // clear threw, because that exception is caught.
                                        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                                            @Override
                                            public Object onExcute() {
                                                try {
                                                    clearManualOvulationAt(time);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return null;
                                            }

                                            @Override
                                            public void onFinish(Object result) { // 完成
                                                try {
                                                    callback.onDo(true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancle() {
                                        try {
                                            // Cancel leaves the record as it is and only notifies
                                            // the callback.
                                            callback.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        confirmDialog.show();
                    } else {
                        // Without a dialog, the record is cleared at once and onDo(true) follows.
                        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                try {
                                    clearManualOvulationAt(time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) { // 完成
                                try {
                                    callback.onDo(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {    // 无需手动排卵
                    try {
                        // Non-positive time: nothing to clear, so onDo(false) is called straight
                        // away.
                        callback.onDo(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public void showOvulationPrompt(final Activity activity, boolean inPregnanceCycle,
                                    final OvulationCallback callback) {
        String alert;
        // Chooses the alert text by whether the pregnancy cycle applies. Both paths show a
        // confirmation dialog.
        if (inPregnanceCycle) {
            alert = DynamicLangController.getPluginString(R.string.calendar_ManualOvulationController_string_1);
        } else {
            alert = DynamicLangController.getPluginString(R.string.calendar_ManualOvulationController_string_2);
        }
        executeWithDialog(activity, alert, callback, true);
    }

    @WorkerThread
    public void clearManualOvulation(@NonNull CalendarRecordModel model) {
        if (model != null) {
            // Persists through the record manager but does not reset recordCache.
            model.setmManualOvulation(0);
            CalendarController2.getInstance().getRecordManagerById(userId)
                    .updateRecord(model);
        }
    }


    @WorkerThread
    public void removeManualOvulation(long time) {
        if (time <= 0) {
            return;
        }
        // Finds a flagged record in the cycle that contains time. It then clears the first
        // same-day record in a freshly loaded list, not the cached one.
        long recordTime = findRecordTimeOfCycle(time);
        if (recordTime > 0) {   // 存在手动排卵记录
            Calendar requestCal = Calendar.getInstance();
            requestCal.setTimeInMillis(recordTime);
            List<CalendarRecordModel> list = CalendarController2.getInstance().getRecordManagerById(userId).getManualOvulationRecords();
            if (SafeValues.getInstance().isListEmpty(list)) {
                return;
            }
            for (CalendarRecordModel model : list) { // 清除同一天的第一条记录
                if (CalendarHelper.daysBetween(requestCal, model.getCalendar()) == 0) {
                    clearManualOvulation(model);
                    break;
                }
            }
        }
    }

    /**
     * 清除与经期、孕期冲突的手动排卵记录
     */
    @WorkerThread
    public synchronized void fixErrorData() {
        // Read again at the end to log how long the repair took.
        long startTime = System.currentTimeMillis();
        List<CalendarRecordModel> list = getRecordCache();
        if (SafeValues.getInstance().isListEmpty(list)) {
            return;
        }
        Calendar nowCalendar = Calendar.getInstance();
        List<CalendarRecordModel> compareList = new ArrayList<>();
        for (CalendarRecordModel model : list) {
            // Only records on or before today are checked; future records are never cleared here.
            if (model != null && model.getCalendar() != null && DateUtil.getInstance().daysBetween(model.getCalendar(), nowCalendar) >= 0) {
                compareList.add(model);
            }
        }
        if (SafeValues.getInstance().isListEmpty(compareList)) {
            return;
        }
        List<PeriodModel> periodList = CalendarController2.getInstance().getPeriodManagerById(userId)
                .getPeriodList();
        // A set, so a record matched by several rules below is collected once.
        Set<CalendarRecordModel> deleteList = new HashSet<CalendarRecordModel>();
        // With no period data, every checked record is cleared.
        if (SafeValues.getInstance().isListEmpty(periodList)) { // 不存在经期数据
            for (CalendarRecordModel model : compareList) {
                if (model != null) {
                    deleteList.add(model);
                }
            }
        } else {
            // 检查相邻2个经期之间的记录
            for (int i = periodList.size() - 1; i >= 0; i--) {
                PeriodModel model = periodList.get(i);
                PeriodModel modelNext = null;
                if (i > 0) {
                    modelNext = periodList.get(i - 1);
                }
                if (model != null && modelNext != null) {

                    long start = DateUtil.getInstance().startOfDay(model.getEndCalendar().getTimeInMillis());
                    long end = DateUtil.getInstance().startOfDay(modelNext.getStartCalendar().getTimeInMillis());
                    List<CalendarRecordModel> tempList = new ArrayList<>();
                    for (CalendarRecordModel record : compareList) {
                        long time = record.getCalendar().getTimeInMillis();
                        // Strictly between this period's end and the next one's start, only the
                        // first record in list order is kept. Three records in one gap lose two.
                        if (time > start && time < end) {
                            tempList.add(record);
                        }
                    }
                    if (tempList.size() > 1) {
                        for (int i1 = 0; i1 < tempList.size(); i1++) {
                            if (i1 != 0) {
                                deleteList.add(tempList.get(i1));
                            }
                        }
                    }
                }
                if (model != null) {    //经期内的记录
                    long start = DateUtil.getInstance().startOfDay(model.getStartCalendar().getTimeInMillis());
                    long end = DateUtil.getInstance().startOfDay(model.getEndCalendar().getTimeInMillis());
                    for (CalendarRecordModel record : compareList) {
                        long time = record.getCalendar().getTimeInMillis();
                        // Records on any day from a period's start through its end are always
                        // cleared.
                        if (time >= start && time <= end) {
                            deleteList.add(record);
                        }
                    }
                }
            }
            PeriodModel first = periodList.get(0);
            PeriodModel dangerModelTemp = periodList.get(0);
            if (periodList.size() > 1) {
                // The last list element marks the oldest allowed day; records before its start are
                // cleared.
                dangerModelTemp = periodList.get(periodList.size() - 1);
            }

            if (dangerModelTemp != null) {
                List<CalendarRecordModel> ovulationList = new ArrayList<>();
                long togeSafe = dangerModelTemp.getStartCalendar().getTimeInMillis();
                long togeDanger = first.getEndCalendar().getTimeInMillis();
                for (CalendarRecordModel record : compareList) {
                    long recordTime = record.getCalendar().getTimeInMillis();
                    if (recordTime < togeSafe) {
                        deleteList.add(record);
                    }
                    if (recordTime > togeDanger) {
                        // Records after the end of element 0 are gathered, and only the first in
                        // list order survives.
                        ovulationList.add(record);
                    }
                }
                if (ovulationList.size() > 1) {
                    for (int i = 0; i < ovulationList.size(); i++) {
                        if (i != 0) {
                            deleteList.add(ovulationList.get(i));
                        }
                    }
                }
            }

            //妊娠期检查
            List<PregnancyModel> pregnancyModels = CalendarController2.getInstance().getPregnancyManagerById(userId).getPregnancyList();
            if (!SafeValues.getInstance().isListEmpty(pregnancyModels)) {
                for (PregnancyModel pregnancyModel : pregnancyModels) {
                    Calendar tempCalendarEndTime = pregnancyModel.getCalendarEnd();
                    if (tempCalendarEndTime == null) {
                        continue;
                    }
                    long endTime = DateUtil.getInstance().startOfDay(tempCalendarEndTime.getTimeInMillis());

                    boolean foundInPeriod = false;
                    for (int i = periodList.size() - 1; i >= 0; i--) {
                        PeriodModel tempPeriodEnd = periodList.get(i);
                        Calendar tempCalendarEnd = tempPeriodEnd.getEndCalendar();
                        long tempEnd = DateUtil.getInstance().startOfDay(tempCalendarEnd.getTimeInMillis());
                        // Looks for the first period, scanning from the last index, whose end
                        // comes after the pregnancy end.
                        if (endTime >= tempEnd) {
                            continue;
                        }

                        for (CalendarRecordModel record : compareList) {
                            long recordTime = DateUtil.getInstance().startOfDay(record.getCalendar().getTimeInMillis());
                            // Clears records after the pregnancy end up to that period's end day.
                            if (recordTime <= endTime || recordTime > tempEnd) {
                                continue;
                            }
                            deleteList.add(record);
                        }
                        foundInPeriod = true;
                        break;
                    }
                    if (foundInPeriod) {
                        continue;
                    }
                    // No period ends after the pregnancy end, so every record after that day is
                    // cleared.
                    for (CalendarRecordModel record : compareList) {
                        long recordTime = DateUtil.getInstance().startOfDay(record.getCalendar().getTimeInMillis());
                        if (recordTime > endTime) {
                            deleteList.add(record);
                        }
                    }
                }
            }
        }

        if (!SafeValues.getInstance().isSetEmpty(deleteList)) {
            for (CalendarRecordModel modelTemp : deleteList) {
                clearManualOvulation(modelTemp);
            }
            // Reported only when at least one record was cleared.
            StatisticsManager.onEvent(AppContextHolder.getContext(), "ovulationFix");
        }
        Logger2.error(TAG, "fixErrorData : " + (System.currentTimeMillis() - startTime));
    }

    public Calendar getOvulationCalendar() {
        // Null without a current period. Otherwise it uses a manual record from the period end
        // through today, or the default projected by calcOvulationCalendar.
        PeriodModel current = CalendarController2.getInstance().getPeriodManagerById(userId).getCurrentModel();
        if (current == null) {
            return null;
        }
        Calendar startCal = current.getStartCalendar();
        Calendar endCal = current.getEndCalendar();

        long rt = findRecordTimeByMillis(endCal.getTimeInMillis());
        return calcOvulationCalendar(startCal, rt);
    }

    public Calendar calcOvulationCalendar(Calendar start, long rt) {
        if (start == null) {
            return null;
        }
        // A copy, so the caller's start Calendar is never shifted.
        Calendar startCal = (Calendar) start.clone();
        PeriodManager periodManager = CalendarController2.getInstance().getPeriodManagerById(userId);
        if (rt > 0) {
            // 有手动排卵信息
            Calendar ovulationCal = Calendar.getInstance();
            ovulationCal.setTimeInMillis(rt);
            // A manual record is returned as its own day, with no adjustment.
            return ovulationCal;
        } else {
            startCal.add(Calendar.DAY_OF_YEAR, periodManager.getDuration());
            Calendar nowCal = Calendar.getInstance();
            int passDays = CalendarUtil.daysBetween(
                    startCal, Calendar.getInstance());
            // Once the projected next start has passed, today stands in for it. Example with 28
            // and 14: start day 0 gives day 14, but today day 35 gives day 21.
            if (passDays > 0) {
                startCal.setTimeInMillis(nowCal.getTimeInMillis());
            }
            startCal.add(Calendar.DAY_OF_YEAR, -CalendarHelper.ovulationOffset);
            return startCal;
        }
    }
}
