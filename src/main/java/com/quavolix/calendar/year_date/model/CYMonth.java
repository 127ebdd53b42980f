/*
 * Models one month and lays its days out on a 6 by 7 week grid for drawing. Callers set the year,
 * the month counted from 1, the week style and the day list, then call fillDrawData. That method
 * pads the front with blank cells according to the weekday of the 1st and fills the remaining
 * cells in list order. getCYDay reads the cells back.
 */
package com.quavolix.calendar.year_date.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CYMonth implements Serializable {
    public static final int WEEK_START_WITH_SUN = 1;
    public static final int WEEK_START_WITH_MON = 2;

    private static final int WEEK_DAYS = 7;
    public static final int WEEK_ROW = 6;
    public static final int WEEK_COLUMN = 7;
    private int month = 1;
    private List<CYDay> dayList = new ArrayList<>(31);
    /**
     * Stays all null until fillDrawData runs with a non-empty list, so getCYDay returns null
     * before then.
     */
    private CYDay[][] dayGrid = new CYDay[WEEK_ROW][WEEK_COLUMN];
    private int dayOffset = 0;// 第一天前面的空格
    private int year = 2020;
    private int weekStyle = WEEK_START_WITH_SUN;// 星期几开始

    /**
     * 计算给定的年、月和星期样式的前导空格数。
     *
     * @param year           给定的年份。
     * @param month          给定的月份。
     * @param calendarOption 给定的星期样式选项，建议使用 {@link Calendar#SUNDAY} 和 {@link Calendar#MONDAY}。
     * @return 前导空格数，从当月的第一天至 calendarOption 设置星期样式的第一天。
     */
    static private int computeLeadingBlanks(int year, int month, int calendarOption) {
        Calendar calendar = Calendar.getInstance();
        // leading blanks
        calendar.set(year, month - 1, 1);// 设置哪一年哪一月
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);// 拿到该月第一天是星期几
        int lead = 0;
        // Calendar numbers Sunday as 1 through Saturday as 7. With a Sunday start, a month whose
        // 1st is a Wednesday (4) gets 3 blanks.
        if (calendarOption == WEEK_START_WITH_SUN) {
            lead = firstDay - 1;
        } else if (calendarOption == WEEK_START_WITH_MON) {
            // With a Monday start, Wednesday (4) gives 4 - 2 = 2 blanks. Sunday would give -1, so
            // it is set to 6.
            lead = (firstDay - calendarOption);
            if (firstDay == Calendar.SUNDAY) {
                lead = 6;
            }
        } else {
            // Any other style counts from Saturday: a Saturday 1st gives 0 blanks, Sunday gives 1
            // and Wednesday gives 4.
            if (firstDay == Calendar.SATURDAY) {
                lead = 0;
            } else {
                lead = firstDay;
            }
        }
        return lead;
    }

    private int leadingBlanks(int year, int month) {
        return computeLeadingBlanks(year, month, weekStyle);
    }

    public void fillDrawData() {
        // With no days, the grid keeps its previous contents.
        if(dayList == null || dayList.size() == 0) return;

        int leadCount = leadingBlanks(year,month);

        int dayCount = dayList.size();
        int dayIndex = 0;
        // Blanks are placed first, then the days in list order, then blank cells to the end. For
        // example, 31 days after 6 blanks fill 37 of the 42 cells and leave 5 blank; days beyond
        // 42 minus the blanks are not placed.
        for (int row = 0; row < WEEK_ROW; row ++) {
            for (int col = 0; col < WEEK_COLUMN; col ++) {
                if (leadCount <= 0) {
                    CYDay day = CYDay.createNone();
                    if (dayIndex < dayCount) {
                        day = dayList.get(dayIndex);
                        dayIndex++;
                    }
                    dayGrid[row][col] = day;
                } else {
                    dayGrid[row][col] = CYDay.createNone();
                    leadCount--;
                }
            }
        }
    }

    public CYDay getCYDay(int row, int col) {
        CYDay day = CYDay.createNone();
        try {
            // A row or column past the grid returns a blank cell. A negative index throws, is
            // caught, and also returns the blank cell.
            if (dayGrid != null && row < dayGrid.length && col < dayGrid[row].length) {
                day = dayGrid[row][col];
            }
            return day;
        } catch (Exception e) {
            e.printStackTrace();
            return day;
        }
    }

    public List<CYDay> getDayList() {
        return dayList;
    }

    public int getMonth() {
        return month;
    }

    public int getWeekStyle() {
        return weekStyle;
    }

    public int getYear() {
        return year;
    }

    public void setDayList(List<CYDay> dayList) {
        this.dayList = dayList;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setWeekStyle(int weekStyle) {
        this.weekStyle = weekStyle;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
