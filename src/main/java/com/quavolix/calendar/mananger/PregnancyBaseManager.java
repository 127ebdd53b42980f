/*
 * Computes pregnancy dates, gestational day counts, week/day pairs, stage codes and display text
 * from the records that a subclass supplies through getPregnancies. No records are cached: nearly
 * every method reads that list again on each call, so results follow whatever the subclass
 * currently returns. Most "current" answers go through getCurrentStartDate, which takes the first
 * start date that StringUtil.sortCalendars returns in mode 1. The due date is fixed at 280 days
 * after a start. Mode-dependent checks ask the cycle manager from CalendarController2, and
 * exitPregnancyModeIfNeeded can switch it to mode 0.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.PeriodType;

import app.AppContextHolder;
import language.LanguageHelper;

public abstract class PregnancyBaseManager {
    /**
     * Tag passed to every Logger2 call in this class; it is the only instance state.
     */
    private String logTag = "PregnancyBaseManager";

    /**
     * Gestational day count for now; -1 when there is no start date, when now is before it, or
     * when anything throws.
     */
    private int getCurrentPregnancyDays() {
        return getPregnancyDaysAt(Calendar.getInstance());
    }

    /**
     * Signed days from the current start date to calendar, with any negative value collapsed to -1
     * so callers get a single "no valid day" value. For example, a start two days after calendar
     * gives -2, and this returns -1. Exceptions are caught, and they also yield -1.
     */
    private int getPregnancyDaysAt(Calendar calendar) {
        try {
            Calendar calStart = getCurrentStartDate();
            if (calStart == null) {
                Logger2.info(logTag, "找不到怀孕开始日");
                return -1;
            }
            final int days = CalendarHelper.daysBetweenSigned(calStart, calendar);
            return days < 0 ? -1 : days;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * True only when the record has an end date and DateUtil.daysBetween from that end to now is
     * non-negative. It also needs one more condition: the start-to-end span is under 197 days, the
     * baby is out, or pregnancy_end is 2 or 3. isPregnant and isLatestPregnancyOngoing both rely
     * on this test, and isPregnant uses its negation.
     */
    private boolean isPregnancyOngoing(PregnancyModel pre) {
        return pre.getCalendarEnd() != null
                && DateUtil.daysBetween(pre.getCalendarEnd(), Calendar.getInstance()) >= 0
                && (DateUtil.daysBetween(pre.getCalendarStart(), pre.getCalendarEnd()) < 197 || pre.isBabyOut()
                || pre.getPregnancy_end() == 2
                || pre.getPregnancy_end() == 3);
    }

    @Nullable
    private Calendar validateStartDate(Calendar startDate) {
        try {
            if (startDate == null) {
                Logger2.info(logTag, "获取不到上一次就经期开始日");
                return null;
            }
            Calendar dueDate = (Calendar) startDate.clone();/*预产期*/
            dueDate.add(Calendar.DAY_OF_YEAR, 280);/*预产期*/
            final int delta = CalendarHelper.daysBetweenSigned(dueDate, Calendar.getInstance());
            if (delta > 0) {
                Logger2.info(logTag, "预产期在今天之前~");
                return null;
            }
            return startDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sorts the list passed in, in place, by start time: 0 ascending, 1 descending, and any other
     * value leaves the order as is. The same list object is returned. A record with a null start
     * throws from the comparator.
     */
    private ArrayList<PregnancyModel> sortByStartDate(ArrayList<PregnancyModel> pregnancies, int SortType) {
        if (SortType == 0) {
            Collections.sort(pregnancies, new Comparator<PregnancyModel>() {
                public int compare(PregnancyModel obj1, PregnancyModel obj2) {
                    return obj1.getCalendarStart().getTime().compareTo(obj2.getCalendarStart().getTime());
                }
            });
        } else if (SortType == 1) {
            Collections.sort(pregnancies, new Comparator<PregnancyModel>() {
                public int compare(PregnancyModel obj1, PregnancyModel obj2) {
                    return obj2.getCalendarStart().getTime().compareTo(obj1.getCalendarStart().getTime());
                }
            });
        }
        return pregnancies;
    }


    /**
     * 最新的怀孕结束时间，判断方式
     * 1，已经结束的，则拿结束日，没有结束的，则拿预产期
     */
    @Nullable
    public Calendar getEarliestEndDate() {
        // Runs the list form over the current getPregnancies result.
        return getEarliestEndDateIn(getPregnancies());
    }

    @Nullable
    public Calendar getEarliestEndDateIn(List<PregnancyModel> pregnancies) {
        try {
            if (pregnancies != null) {
                if (pregnancies.size() == 0)
                    return null;
                List<Calendar> dateList = new ArrayList<>();
                for (PregnancyModel pm : pregnancies) {
                    if (pm.getCalendarEnd() == null) {
                        dateList.add(pm.getCalendarYuchan());
                    } else {
                        dateList.add(pm.getCalendarEnd());
                    }
                }
                List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
                if (sortDate.size() > 0) {
                    return sortDate.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询上一个结束退舱的怀孕结束日期
     */
    public Calendar getFirstEndDateBefore(Calendar end) {
        // Only records that are not open contribute their end dates. After sorting, the loop
        // returns the first date strictly earlier than end in milliseconds; with descending order
        // that is the closest earlier end. A null end or a null list throws inside the try and
        // gives null.
        try {
            List<PregnancyModel> pregnancies = getPregnancies();
            List<Calendar> dateList = new ArrayList<>();
            for (PregnancyModel pm : pregnancies) {
                if (!pm.isbOpen()) {
                    dateList.add(pm.getCalendarEnd());
                }
            }
            List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
            for (Calendar cal : sortDate) {
                if (cal.getTimeInMillis() < end.getTimeInMillis()) {
                    return cal;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 最新的怀孕结束时间，判断方式
     * 1，已经结束的，则拿结束日
     */
    @Nullable
    public Calendar getEarliestClosedEndDate() {
        // Unlike the neighbouring lookups there is no try/catch here, so a null list or a failure
        // in sorting propagates to the caller.
        List<PregnancyModel> pregnancies = getPregnancies();
        List<Calendar> dateList = new ArrayList<>();
        for (PregnancyModel pm : pregnancies) {
            if (!pm.isbOpen()) {
                dateList.add(pm.getCalendarEnd());
            }
        }
        List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
        if (sortDate.size() > 0) {
            return sortDate.get(0);
        }
        return null;
    }

    /**
     * 统计以结束怀孕的数量
     */
    public int countFinishedPregnancies() {
        // Counts only records whose pregnancy_end equals 1; the other end codes are not counted. A
        // null or empty list gives 0.
        ArrayList<PregnancyModel> pregnanciesList = getPregnancies();
        int endCount = 0;
        if (pregnanciesList != null && pregnanciesList.size() > 0) {
            for (PregnancyModel model : pregnanciesList) {
                if (model.getPregnancy_end() == 1) {
                    endCount++;
                }
            }
        }
        return endCount;
    }

    /**
     * 获取怀孕按开始日排序后的结果
     *
     * @param sortType 0：正序  1：倒序
     */
    public ArrayList<PregnancyModel> getSortedPregnancies(int sortType) {
        // The list from getPregnancies is reordered in place by sortByStartDate before being
        // returned.
        ArrayList<PregnancyModel> pregnancies = getPregnancies();
        return sortByStartDate(pregnancies, sortType);
    }

    /**
     * First record, in list order, whose end falls on the same day as endCal; null when none
     * matches or on exception.
     */
    public Calendar getStartDateByEndDate(Calendar endCal) {
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            for (PregnancyModel model : pregnancyModelList) {
                if (CalendarHelper.isSameDay(model.getCalendarEnd(), endCal)) {
                    return model.getCalendarStart();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * When no record's due date is on the same day as dueCal, the default due date (today + 30) is
     * moved back 280 days. That gives a start 250 days before today.
     */
    public Calendar getStartDateByDueDate(Calendar dueCal) {
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            for (PregnancyModel model : pregnancyModelList) {
                if (CalendarHelper.isSameDay(model.getCalendarYuchan(), dueCal)) {
                    return model.getCalendarStart();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Calendar calendar = getDefaultDueDate();
        // getDefaultDueDate builds a new Calendar each call, so shifting it here alters no shared
        // value.
        calendar.add(Calendar.DAY_OF_YEAR, -280);//怀孕280天
        return calendar;
    }

    /** The latest pregnancy's start, as getCurrentStartDate gives it. */
    @Nullable
    public Calendar getPregnancyStartCalendar() {
        return getCurrentStartDate();
    }

    /**
     * 最新的怀孕开始时间
     */
    @Nullable
    public Calendar getCurrentStartDate() {
        // Collects every record's start date and returns the first after sortCalendars mode 1. An
        // empty list or an exception gives null, and most callers treat that as "not pregnant".
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            List<Calendar> dateList = new ArrayList<>();
            for (PregnancyModel pm : pregnancyModelList) {
                dateList.add(pm.getCalendarStart());
            }
            List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
            if (sortDate.size() > 0) {
                return sortDate.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans records in list order and uses the first whose inclusive range from start to end (or
     * to the due date when there is no end) contains calendar. The pair is [whole weeks, remaining
     * days] of the day difference; for example, 17 days gives [2, 3]. The diff < 7 branch gives
     * the same result as the division for non-negative values. With no records, or no record
     * covering calendar, the result is null.
     */
    public int[] getWeeksAndDaysAt(Calendar calendar) {
        try {
            ArrayList<PregnancyModel> pregnancy = getPregnancies();
            //怀孕信息为空
            if (pregnancy == null || pregnancy.isEmpty()) {
                return null;
            }
            for (PregnancyModel p : pregnancy) {
                Calendar startDate = p.getCalendarStart();
                Calendar endDate = p.getCalendarEnd();
                if (endDate == null) {
                    endDate = p.getCalendarYuchan();
                }

                if (CalendarHelper.isInclusiveRange(startDate, endDate, calendar)) {
                    final int diff = CalendarHelper.daysBetween(startDate, calendar);
                    int week = 0;
                    int days;
                    if (diff < 7) {
                        days = diff;
                    } else {
                        week = diff / 7;
                        days = diff % 7;
                    }
                    return new int[]{week, days};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Due date of the record that starts on the same day as calendar; null when none does.
     * isAfterDueDate passes the current start date here.
     */
    public Calendar getDueDateAt(Calendar calendar) {
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            for (PregnancyModel model : pregnancyModelList) {
                if (CalendarHelper.isSameDay(model.getCalendarStart(), calendar)) {
                    return model.getCalendarYuchan();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取预产期，没有则返回默认预产期
     */
    public Calendar getEarliestDueDate() {
        // The due dates are sorted and the first is taken. An empty list or any exception falls
        // back to today + 30 days.
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            List<Calendar> dateList = new ArrayList<>();
            for (PregnancyModel pm : pregnancyModelList) {
                dateList.add(pm.getCalendarYuchan());
            }
            List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
            if (sortDate.size() > 0) {
                return sortDate.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDefaultDueDate();
    }

    /**
     * 获取预产期或默认周期结束日期
     *
     * @return 预产期或默认周期结束日期
     */
    public Calendar getEarliestDueDateOrDefault() {
        // Same lookup as getEarliestDueDate, but the fallback is the default cycle end (today + 13
        // days) instead of today + 30.
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            List<Calendar> dateList = new ArrayList<>();
            for (PregnancyModel pm : pregnancyModelList) {
                dateList.add(pm.getCalendarYuchan());
            }
            List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
            if (sortDate.size() > 0) {
                return sortDate.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDefaultCycleEndDate();
    }

    public String getDueDateString() {
        try {
            Calendar dueCal = getEarliestDueDate();
            // Formats with the unpadded pattern "yyyy-M-d" in Locale.UK, so months and days below
            // ten appear as single digits. Exceptions yield an empty string.
            if (dueCal != null)
                return DateFormatUtil.getFormatter().formatCalendarWithLocale("yyyy-M-d", dueCal, Locale.UK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Same due date as getDueDateString, rendered through the intl medium date format; an empty
     * string on failure.
     */
    public String getDueDateIntlString() {
        try {
            Calendar dueCal = getEarliestDueDate();
            if (dueCal != null)
                return com.quavolix.intl.DateFormatUtil.Helper.formatDateMedium(dueCal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    //计算天数：当前日期-怀孕开始日
    public int getPregnancyDays() {
        return getCurrentPregnancyDays();
    }

    public int getPregnancyDaysForDate(Calendar calendar) {
        return getPregnancyDaysAt(calendar);
    }

    /**
     * Builds text from getGestationDays. Counts below 7, including negative counts, are days only.
     * An exact multiple of 7 gives the week number plus the week-unit string. Otherwise it is
     * weeks, the unit, then the remaining days; for example, 23 days gives "3", the unit string
     * and formatDays(2).
     */
    public String getPregnancyWeekText(Calendar calendar) {
        int gestationDays = getGestationDays(calendar);
        String text;
        if (gestationDays < 7) {
            text = UnitTextFormatter.Companion.formatDays(gestationDays);
        } else if (gestationDays % 7 == 0) {
            text = gestationDays / 7 + DynamicLangController.getString(R.string.calendar_PregnancyManager_string_11);
        } else {
            int week = gestationDays / 7;
            text = week + DynamicLangController.getString(R.string.calendar_PregnancyManager_string_11)
                    + UnitTextFormatter.Companion.formatDays(gestationDays - week * 7);
        }
        return text;
    }

    /*
     * 当前日期的孕周数（返回int[]：0/孕周，1/天数）
     */
    @Deprecated
    public int[] getCurrentWeekAndDay() {
        try {
            // With no start date the count is -1. Java division and remainder then give {0, -1},
            // not null.
            int days = getCurrentPregnancyDays();
            return new int[]{(int) (days / 7), (int) (days % 7)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 得到当前日期的孕周：0/孕周，1/天数
     */
    @Deprecated
    public int[] getWeekAndDayNow() {
        return getDisplayWeekAndDayAt(Calendar.getInstance());
    }

    //求单日点的周数
    @Deprecated
    public int[] getDisplayWeekAndDayAt(Calendar cal) {
        // One-based display pair. Week 0 becomes {1, days + 1}. An exact week boundary shows as
        // day 7 of that week, and any other value moves to the next week. For example, day 3 gives
        // {1, 4}, day 14 gives {2, 7} and day 15 gives {3, 1}. The -1 "no start" value gives {1,
        // 0}.
        final int day = getPregnancyDaysAt(cal);
        int week = day / 7;
        int days = day % 7;
        if (week == 0) {
            return new int[]{1, days + 1};
        }
        if (days == 0) {
            return new int[]{week, 7};
        }
        return new int[]{week + 1, days};
    }

    //获取当前的时间所在的周数和天数  0周0-6天
    public int[] getWeekAndDayToday() {
        return getWeekAndDayAt(Calendar.getInstance());
    }

    //获取某一个日期所在的周数和天数  0周0-6天
    public int[] getWeekAndDayAt(Calendar cal) {
        // Zero-based pair from getGestationDays. Every value below 7, negatives included, stays in
        // week 0 with the raw count, so -10 days gives {0, -10}. formatWeekAndDay turns such
        // negative pairs into its "before" form.
        final int day = getGestationDays(cal);
        int week;
        int days;
        if (day < 7) {
            week = 0;
            days = day;
        } else {
            week = day / 7;
            days = day % 7;
        }
        return new int[]{week, days};
    }

    /*
     * 有没有怀孕记录，无论过去还是未来，都返回true
     */
    public boolean hasPregnancyRecords() {
        // True for any non-empty list, whatever the dates or states of the records.
        ArrayList<PregnancyModel> models = getPregnancies();
        if (models == null || models.size() == 0)
            return false;
        return true;
    }

    /*
     * 是否有已开始且已结束的怀孕记录
     */
    public boolean hasPastPregnancy() {
        // Needs one record whose start is at or before now in milliseconds and which is not open.
        // A record with a null start throws, because this method has no try/catch.
        ArrayList<PregnancyModel> models = getPregnancies();
        if (models == null || models.size() == 0)
            return false;
        for (int i = 0; i < models.size(); i++) {
            Calendar cal = models.get(i).getCalendarStart();
            long times = Calendar.getInstance().getTimeInMillis() - cal.getTimeInMillis();
            if (times >= 0 && !models.get(i).isbOpen()) {
                return true;
            }
        }
        return false;
    }

    public int getGestationDaysNow() {
        return getGestationDays(Calendar.getInstance());
    }

    /**
     * 用户是否在怀孕期（根据产生的所有怀孕信息得出）
     */
    public boolean isPregnant() {
        // Returns true as soon as any record fails isPregnancyOngoing. A null list throws inside
        // the try and gives false, as does an empty list.
        try {
            ArrayList<PregnancyModel> pregnancy = getPregnancies();
            for (int i = 0; i < pregnancy.size(); i++) {
                PregnancyModel pm = pregnancy.get(i);

                //最新的怀孕还未结束，则代表仍在怀孕
                if (!isPregnancyOngoing(pm)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据指定日期计算当前孕周信息
     */
    public int getGestationDays(Calendar calendar) {
        // The not-pregnant case is only logged; the count is still computed from the current start
        // date. The result is 0 when there is none.
        if (!isPregnant()) {
            Logger2.info(logTag, "不处于孕期");
        }
        Calendar calStart = getCurrentStartDate();
        if (calStart == null) {
            return 0;
        }
        return CalendarHelper.daysBetween(calStart, calendar);
    }

    /**
     * Strictly positive signed difference, so the start day itself returns false; no start date or
     * an exception also gives false.
     */
    public boolean isAfterPregnancyStart(Calendar calendar) {
        try {
            final Calendar calStart = getCurrentStartDate();
            if (calStart == null)
                return false;
            final int diff = CalendarHelper.daysBetweenSigned(calStart, calendar);
            return diff > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as getGestationDays but counted from the supplied startDate; a null startDate gives 0.
     * isPregnant is still evaluated only for the log line.
     */
    public int getGestationDaysFrom(Calendar calendar, Calendar startDate) {
        if (!isPregnant()) {
            Logger2.info(logTag, "不处于孕期");
        }
        if (startDate == null) {
            return 0;
        }
        return CalendarHelper.daysBetween(startDate, calendar);
    }

    /** Whole weeks of gestation on calendar counted from startDate, as in getWeeksAndDaysAt. */
    public int getPregnancyWeek(Calendar calendar, Calendar startDate) {
        return getGestationDaysFrom(calendar, startDate) / 7;
    }

    public boolean isAfterDueDate(Calendar calendar) {
        try {
            // Compares against the due date stored on the record whose start matches the current
            // start date. A due date that is not found, or no start date, gives false. The due day
            // itself is not "after".
            final Calendar calStart = getCurrentStartDate();
            if (calStart == null)
                return false;
            final Calendar calDue = getDueDateAt(calStart);
            if (calDue == null)
                return false;
            final int diff = CalendarHelper.daysBetweenSigned(calDue, calendar);
            return diff > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * data needs at least two elements, as [week, day]. For example, {0, -10} becomes the string_7
     * prefix followed by "1", the week unit and formatDays(3). {0, 0} gives string_8 alone. {2, 0}
     * gives string_9 followed by "2" and the week unit.
     */
    public String formatWeekAndDay(int[] data) {
        int week = data[0];
        int day = data[1];
        StringBuilder builder = new StringBuilder();
        boolean showConnector = false;
        // A non-positive week with a negative day is shown as a distance before the start. The
        // magnitude is split into weeks and days again, since getWeekAndDayAt leaves large
        // negatives in the day slot. This path never adds the string_9 connector.
        if (week <= 0 && day < 0) {
            builder.append(DynamicLangController.getString(R.string.calendar_PregnancyManager_string_7));
            day = Math.abs(day);
            if (day >= 7) {
                week = Math.abs(day) / 7;
                day = Math.abs(day) % 7;
            }
        } else {
            showConnector = true;
        }
        // Reached also after the negative split. {0, -7} becomes week 1 day 0 and is rendered as
        // "1" with the week unit, with no connector.
        if (week <= 0 && day == 0) {
            builder.append(DynamicLangController.getString(R.string.calendar_PregnancyManager_string_8));
        } else {
            if (showConnector) {
                builder.append(DynamicLangController.getString(R.string.calendar_PregnancyManager_string_9));
            }
            if (week <= 0) {
                builder.append(UnitTextFormatter.Companion.formatDays(day));
            } else {
                if (day <= 0) {
                    builder.append(week).append(DynamicLangController.getString(R.string.calendar_PregnancyManager_string_11));
                } else {
                    builder.append(week).append(DynamicLangController.getString(R.string.calendar_PregnancyManager_string_11)).append(UnitTextFormatter.Companion.formatDays(day));

                }
            }
        }
        return builder.toString();
    }

    /**
     * 指定日期是否在怀孕期内
     *
     * @param date 指定日期
     * @return true 在怀孕期内 false 不在怀孕期内
     */
    public boolean isDateInPregnancy(final Calendar date) {
        // A record counts when the day period from its start to date and from date to its end are
        // both non-negative, so both end days are inside. A null list gives false.
        if (null == date) {
            return false;
        }
        ArrayList<PregnancyModel> pregnancies = getPregnancies();
        if (pregnancies == null) {
            return false;
        }
        for (PregnancyModel pregnancy : pregnancies) {
            if (DateUtil.periodBetween(pregnancy.getCalendarStart(), date, PeriodType.days()).getDays() >= 0
                    && DateUtil.periodBetween(date, pregnancy.getCalendarEnd(), PeriodType.days()).getDays() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any positive days value is negated, so 5 and -5 both move back five days. The passed
     * Calendar is shifted in place and returned. A null one is replaced by now.
     */
    public Calendar subtractDays(Calendar calendar, int days) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        days = days <= 0 ? days : days * -1;

        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public boolean isLatestPregnancyOngoing() {
        // Starts as true, so an empty or null list, or an exception, reports "ongoing". Only the
        // element at index 0 is tested, so the result depends on the order getPregnancies returns.
        boolean result = true;
        try {
            ArrayList<PregnancyModel> list = getPregnancies();
            if (list != null && list.size() > 0) {
                PregnancyModel pregnancyModel = list.get(0);
                result = isPregnancyOngoing(pregnancyModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Single source of records for every method here; subclasses decide its contents and order,
     * and several methods read its first element directly.
     */
    abstract ArrayList<PregnancyModel> getPregnancies();

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * 259 days is the 280-day due date minus 21. A non-negative daysBetween from that point to cal
     * marks the near-term window, which begins the day after isInMidWindow ends. Cloning keeps the
     * start date itself unchanged.
     */
    public boolean isNearTerm(Calendar cal) {
        Calendar startCal = getCurrentStartDate();
        if (startCal == null) {
            return false;
        }
        startCal = (Calendar) startCal.clone();
        //距离预产期21天（3周）以内，算临产期
        startCal.add(Calendar.DAY_OF_YEAR, 259);
        return CalendarHelper.daysBetween(startCal, cal) >= 0;
    }

    /**
     * 根据怀孕开始日，返回指定日期所在的孕期阶段
     * 101：0 – 84 天
     * 102：85 – 189 天
     * 103：190 天以后
     * 104：无法确定
     */
    public int getStage(Calendar cal) {
        // Stage codes come from the signed day difference, and the bounds are inclusive. For
        // example, 84 gives 101 and 85 to 189 give 102; the documented 0-day floor is not
        // enforced, so a date before the start also gives 101. A missing start or an exception
        // gives 104.
        int delta = 0;
        try {
            Calendar startCal = getCurrentStartDate();
            if (startCal == null) {
                return 104;
            }
            delta = CalendarHelper.daysBetweenSigned(startCal, cal);
        } catch (Exception e) {
            e.printStackTrace();
            return 104;
        }
        if (delta <= 84) {
            return 101;
        } else if (delta <= 189) {
            return 102;
        }
        return 103;
    }

    /**
     * 是否处于孕中期（怀孕开始后第195天到第294天）
     */
    public boolean isMidPregnancy(Calendar calendar) {
        // The window runs from start + 195 to start + 294, both inclusive, since only a strictly
        // negative difference on either side rejects. The start is cloned twice so neither bound
        // moves the other.
        try {
            Calendar firstStartCal = getCurrentStartDate();
            if (firstStartCal == null)
                return false;
            Calendar firstStartCal2 = (Calendar) firstStartCal.clone();
            firstStartCal2.add(Calendar.DAY_OF_YEAR, 195);
            Calendar firstStartCal3 = (Calendar) firstStartCal.clone();
            firstStartCal3.add(Calendar.DAY_OF_YEAR, 294);

            Logger2.info(logTag, "孕中期时间为：%1$s,-->%2$s,当前时间是%3$s", firstStartCal2.getTime().toLocaleString(), firstStartCal3.getTime().toLocaleString(), calendar.getTime().toLocaleString());

            if (CalendarHelper.daysBetweenSigned(firstStartCal2, calendar) < 0 || CalendarHelper.daysBetweenSigned(calendar, firstStartCal3) < 0) {
                return false;
            }
            Logger2.info(logTag, "处于孕中期");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 怀孕模式下，怀孕开始是否已满28周
     */
    public boolean isPastTwentyEightWeeks() {
        // Only meaningful while the cycle manager reports mode one; otherwise false. 28 weeks is
        // 196 days past the start, and that day already counts.
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            Calendar calendar = getCurrentStartDate();
            if (calendar == null) {
                return false;
            }
            calendar.add(Calendar.WEEK_OF_YEAR, 28);
            return CalendarHelper.daysBetweenSigned(calendar, Calendar.getInstance()) >= 0;
        }
        return false;
    }

    /**
     * 怀孕模式下，怀孕开始是否已满4个月
     */
    public boolean isPastFourMonths() {
        // Uses calendar months, so the threshold in days depends on which months follow the start.
        // It is only checked in mode one.
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            Calendar calFourMonthsSinceConception = getCurrentStartDate();
            if (calFourMonthsSinceConception == null) {
                return false;
            }
            calFourMonthsSinceConception.add(Calendar.MONTH, 4);//4个月
            return CalendarHelper.daysBetweenSigned(calFourMonthsSinceConception, Calendar.getInstance()) >= 0;
        }
        return false;
    }

    /**
     * 怀孕模式下，怀孕开始是否未满3个月
     */
    public boolean isWithinFirstThreeMonths() {
        // True while today is on or before the start plus three calendar months (signed difference
        // ≤ 0). Outside mode one, or with no start, it is false.
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            Calendar calEnd = getCurrentStartDate();
            if (calEnd == null) {
                return false;
            }
            calEnd.add(Calendar.MONTH, 3);//3个月
            return CalendarHelper.daysBetweenSigned(calEnd, Calendar.getInstance()) <= 0;
        }
        return false;
    }

    /**
     * 怀孕期间的时间段
     */
    public long[] getPregnancyTimeRange() {
        // Returns {0, 0} unless the first record exists and is open. End prefers the due date over
        // the end date. An end already before today is replaced by today, so the range never stops
        // in the past. If both are null, index 1 stays 0.
        long[] timeRange = new long[2];
        ArrayList<PregnancyModel> pregnancyModelList = getPregnancies();
        int endIndex = 1;
        if (pregnancyModelList != null && pregnancyModelList.size() > 0) {
            PregnancyModel model = pregnancyModelList.get(0);
            if (model == null || !model.isbOpen()) {
                return timeRange;
            }
            Calendar startCal = model.getCalendarStart();
            timeRange[0] = startCal.getTimeInMillis();
            Calendar endCal = model.getCalendarYuchan();
            if (endCal == null) {
                endCal = model.getCalendarEnd();
            }
            if (endCal != null) {
                Calendar todayCal = Calendar.getInstance();
                if (CalendarHelper.daysBetween(endCal, todayCal) > 0) {
                    endCal = todayCal;
                }
                timeRange[endIndex] = endCal.getTimeInMillis();
            }
        }
        return timeRange;
    }

    /**
     * Same-day match against the current start date; false with no start or on exception.
     */
    public boolean isStartDate(Calendar calendar) {
        try {
            Calendar firstStartCal = getCurrentStartDate();
            if (firstStartCal == null) {
                return false;
            }
            return CalendarHelper.isSameDay(firstStartCal, calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前孕期阶段的文字
     */
    public String getStageText() {
        // Maps each getStage code to its localized label.
        String text;
        switch (getCurrentStage()) {
            case 101:
                text = DynamicLangController.getString(R.string.calendar_PregnancyManager_string_4);
                break;
            case 102:
                text = DynamicLangController.getString(R.string.calendar_PregnancyManager_string_5);
                break;
            case 103:
                text = DynamicLangController.getString(R.string.calendar_PregnancyManager_string_6);
                break;
            case 104:
                text = DynamicLangController.getString(R.string.calendar_PregnancyManager_string_3);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * 得到当前时段
     */
    public int getCurrentStage() {
        return getStage(Calendar.getInstance());
    }

    /**
     * 是否距离怀孕开始48天以内
     *
     * @return 是否距离怀孕开始48天以内
     */
    public boolean isWithinEarlyWindow(Calendar calendar) {
        // Covers start through start + 48, inclusive on both sides, which is 49 calendar days. The
        // next window, isInMidWindow, starts at day 49.
        if (calendar == null) {
            return false;
        }
        System.currentTimeMillis();
        Calendar firstStartCal = getCurrentStartDate();
        if (firstStartCal == null) {
            return false;
        }
        Calendar endCal = (Calendar) firstStartCal.clone();
        endCal.add(Calendar.DAY_OF_YEAR, 48);
        return CalendarHelper.daysBetween(firstStartCal, calendar) >= 0 && CalendarHelper.daysBetween(calendar, endCal) >= 0;
    }

    /**
     * 是否处于怀孕开始后第49天到第258天之间
     */
    public boolean isInMidWindow(Calendar calendar) {
        // Inclusive days 49 through 258 after the start. It sits between isWithinEarlyWindow (up
        // to 48) and isNearTerm (from 259).
        if (calendar == null) {
            return false;
        }
        Calendar firstStartCal = getCurrentStartDate();
        if (firstStartCal == null) {
            return false;
        }
        Calendar startCal = (Calendar) firstStartCal.clone();
        startCal.add(Calendar.DAY_OF_YEAR, 49);
        Calendar endCal = (Calendar) firstStartCal.clone();
        endCal.add(Calendar.DAY_OF_YEAR, 258);
        return CalendarHelper.daysBetween(startCal, calendar) >= 0 && CalendarHelper.daysBetween(calendar, endCal) >= 0;
    }

    /**
     * New Calendar each call, 30 days ahead of now; used as the fallback due date, so callers may
     * shift it freely.
     */
    public Calendar getDefaultDueDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        return calendar;
    }

    /**
     * 默认周期结束日是13天之后
     */
    public Calendar getDefaultCycleEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 13);
        return calendar;
    }

    /**
     * 如果处于怀孕模式，则切模式
     */
    public boolean exitPregnancyModeIfNeeded() {
        // The return value is inverted: false means the latest record counted as ongoing, and that
        // case may switch the mode. true means nothing was done. The switch to mode 0 happens only
        // when mode one is active.
        if (isLatestPregnancyOngoing()) {
            if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                //切模式
                Logger2.infoLegacy("正处于怀孕模式，则切换为一般模式");
                CalendarController2.getInstance().getCycleManager().switchToMode(0);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 计算预产期
     * 280天
     */
    @Nullable
    public Calendar calculateDueDate(Calendar startDate) {
        // Returns a 280-day shifted clone, leaving startDate as it was; null in, null out.
        if (startDate == null) {
            return null;
        }
        try {
            Calendar dueDate = (Calendar) startDate.clone();/*预产期*/
            dueDate.add(Calendar.DAY_OF_YEAR, 280);/*预产期*/
            return dueDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inverse of calculateDueDate on a clone; a null calendar throws.
     */
    public Calendar getStartDateFromDueDate(Calendar calendar) {
        Calendar tempTime = (Calendar) calendar.clone();
        tempTime.add(Calendar.DAY_OF_YEAR, -280);
        return tempTime;
    }

    /**
     * 根据怀孕开始日计算出来的预产期
     */
    @Nullable
    public Calendar getExpectedDueDate() {
        // Adds 280 days to the Calendar returned by getCurrentStartDate itself rather than to a
        // clone.
        Calendar firstStartCal = getCurrentStartDate();
        if (firstStartCal == null) {
            return null;
        }
        firstStartCal.add(Calendar.DAY_OF_YEAR, 280);
        return firstStartCal;
    }

    public List<PregnancyModel> getPregnancyList() {
        // Copies references into a new list, so reordering the result does not reorder
        // getPregnancies' list, but the models are shared. A null list throws.
        List<PregnancyModel> dataList = new ArrayList<>();
        ArrayList<PregnancyModel> pregnancyModels = getPregnancies();
        int size = pregnancyModels.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                dataList.add(pregnancyModels.get(i));
            }
        }
        return dataList;
    }

    /**
     * Starts from the end date of the first record with the baby out. It then replaces it with any
     * later baby-out end, using a strictly positive signed difference. The second loop starts at
     * index 1, so index 0 is only ever taken by the first loop. Null when no record has the baby
     * out.
     */
    public Calendar getLatestBabyOutDate() {
        Calendar outD = null;
        ArrayList<PregnancyModel> pregnancyModels = getPregnancies();
        int size = pregnancyModels.size();
        if (size > 0) {
            for (int i = 0; i < pregnancyModels.size(); i++) {
                if (pregnancyModels.get(i).isBabyOut()) {
                    outD = pregnancyModels.get(i).getCalendarEnd();
                    break;
                }
            }
            if (outD != null) {
                for (int i = 1; i < pregnancyModels.size(); i++) {
                    if (pregnancyModels.get(i).isBabyOut() && CalendarHelper.daysBetweenSigned(outD, pregnancyModels.get(i).getCalendarEnd()) > 0) {
                        outD = pregnancyModels.get(i).getCalendarEnd();
                    }
                }
            }
        }
        return outD;
    }


    /**
     * 查找最晚的怀孕结束日
     */
    public Calendar getLatestEndDate() {
        // Seeds with the first end date met while the seed is null, then keeps any end that
        // isAfterDay places later. The result is the maximum end date by that comparison.
        Calendar latestCal = null;
        ArrayList<PregnancyModel> pregnancyModels = getPregnancies();
        int size = pregnancyModels.size();
        if (size > 0) {
            for (PregnancyModel model : pregnancyModels) {
                if (latestCal == null) {
                    latestCal = model.getCalendarEnd();
                }
                if (CalendarHelper.isAfterDay(model.getCalendarEnd(), latestCal)) {
                    latestCal = model.getCalendarEnd();
                }
            }
        }
        return latestCal;
    }

    /**
     * Zero days gives string_13. When the week count is 0, Chinese text still shows a week part
     * ("0" weeks plus days), while other languages show days only. With weeks and days, only
     * non-Chinese text puts a space between them; for example, 10 days gives formatWeeks(1), a
     * space, then formatDays(3).
     */
    public String getGestationText(Calendar calendar, Calendar startDate) {
        int gestationDays = getGestationDaysFrom(calendar, startDate);
        if (gestationDays == 0)
            return DynamicLangController.getString(R.string.calendar_PregnancyManager_string_13);
        String txt;
        int week = gestationDays / 7;
        int days = gestationDays % 7;
        if (week == 0) {
            if (LanguageHelper.isChinese()) {
                txt = UnitTextFormatter.Companion.formatWeeks(week) + UnitTextFormatter.Companion.formatDays(days);
            } else {
                txt = UnitTextFormatter.Companion.formatDays(days);
            }
        } else {
            if (days == 0) {
                txt = UnitTextFormatter.Companion.formatWeeks(week);
            } else {
                if (LanguageHelper.isChinese()) {
                    txt = UnitTextFormatter.Companion.formatWeeks(week) + UnitTextFormatter.Companion.formatDays(days);
                } else {
                    txt = UnitTextFormatter.Companion.formatWeeks(week) + " " + UnitTextFormatter.Companion.formatDays(days);

                }
            }
        }
        return txt;
    }

    public PregnancyModel getNextPregnancy(Calendar calendar) {
        // getSortedPregnancies sorts getPregnancies' list ascending in place. The first record
        // starting strictly after calendar is therefore the nearest upcoming one; null if none is.
        ArrayList<PregnancyModel> pregnancyModelList = getSortedPregnancies(0);
        for (PregnancyModel model : pregnancyModelList) {
            if (CalendarHelper.daysBetweenSigned(calendar, model.getCalendarStart()) > 0) {
                return model;
            }
        }
        return null;
    }

    /**
     * 从开始日开始至今晚已经有多少天
     */
    public int getDaysSinceStart() {
        try {
            // Both checks only log; a missing start still reaches daysBetweenSigned. Any exception
            // there returns 0.
            if (!isPregnant()) {
                Logger2.info(logTag, "不处于孕期");
            }
            Calendar startCal = getCurrentStartDate();
            if (startCal == null) {
                Logger2.info(logTag, "找不到怀孕开始日");
            }
            return CalendarHelper.daysBetweenSigned(startCal, Calendar.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counterpart of getStartDateByEndDate: the end date of the first record starting on the same
     * day as starCal.
     */
    public Calendar getEndDateByStartDate(Calendar starCal) {
        try {
            List<PregnancyModel> pregnancyModelList = getPregnancies();
            for (PregnancyModel model : pregnancyModelList) {
                if (CalendarHelper.isSameDay(model.getCalendarStart(), starCal)) {
                    return model.getCalendarEnd();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 拿到最新的怀孕期
     */
    @Nullable
    public PregnancyModel getLatestPregnancy(ArrayList<PregnancyModel> pregnancyModels) {
        // Sorts the end dates and then maps the first one back to its record. The mapping uses
        // reference equality (==), so it only matches when sortCalendars returns the same Calendar
        // instances it was given; otherwise every lookup misses and null is returned. A null or
        // empty list also gives null.
        try {
            if (pregnancyModels == null || pregnancyModels.size() == 0) {
                return null;
            }
            List<Calendar> dateList = new ArrayList<>();
            for (PregnancyModel pm : pregnancyModels) {
                dateList.add(pm.getCalendarEnd());
            }

            List<Calendar> sortDate = StringUtil.sortCalendars(dateList, 1);  //倒序排列
            if (sortDate.size() > 0) {
                for (Calendar date : sortDate) {
                    for (PregnancyModel pm : pregnancyModels) {
                        if (date == pm.getCalendarEnd()) {
                            return pm;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
