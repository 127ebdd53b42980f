/*
 * Builds the date-ordered list behind a calendar history view. It merges stored day records,
 * period start and end days and pregnancy start and end days, then gives each entry a cycle state
 * and a day number. A single shared instance, created on the first getInstance call, keeps the
 * merged entries in `records`; loadAllRecords rebuilds that list from the record, period,
 * pregnancy and cycle managers it reaches through CalendarController2. getRecords then passes the
 * list to buildRecordList, which keeps diary entries up to today, fills their display strings and
 * adds a today entry at the head if none exists. getRecordsWithData instead filters the loaded
 * list to entries that have a record.
 */
package com.quavolix.calendar.controller;

import android.app.Activity;
import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.AllRecordModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.app.common.util.LunarDateFormatter;
import com.oblatia.app.common.util.UiDateHelper;
import language.LanguageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AllRecordController {

    private String TAG = "AllRecordController";
    private static AllRecordController instance = null;
    /**
     * Rebuilt in place on each load and handed out entry by entry, so callers hold the same
     * AllRecordModel objects that later loads and buildRecordList change.
     */
    private List<AllRecordModel> records = new ArrayList<>();
    private List<AllRecordModel> cachedRecords = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AllRecordController getInstance() {
        if (instance == null) {
            instance = new AllRecordController();
        }
        return instance;
    }

    /**
     * Empties both lists; the next loadAllRecords call rebuilds `records` from the managers.
     */
    public void clear() {
        records.clear();
        cachedRecords.clear();

    }

    /**
     * Both callers pass force = true, so every call reloads from the managers first.
     * loadAllRecords returns false only when it catches an exception, and then this method returns
     * a new empty list.
     */
    public List<AllRecordModel> getRecords(Activity context) {
        if (loadAllRecords(context, true)) {
            return buildRecordList(context.getApplicationContext(), records);
        }
        return new ArrayList<>();
    }

    /**
     * 加载所有的历史数据
     */
    public List<AllRecordModel> getRecordsWithData(Context context) {
        // Any exception is printed and swallowed, so a failure part way through returns whatever
        // entries were collected before it. The returned entries are the same objects held in
        // `records`.
        List<AllRecordModel> result = new ArrayList<>();
        try {
            loadAllRecords(context, true);
            for (AllRecordModel model : records) {
                if (model.hasRecord()) {
                    result.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the live list itself, not a copy, so changes made by the caller show up here.
     */
    public List<AllRecordModel> getCachedRecords() {
        return cachedRecords;
    }

    /**
     * 所有的记录及日记
     */
    private List<AllRecordModel> buildRecordList(Context context, List<AllRecordModel> result) {
        // addAll copies references only, so the setters below change the very objects stored in
        // `records`.
        List<AllRecordModel> cloneData = new ArrayList<>();
        cloneData.addAll(result);
        List<AllRecordModel> lists = new ArrayList<>();
        boolean hasToday = false;
        for (AllRecordModel record : cloneData) {
            if (!record.hasDiary()) {
                continue;
            }
            // The signed difference is read as second date minus first, the same way the loader
            // reads it for its earlier-than-today filter. A result of zero or more therefore keeps
            // diary days up to and including today, and later days are dropped.
            if (CalendarHelper.daysBetweenSigned(record.getmCalendar(), Calendar.getInstance()) >= 0) {
                // Copies the diary text and images into the fields the list shows before the
                // display strings are filled.
                record.setmExtend(record.getOldDiaryContent());
                record.setmDiaryImgSet(record.convertDiaryImg2Str(record.getOldDiaryImages()).toString());
                fillRecordFields(context, record);
                lists.add(record);
            }
            // Only diary entries can set hasToday, so a non-diary record for today still leads to
            // a new today entry below.
            if (CalendarHelper.daysBetweenSigned(record.getmCalendar(), Calendar.getInstance()) == 0) {
                hasToday = true;
            }
        }
        if (!hasToday) {
            // The new today entry takes its period flags from the period that holds today, if
            // there is one. For example, a period that began three days ago gives index 3, so
            // mState is 2 and mDay is 4.
            AllRecordModel todayRecord = new AllRecordModel();
            todayRecord.setmCalendar((Calendar) Calendar.getInstance().clone());
            PeriodModel period = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(todayRecord.getmCalendar());
            if (period != null) {
                int index = CalendarHelper.daysBetweenSigned(period.getStartCalendar(), todayRecord.getmCalendar());
                if (index == 0) {
                    todayRecord.setmIsPeriodStart(true);
                } else if (CalendarHelper.daysBetweenSigned(todayRecord.getmCalendar(), period.getEndCalendar()) == 0) {
                    todayRecord.setmIsPeriodEnd(true);
                } else {
                    todayRecord.setmState(2);
                    todayRecord.setmDay(index + 1);
                }
            }
            fillRecordFields(context, todayRecord);
            // Index 0 puts today at the head of the list, which matches the latest-to-earliest
            // order the loader builds.
            lists.add(0, todayRecord);
        }
        return lists;
    }

    /**
     * 给record对象填充字段
     */
    private void fillRecordFields(Context context, AllRecordModel record) {
        // Fills the weekday, lunar date, year, month and day labels, plus a period label chosen
        // from the entry's start, end or state flags.
        record.setStrWeek(UiDateHelper.getWeekdayName(record.getmCalendar()));
        try {
            // If the lunar formatter throws, strOldDate keeps whatever value it had and the other
            // fields are still filled.
            record.setStrOldDate(new LunarDateFormatter(record.getmCalendar()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String month = getMonthShortName(record.getmCalendar());
        record.setStrYear(record.getmCalendar().get(Calendar.YEAR));
        record.setStrMonth(month);
        int days = CalendarHelper.daysBetweenSigned(record.getmCalendar(), Calendar.getInstance());
        boolean isToday = days == 0;
        record.setToday(isToday);
        if (isToday) {
            // Today shows a localized plugin string in place of its day-of-month number.
            record.setStrDay(DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_2));
        } else {
            record.setStrDay(UiDateHelper.getDayOfMonthText(record.getmCalendar()));
        }
        if (record.ismIsPeriodStart()) {
            record.setStrPeriodIndex(DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_3));
        } else if (record.ismIsPeriodEnd()) {
            // An end-day label is shown only once the end is set or the end day is already past.
            // Otherwise strPeriodIndex is left unset.
            if (CalendarController2.getInstance().getCurrentPeriodManager().isEndSet()
                    || CalendarHelper.daysBetweenSigned(Calendar.getInstance(), record.getmCalendar()) < 0) {
                record.setStrPeriodIndex(DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_4));
            }
        } else if (record.getmState() == 2) {
            // State 2 means a day inside a period. mDay is formatted with the locale-aware number
            // formatter into the plugin's pattern string.
            record.setStrPeriodIndex(String.format(DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_5), UnitTextFormatter.formatNumber(record.getmDay())));
        }
    }

    private boolean loadAllRecords(Context context, boolean force) {
        try {
            // With force false, a non-empty list is reused as it is and the method falls through
            // to return true.
            if (force || records.size() <= 0) {
                records.clear();
                Logger2.info("getRecordLists", "recordController getAllRecord");
                List<CalendarRecordModel> recrods = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
                for (int index = 0, size = recrods.size(); index < size; index++) {
                    CalendarRecordModel sourceItem = recrods.get(index);
                    if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), sourceItem.getmCalendar()) <= 0) {//早于今天的记录
                        // Outside the isModeOne case, every record up to today is kept.
                        if (!CalendarController2.getInstance().getCycleManager().isModeOne()) {
                            records.add(new AllRecordModel(sourceItem));
                        } else {
                            if (sourceItem.hasRecordWithoutPaper() || !sourceItem.hasPerpar())//记录里，有除了test之外的其他内容，或者没有产检；
                                records.add(new AllRecordModel(sourceItem));
                        }
                    }
                }
                // Works on a copy of the manager's period list, or on null when the manager has
                // none, so the loops and findPeriodIndex below use one fixed snapshot.
                List<PeriodModel> periodList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList() == null ? null : new ArrayList<>(CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList());
                // 开始日
                if (periodList != null && periodList.size() > 0) {
                    for (PeriodModel periodModelItem : periodList) {
                        boolean isHas = false;
                        for (int i = 0; i < records.size(); i++) {
                            // A period start that falls on an existing entry only flags that
                            // entry. Otherwise a new entry is inserted at the position
                            // getInsertIndex gives, so at most one entry exists per start day.
                            if (CalendarHelper.isSameDay(periodModelItem.getStartCalendar(), records.get(i).getmCalendar())) {
                                AllRecordModel record = records.get(i);
                                record.setmIsPeriodStart(true);
                                records.set(i, record);
                                isHas = true;
                                break;
                            }
                        }
                        if (!isHas) {
                            if (periodModelItem.getStartCalendar() != null) {
                                AllRecordModel record = new AllRecordModel();
                                record.setmCalendar(periodModelItem.getStartCalendar());
                                record.setmIsPeriodStart(true);
                                int index = CalendarHelper.getInsertIndex(record.getmCalendar(), records);
                                records.add(index, record);
                            }
                        }
                    }
                    // 结束日
                    for (PeriodModel periodModel : periodList) {
                        boolean isHas = false;
                        for (int i = 0; i < records.size(); i++) {
                            if (CalendarHelper.isSameDay(periodModel.getEndCalendar(), records.get(i).getmCalendar())) {
                                AllRecordModel record = records.get(i);
                                record.setmIsPeriodEnd(true);
                                records.set(i, record);
                                isHas = true;
                                break;
                            }
                        }
                        if (!isHas) {
                            if (periodModel.getEndCalendar() != null) {
                                AllRecordModel record = new AllRecordModel();
                                record.setmCalendar(periodModel.getEndCalendar());
                                record.setmIsPeriodEnd(true);
                                // A new end-day entry is inserted when the period's end is set or
                                // the end day is before today. Otherwise the continue skips it
                                // unless hasRecord is already true on the new object.
                                if (CalendarController2.getInstance().getCurrentPeriodManager().isEndSet() || CalendarHelper.daysBetweenSigned(Calendar.getInstance(), record.getmCalendar()) < 0) {
                                } else {
                                    if (record.hasRecord()) {
                                    } else {
                                        continue;
                                    }
                                }
                                int index = CalendarHelper.getInsertIndex(record.getmCalendar(), records);
                                records.add(index, record);
                            }
                        }
                    }
                }
                // 添加孕期相关
                Calendar stdCalendar = CalendarController2.getInstance().getCurrentPeriodManager().getExpectedNextStart();
                ArrayList<PregnancyModel> pregnancyList = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancies();
                if (pregnancyList != null && pregnancyList.size() > 0) {
                    for (int index = 0; index < pregnancyList.size(); index++) {
                        PregnancyModel pre = pregnancyList.get(index);
                        // 开始日
                        Calendar startDate = pre.getCalendarStart();
                        // Only pregnancies that started on or before today add or mark a start
                        // entry.
                        if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), startDate) <= 0) {
                            int insertIndex = -1;
                            for (int i = 0; i < records.size(); i++) {
                                AllRecordModel item = records.get(i);
                                Calendar cursor = item.getmCalendar();
                                // The scan passes entries later than the start date and stops at
                                // the first entry that is the same day or earlier. It marks the
                                // same day with pregnancy 0, or inserts before the earlier one,
                                // which keeps the latest-to-earliest order. When the start date is
                                // earlier than every entry, i + 1 on the last element appends it.
                                // When `records` is empty the loop never runs, insertIndex stays
                                // -1 and nothing is added.
                                int ds = CalendarHelper.daysBetweenSigned(cursor, startDate);
                                if (ds < 0) {
                                    insertIndex = (i == records.size() - 1 ? i + 1 : i);
                                } else if (ds == 0) {
                                    item.setPregnancy(0);
                                    records.set(i, item);
                                    insertIndex = -1;
                                    break;
                                } else {
                                    insertIndex = i;
                                    break;
                                }
                            }
                            if (insertIndex != -1) {
                                AllRecordModel record = new AllRecordModel();
                                // Clones the date so later changes to this entry's calendar can't
                                // reach the pregnancy model.
                                record.setmCalendar((Calendar) startDate.clone());
                                record.setPregnancy(0);
                                records.add(insertIndex, record);
                            }
                        }
                        // 结束日
                        Calendar endDate = pre.getCalendarEnd();
                        // An end entry, marked with pregnancy 1, is added only when the end day is
                        // on or before today and isBabyOut is true. It is placed the same way as
                        // the start entry.
                        if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), endDate) <= 0 && pre.isBabyOut()) {
                            int insertIndex = -1;
                            for (int i = 0; i < records.size(); i++) {
                                AllRecordModel item = records.get(i);
                                Calendar cursor = item.getmCalendar();
                                int ds = CalendarHelper.daysBetweenSigned(cursor, endDate);
                                if (ds < 0) {
                                    insertIndex = (i == records.size() - 1 ? i + 1 : i);
                                } else if (ds == 0) {
                                    item.setPregnancy(1);
                                    records.set(i, item);
                                    insertIndex = -1;
                                    break;
                                } else {
                                    insertIndex = i;
                                    break;
                                }
                            }
                            if (insertIndex != -1) {
                                AllRecordModel record = new AllRecordModel();
                                record.setmCalendar((Calendar) endDate.clone());
                                record.setPregnancy(1);
                                records.add(insertIndex, record);
                            }
                        }
                        // Marks entries strictly between the pregnancy's start and end with
                        // pregnancy 3, and sets mDay to the days since the start without adding 1.
                        // For example, a start on the 1st and an entry on the 10th give 9.
                        for (int i = 0; i < records.size(); i++) {
                            AllRecordModel item = records.get(i);
                            int ds = CalendarHelper.daysBetweenSigned(pre.getCalendarStart(), item.getmCalendar());
                            int ds2 = CalendarHelper.daysBetweenSigned(item.getmCalendar(), pre.getCalendarEnd());
                            if (ds2 > 0 && ds > 0) {
                                item.setPregnancy(3);
                                item.setmDay(ds);
                                records.set(i, item);
                            }
                        }
                    }
                }

                // Gives every entry a state and day measured against the next expected period
                // start: 0 is outside the window, 1 is in the window, 2 is in a period and 3 is
                // the ovulation day. This overwrites mDay values set earlier in this method.
                for (int index = 0; index < records.size(); index++) {
                    AllRecordModel record = records.get(index);
                    Calendar calendar = record.getmCalendar();
                    int diffIndex = CalendarHelper.daysBetweenSigned(calendar, stdCalendar);
                    if (diffIndex > 0) { // 还没有来大姨妈
                        // For example, if ovulationOffset were 14, windowMargin 5 and windowDays
                        // 4, distances of 9 to 18 days would fall in the window. A distance of 14
                        // gives state 3 with day 1, and a distance of 12 gives state 1 with day 14
                        // + 4 - 12 + 1 = 7.
                        if (diffIndex >= CalendarHelper.ovulationOffset - CalendarHelper.windowMargin
                                && diffIndex <= CalendarHelper.ovulationOffset + CalendarHelper.windowDays) {
                            if (diffIndex == CalendarHelper.ovulationOffset) {
                                record.setmState(3);
                                record.setmDay(1);
                            } else {
                                record.setmState(1);
                                record.setmDay(CalendarHelper.ovulationOffset + CalendarHelper.windowDays - diffIndex + 1);
                            }
                        } else {
                            record.setmState(0);
                            record.setmDay(-1);
                        }
                    } else if (diffIndex == 0) { // 刚好大姨妈来的
                        record.setmState(2);
                        record.setmDay(1);
                    } else {
                        // For entries on or after the expected start, a flagged start day is day
                        // 1. An end day counts days from its period's start plus 1, or keeps its
                        // earlier mDay when no stored period holds it.
                        if (record.ismIsPeriodStart()) {
                            record.setmState(2);
                            record.setmDay(1);
                        } else if (record.ismIsPeriodEnd()) {
                            record.setmState(2);
                            int periodIndex = CalendarHelper.findPeriodIndex(calendar, periodList);
                            if (periodIndex >= 0) {
                                PeriodModel periodModel = periodList.get(periodIndex);
                                record.setmDay(CalendarHelper.daysBetweenSigned(periodModel.getStartCalendar(), calendar) + 1);
                            }
                        } else {
                            // An entry inside a stored period is numbered from that period's
                            // start, so the start day itself is day 1.
                            int periodIndex = CalendarHelper.findPeriodIndex(calendar, periodList);
                            if (periodIndex >= 0) {
                                PeriodModel periodModel = periodList.get(periodIndex);
                                int diff = CalendarHelper.daysBetweenSigned(periodModel.getStartCalendar(), calendar);
                                record.setmState(2);
                                record.setmDay(diff + 1);
                            } else {
                                // Without a later period, the next start is estimated as the first
                                // known start plus the cycle length.
                                PeriodModel mPeriodModel = CalendarController2.getInstance().getCurrentPeriodManager().findLaterPeriod(calendar);
                                Calendar periodStart = null;
                                if (mPeriodModel == null) {
                                    periodStart = CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
                                    if (periodStart != null) {
                                        periodStart = CalendarHelper.addDays(periodStart, CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength());
                                    }
                                } else {
                                    periodStart = mPeriodModel.getStartCalendar();
                                }
                                int diff = CalendarHelper.daysBetweenSigned(calendar, periodStart);
                                // Before the window opens, mDay counts down to the window. With
                                // the example values above, a distance of 3 gives 14 - 5 - 3 = 6.
                                if (diff < CalendarHelper.ovulationOffset - CalendarHelper.windowMargin) {// 在卵泡期
                                    record.setmState(0);
                                    record.setmDay(CalendarHelper.ovulationOffset - CalendarHelper.windowMargin - diff);
                                } else if (diff >= CalendarHelper.ovulationOffset - CalendarHelper.windowMargin
                                        && diff <= CalendarHelper.ovulationOffset + CalendarHelper.windowDays) {// 在排卵窗内
                                    if (diff == CalendarHelper.ovulationOffset) {
                                        record.setmState(3);
                                        record.setmDay(1);
                                    } else {
                                        record.setmState(1);
                                        record.setmDay(CalendarHelper.ovulationOffset + CalendarHelper.windowDays - diff + 1);
                                    }
                                } else {// 排卵期後
                                    // After the window, mDay becomes the days since the end of the
                                    // previous period. When there is no previous period, mDay
                                    // keeps its earlier value.
                                    PeriodModel nowPeriodModel = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodBefore(calendar);
                                    record.setmState(0);
                                    //在黄体酮期内
                                    if (nowPeriodModel != null) {
                                        record.setmDay(CalendarHelper.daysBetweenSigned(nowPeriodModel.getEndCalendar(), calendar));
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // records already loaded and no reload requested
        return true;
    }

    /**
     * Picks the Chinese or the default short month array from the plugin resources. Calendar.MONTH
     * runs from 0 to 11 and indexes the array directly.
     */
    private String getMonthShortName(Calendar c) {
        try {
            if (c == null) {
                return "";
            }
            String[] monthNames;
            if (LanguageHelper.isChinese()) {
                monthNames = DynamicLangController.getPluginStringArray(R.array.month_array_short_ch);
            } else {
                monthNames = DynamicLangController.getPluginStringArray(R.array.month_array_short);
            }
            int month = c.get(Calendar.MONTH);
            return monthNames[month];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
