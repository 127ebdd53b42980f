/*
 * Keeps two kinds of calendar state. The first is an in-memory map of month-page data keyed by
 * pager position, a count of months since January 1970. takeCache hands a page out and trims the
 * map to that page and its two neighbours; putCache adds only new positions; refreshCache rebuilds
 * a cached page's list through loadMonthModels. The second is a set of flags and timestamps
 * persisted through FileStoreProxy. Most keys append the user id, today's date from
 * CalendarHelper.formatDateChinese, or both, so daily flags stop matching once the day changes.
 * The popup-date methods store a millisecond timestamp, compare its day gap with fixed thresholds,
 * and write 0 to reset it; the checks treat a stored 0 as no date.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import app.AppContextHolder;
import app.event2.EmptyBeanW;

import com.quavolix.calendar.model.CalendarCacheModel;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CalendarCacheController {


    private String tag = "CalendarCacheController";
    /**
     * Keys are pager month positions. After a takeCache hit, only the requested position and the
     * positions one below and one above can remain.
     */
    private HashMap<Integer, CalendarCacheModel> cache = new HashMap<>();// <position, draw_raw_data>
    private Calendar earliestDate;

    /**
     * earliestDate keeps the current time of day and zone; only the date fields are set to
     * 1970-01-01. Pager positions in loadMonthModels are counted from it.
     */
    private CalendarCacheController() {
        earliestDate = Calendar.getInstance();
        earliestDate.set(Calendar.YEAR, 1970);
        earliestDate.set(Calendar.MONTH, 0);
        earliestDate.set(Calendar.DAY_OF_MONTH, 1);
    }

    /*** 清除昨天的记录 */
    private void clearYesterdayLoveBehavior() {
        // Only the key for exactly one day back is removed. A flag written on an earlier day is
        // left as it is.
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -1);
            String formatDate = CalendarHelper.formatDateChinese(c.getTime());
            FileStoreProxy.remove("save_operation_love_behavior" + UserInfoHelper.getUserId(AppContextHolder.getContext()) + formatDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trimCache(int position) {
        try {
            Iterator<Map.Entry<Integer, CalendarCacheModel>> it = cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, CalendarCacheModel> entry = it.next();
                // Keeps the window from position-1 to position+1; for example, position 650 keeps
                // 649, 650 and 651 and drops every other key. Removal goes through the iterator so
                // the map can change during the loop.
                if (entry.getKey() >= position - 1 && entry.getKey() <= position + 1) {
                    continue;
                }
                it.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static CalendarCacheController instance;

    /**
     * The instance is created lazily on the first call. The method is synchronized, so concurrent
     * first calls still create it only once.
     */
    public synchronized static CalendarCacheController getInstance() {
        if (instance == null) {
            instance = new CalendarCacheController();
        }
        return instance;
    }

    /**
     * Counts whole months from the year and month fields alone, ignoring the day. For example,
     * January 1970 to March 1972 gives (1972-1970)*12 + (2-0) = 26. The result is absolute, so the
     * order of the arguments does not matter.
     */
    private int monthsBetween(Calendar start, Calendar end) {
        int s_year = start.get(Calendar.YEAR);
        int s_month = start.get(Calendar.MONTH);
        int e_year = end.get(Calendar.YEAR);
        int e_month = end.get(Calendar.MONTH);
        return Math.abs(e_month - s_month + (e_year - s_year) * 12);
    }

    /*** Rebuilds the cached cells of the month page holding the given date, if that page is cached. */
    public void refreshCache(Calendar calendar) {
        // The date is turned into the same month-since-1970 count that loadMonthModels starts
        // from. A position that is not cached is left alone and nothing new is built.
        int position = monthsBetween(earliestDate, calendar);
        CalendarCacheModel cacheModel = cache.get(position);
        if (cacheModel != null) {
            // Only the list field is replaced; the rest of the cached model is kept as it was.
            cacheModel.list = loadMonthModels(AppContextHolder.getContext(), position);
        }
    }

    public boolean removeCache(int position) {
        if (cache.containsKey(position)) {
            cache.remove(position);
            return true;
        }
        return false;
    }

    /***保存最后一次计算好孕的系统时间*/
    public void saveGoodPregnancyCalculationTime() {
        String cacheKey = "save_good_pregnancy_calculation_time" + UserInfoHelper.getUserId(AppContextHolder.getContext());
        FileStoreProxy.putLong(cacheKey, System.currentTimeMillis());
    }

    /*** 点击就记录 */
    public void recordLoveBehavior(Calendar today) {
        //最后一次月经开始的日期
        Calendar last = CalendarDataProvider.getInstance().getCurrentPeriodManager().getFirstStart();
        // Returns without writing anything when either date is missing, when daysGap(last, today)
        // is negative, or when daysGap(today, now) is negative.
        if (last == null || today == null) {
            return;
        }
        if (CalendarHelper.daysGap(last, today) < 0) {
            return;
        }
        if (CalendarHelper.daysGap(today, Calendar.getInstance()) < 0) {
            return;
        }
        // The flag key uses the current date, not the today argument, so tapping any date that
        // passes the checks marks the current day.
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        FileStoreProxy.putBoolean("save_operation_love_behavior" + UserInfoHelper.getUserId(AppContextHolder.getContext()) + formatDate, true);
        clearYesterdayLoveBehavior();
        // EmptyBeanW is posted only when the calculation tools have not been clicked today and the
        // cycle manager reports mode two.
        if (!isTodayCalculationToolsClicked() && CalendarDataProvider.getInstance().getCycleManager().isModeTwo()) {
            EventBus.getDefault().post(new EmptyBeanW());
        }
    }

    /*** 记录今天点击了好孕指数，并清空好孕指数弹窗日期*/
    public void markPregnancyScoreClicked() {
        // These two click keys carry no user id. Marking one click sets the other's flag for today
        // to false, so at most one of the two is true for the day.
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        FileStoreProxy.putBoolean("savePregnancyScoreClickDate_" + formatDate, true);
        clearPregnancyScoreDate();
        FileStoreProxy.putBoolean("preparation_report_click_date" + formatDate, false);

    }

    public void markPreparationReportClicked() {
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        FileStoreProxy.putBoolean("preparation_report_click_date" + formatDate, true);
        clearPreparationReportDate();
        FileStoreProxy.putBoolean("savePregnancyScoreClickDate_" + formatDate, false);
    }

    /*** 标记已显示第一次计算好孕*/
    public void markFirstCalculationShown() {
        FileStoreProxy.putBoolean("show_first_calculation_pregnancy_score" + UserInfoHelper.getUserId(AppContextHolder.getContext()), true);
    }

    /**
     * Stores the full current time in milliseconds. The due and stale checks reduce it to a day
     * gap later.
     */
    public void saveShowPregnancyScoreDate() {
        FileStoreProxy.putLong("show_pregnancy_score_date", Calendar.getInstance().getTimeInMillis());
    }

    public void saveShowPreparationReportDate() {
        FileStoreProxy.putLong("show_preparation_report_date", Calendar.getInstance().getTimeInMillis());
    }

    public void markTodayCalculationToolsClicked() {
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        FileStoreProxy.putBoolean("today_click_calculation_tools" + UserInfoHelper.getUserId(AppContextHolder.getContext()) + formatDate, true);
        // 第一次点击时做标记
        boolean isFirstCalculationTools = !isFirstCalculationShown();
        if (isFirstCalculationTools){
            markFirstCalculationShown();
        }
    }

    public void setCalendarRedHot(boolean red_hot) {
        FileStoreProxy.putBoolean("save_calendar_red_hot", red_hot);
    }

    public void saveGoodPregnancyJson(String json) {
        FileStoreProxy.putString("save_good_pregnancy_calculation_json_data" + UserInfoHelper.getUserId(AppContextHolder.getContext()), json);
    }

    public void setPregnancyGuideRedHot(boolean red_hot) {
        FileStoreProxy.putBoolean("save_pregnancy_guide_red_hot", red_hot);
    }

    /**
     * Due when no date is stored (0). With a stored date, it is due only while daysGap from that
     * date to now is 0 or less; a gap of 1 already returns false.
     */
    public boolean isPreparationReportDue() {
        long date = getPreparationReportDate();
        boolean result = true;
        if (date != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
            if (gap > 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Same rule as isPreparationReportDue with one more day of slack: gaps of 0 and 1 are due, and
     * a gap of 2 returns false.
     */
    public boolean isPregnancyScoreDue() {
        long date = getPregnancyScoreDate();
        boolean result = true;
        if (date != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
            if (gap > 1) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Null models are ignored. An existing entry for the position wins, so a second put for the
     * same position is dropped.
     */
    public void putCache(int position, CalendarCacheModel cacheModel) {
        if (cacheModel == null) {
            return;
        }
        try {
            if (!cache.containsKey(position)) {
                cache.put(position, cacheModel);
                Logger2.info(tag, "handlePageSelected addViewPagerCache position:" + cacheModel.position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPregnancyScoreDate() {
        FileStoreProxy.putInt("show_pregnancy_score_date", 0);
    }

    public void clearPreparationReportDate() {
        FileStoreProxy.putInt("show_preparation_report_date", 0);
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this cache.
     */
    public HashMap getCache() {
        return cache;
    }

    /**
     * With no stored time the default 0 is read as January 1970, so the gap becomes the day count
     * since then, a very large number.
     */
    public int getDaysSinceCalculation() {
        long date = FileStoreProxy.getLong("save_good_pregnancy_calculation_time" + UserInfoHelper.getUserId(AppContextHolder.getContext()), 0L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return CalendarHelper.daysGap(c, Calendar.getInstance());
    }

    public List<CalendarModel> loadMonthModels(Context context, int currentPosition) {
        // DateUtil.monthsSince(earliestDate) is subtracted from the position. When that value is
        // the month count up to now, MonthPosition is the offset from the current month: 0 for the
        // current page, -1 for the page before.
        int MonthPosition = currentPosition - DateUtil.monthsSince(earliestDate);
        // monthHead keeps today's day of month. Calendar.add clamps it when the target month is
        // shorter, for example day 31 becomes day 30.
        Calendar monthHead = (Calendar) Calendar.getInstance().clone();
        monthHead.add(Calendar.MONTH, MonthPosition);
        int mCurrentMonth;
        List<CalendarModel> list;
        // When period data exists, full day models are built; otherwise empty models are built for
        // the same offset. Both branches log the month number, the build time and the list size.
        if (CalendarDataProvider.getInstance().getCurrentPeriodManager().hasData()) {
            mCurrentMonth = monthHead.get(Calendar.MONTH) + 1;
            long startTime = System.currentTimeMillis();
            list = CalendarDayStateHelper.buildCalendarModels(MonthPosition, context, monthHead);
            long endTime = System.currentTimeMillis();
            Logger2.info(tag,
                    "有记录 " + "加载" + mCurrentMonth + "月份 getMonthCalendar 时间为："
                            + (endTime - startTime) + "数量为：" + list.size());
        } else {
            mCurrentMonth = monthHead.get(Calendar.MONTH) + 1;
            long startTime = System.currentTimeMillis();
            list = CalendarDayStateHelper.buildEmptyModels(context, MonthPosition);
            long endTime = System.currentTimeMillis();
            Logger2.info(tag,
                    "无记录 " + "加载" + mCurrentMonth + "月份 getSimpleCalendarListWithRecords 时间为："
                    + (endTime - startTime) + "数量为：" + list.size());
        }

        return list;
    }

    public String getGoodPregnancyJson() {
        return FileStoreProxy.getString("save_good_pregnancy_calculation_json_data" + UserInfoHelper.getUserId(AppContextHolder.getContext()));
    }

    /**
     * Lists every month from January 1970 to December 2050 inclusive: monthsBetween gives
     * (2050-1970)*12 + 11 = 971, and adding 1 gives 972 labels.
     */
    public List<String> getMonthList() {
        List<String> list = new ArrayList<>();
        Calendar endCalendar = (Calendar) Calendar.getInstance().clone();
        endCalendar.set(Calendar.YEAR, 2050);
        endCalendar.set(Calendar.MONTH, 11);
        // Day 1 is set on both ends so that stepping the month field never skips a short month.
        // Setting MONTH to 12 rolls over to January of the next year because Calendar is lenient.
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar mStartDate = (Calendar) Calendar.getInstance().clone();
        mStartDate.set(Calendar.YEAR, 1970);
        mStartDate.set(Calendar.MONTH, 0);
        mStartDate.set(Calendar.DAY_OF_MONTH, 1);
        int monthScale = monthsBetween(mStartDate, endCalendar) + 1;
        int currentMonth;
        String yearMonth;
        for (int i = 0; i < monthScale; i++) {
            currentMonth = mStartDate.get(Calendar.MONTH);
            yearMonth = DateFormatUtil.Helper.formatMonthYearLocalized(mStartDate);
            list.add(yearMonth);
            mStartDate.set(Calendar.MONTH, currentMonth + 1);
        }
        return list;
    }

    public boolean isLoveBehaviorRecordedToday() {
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        return FileStoreProxy.getBoolean("save_operation_love_behavior" + UserInfoHelper.getUserId(AppContextHolder.getContext()) + formatDate, false);
    }

    public boolean isPregnancyScoreClicked() {
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        return FileStoreProxy.getBoolean("savePregnancyScoreClickDate_" + formatDate, false);
    }

    public boolean isPreparationReportClicked() {
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        return FileStoreProxy.getBoolean("preparation_report_click_date" + formatDate, false);
    }

    public long getPregnancyScoreDate() {
        return FileStoreProxy.getLong("show_pregnancy_score_date", 0L);
    }

    public long getPreparationReportDate() {
        return FileStoreProxy.getLong("show_preparation_report_date", 0L);
    }

    /*** 注意：CalendarCacheModel为null的情况*/
    public CalendarCacheModel takeCache(int currentPosition) {
        // A hit returns the model and trims the map around that position. A miss returns null and
        // leaves the map as it is.
        if (cache.containsKey(currentPosition)) {
            CalendarCacheModel temp = cache.get(currentPosition);
            trimCache(currentPosition);
            return temp;
        }
        return null;
    }

    /*** 清理弹窗日期(大于两天) */
    public void clearStalePregnancyScoreDate() {
        long date = getPregnancyScoreDate();
        boolean result = false;
        if (date != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
            // The date is reset only when more than two days have passed, for example when the gap
            // is 3.
            if (gap > 2) {
                result = true;
            }
        }
        if (result) {
            clearPregnancyScoreDate();
        }
    }

    public void clearStalePreparationReportDate() {
        long date = getPreparationReportDate();
        boolean result = false;
        if (date != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
            if (gap > 2) {
                result = true;
            }
        }
        if (result) {
            clearPreparationReportDate();
        }
    }

    /**
     * True once more than 30 days have passed since the last calculation, and also when no time
     * was ever stored, because 0 reads as 1970.
     */
    public boolean isGoodPregnancyCalculationOld() {
        long date = FileStoreProxy.getLong("save_good_pregnancy_calculation_time" + UserInfoHelper.getUserId(AppContextHolder.getContext()), 0L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
        return gap > 30;
    }

    public void showPregnancyScoreIfDue() {
        long date = getPregnancyScoreDate();
        boolean result = true;
        if (date != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
            // A new timestamp is saved only when none is stored or the gap is above 1, so for one
            // day after a save the earlier time is kept.
            if (gap <= 1) {
                result = false;
            }
        }
        if (result) {
            saveShowPregnancyScoreDate();
        }
    }

    public void showPreparationReportIfDue() {
        long date = getPreparationReportDate();
        boolean result = true;
        if (date != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            int gap = CalendarHelper.daysGap(c, Calendar.getInstance());
            // A new timestamp is saved only when none is stored or at least one day has passed; a
            // save earlier the same day is kept.
            if (gap <= 0) {
                result = false;
            }
        }
        if (result) {
            saveShowPreparationReportDate();
        }
    }

    public boolean isCalendarRedHot() {
        // Defaults to true, so the red dot shows until setCalendarRedHot(false) is stored.
        return FileStoreProxy.getBoolean("save_calendar_red_hot", true);
    }

    public boolean isFirstCalculationShown() {
        return FileStoreProxy.getBoolean("show_first_calculation_pregnancy_score" + UserInfoHelper.getUserId(AppContextHolder.getContext()), false);
    }

    public boolean isPregnancyGuideRedHot() {
        return FileStoreProxy.getBoolean("save_pregnancy_guide_red_hot", true);
    }

    public boolean isTodayCalculationToolsClicked() {
        String formatDate = CalendarHelper.formatDateChinese(Calendar.getInstance().getTime());
        return FileStoreProxy.getBoolean("today_click_calculation_tools" + UserInfoHelper.getUserId(AppContextHolder.getContext()) + formatDate, false);
    }

}
