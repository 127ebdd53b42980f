/*
 * Represents a date as a 1-based year, month and day, plus a week field that only setWeek fills.
 * Static helpers build instances from a Calendar, compare them with today's values from
 * CalendarUtil, and step by months or to the next Sunday. The three-argument constructor carries a
 * month just outside 1 to 12 into the neighbouring year.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.util.CalendarUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 * @Title: DateModel
 * @Package com.quavolix.calendar.model
 * @Description: 定义DateModel
 */
public class DateModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int year;// 定义年
    public int month;//定义月
    public int day;//定义日
    public int week;//定义星期几

    /**
     * Compares all three fields with today's values from CalendarUtil; week is ignored.
     */
    public static boolean isToday(DateModel date) {
        return (date.year == CalendarUtil.getCurrentYear())
                && (date.month == CalendarUtil.getCurrentMonth())
                && (date.day == CalendarUtil.getCurrentDay());
    }

    /**
     * Ignores the day, so any two dates in one month match.
     */
    public static boolean isSameYearMonth(DateModel date, DateModel to) {
        return (date.year == to.year)
                && (date.month == to.month);
    }

    public static DateModel getCustomDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Converts Calendar's 0-based month to the 1-based month stored here.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DateModel(year, month, day);
    }

    /**
     * 下一次日期
     *
     * @param dateObj
     * @param incrementalMonth
     * @return
     */
    public static DateModel getNextDateByMonth(DateModel dateObj, int incrementalMonth) {
        Calendar mCalendar = CalendarUtil.createCalendar(dateObj.getYear(), dateObj.getMonth(), dateObj.getDay());
        // Calendar.add carries into the year and clamps the day to the target month's length, so
        // the 31st moved into a 30-day month becomes the 30th.
        mCalendar.add(Calendar.MONTH, incrementalMonth);
        return getCustomDate(mCalendar);
    }

    /**
     * Starts as today's date.
     */
    public DateModel() {
        year = CalendarUtil.getCurrentYear();
        month = CalendarUtil.getCurrentMonth();
        day = CalendarUtil.getCurrentDay();
    }

    public static boolean isCurrentMonth(DateModel date) {
        return (date.year == CalendarUtil.getCurrentYear())
                && (date.month == CalendarUtil.getCurrentMonth());
    }

    /**
     * 获取下一个周日
     *
     * @return
     */
    public static DateModel getNextSunday() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);//从周日-周六 1-7
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 8 minus it gives 4 from a
        // Wednesday, 1 from a Saturday and 7 from a Sunday, which yields the following Sunday
        // rather than today.
        int addDay = 8 - currentDay;
        calendar.add(Calendar.DAY_OF_MONTH, addDay);
        return new DateModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public DateModel(int year, int month, int day) {
        // Only the month is corrected, and by one year at most: 13 or more becomes January of the
        // next year, and 0 or less becomes December of the previous year; the day is stored as
        // given.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * 修改日期
     *
     * @param item
     * @param day
     */
    public static DateModel modifiDayForObject(DateModel item, int day) {
        // Keeps year and month and sets the given day without checking it against the month's
        // length.
        return new DateModel(item.getYear(), item.getMonth(), day);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
