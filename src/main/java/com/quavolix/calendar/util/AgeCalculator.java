/*
 * Computes whole-year differences between calendar dates and derives the app user's age from the
 * birthday string held by the config provider. calculateAgeParts subtracts the year, month and day
 * fields and borrows across months and years. getYearsBetween wraps it and falls back to -1.
 * getUserAgeYears, isTeenOrOlder13 and isAdult run the stored birthday through that chain, and the
 * single instance comes from a lazily loaded holder class.
 */
package com.quavolix.calendar.util;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.format.DateFormatter;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {

    /**
     * Returns {years, months, days} of calendarFrom minus calendarTo, taken field by field; a null
     * calendarTo means the current time. Example: from day 10 and to day 20 give day −10, so a
     * month is borrowed and the length of the month before from (say 30) is added, giving 20; the
     * month difference of −1 then borrows a year and becomes 11.
     */
    private int[] calculateAgeParts(Calendar calendarFrom, Calendar calendarTo) {
        Calendar datefrom = SafeValues.getInstance().copyCalendar(calendarFrom);
        int[] results = new int[3];
        Calendar dateTo;
        if (calendarTo == null) {
            dateTo = Calendar.getInstance();
        } else {
            dateTo = calendarTo;
        }

        dateTo = (Calendar) dateTo.clone();

        // The month step-back below moves this clone only, never the calendar the caller passed
        // in.
        datefrom = (Calendar) datefrom.clone();
        int minusDay = datefrom.get(Calendar.DAY_OF_MONTH) - dateTo.get(Calendar.DAY_OF_MONTH);
        int minusMonth = datefrom.get(Calendar.MONTH) - dateTo.get(Calendar.MONTH);
        int minusYear = datefrom.get(Calendar.YEAR) - dateTo.get(Calendar.YEAR);
        if (minusDay < 0) {
            minusMonth = (minusMonth - 1);
            datefrom.add(Calendar.MONTH, -1);
            int maxDays = datefrom.getActualMaximum(datefrom.DAY_OF_MONTH);
            // Adding the larger of the borrowed month's length and the to day leaves the day part
            // at least equal to the from day, so it is never negative.
            if (maxDays >= dateTo.get(Calendar.DAY_OF_MONTH))
                minusDay = minusDay + maxDays;
            else
                minusDay = minusDay + dateTo.get(Calendar.DAY_OF_MONTH);
        }

        if (minusMonth < 0) {
            minusMonth = minusMonth + 12;
            // Month differences here run from −12 to −1; a value of −12 becomes 0 and −1 becomes
            // 11.
            minusMonth = (minusMonth % 12);
            minusYear = minusYear - 1;
        }

        if(datefrom.get(Calendar.YEAR) == dateTo.get(Calendar.YEAR) && minusMonth == 0){//同一年且月差为0时，天数加1
            minusDay++;
        }

        results[0] = minusYear;
        results[1] = minusMonth;
        results[2] = minusDay;
        return results;
    }


    public static AgeCalculator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 计算两个日期相差的年数
     */
    public int getYearsBetween(Calendar mvoBirthDate, Date nowDate) {

        int years = -1;
        try {
            Calendar cNow = Calendar.getInstance();
            cNow.setTime(nowDate);
            Calendar calendar = SafeValues.getInstance().copyCalendar(mvoBirthDate);
            int[] parts = calculateAgeParts(calendar, cNow);
            if (parts != null && parts.length > 0) {
                years = parts[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return years;
    }

    public int getUserAgeYears() {
        Calendar todayCal = Calendar.getInstance();
        String birthdayTime = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
        if (!StringUtils.isNull(birthdayTime)) {
            try {
                // The calendar built from today goes in the first slot and the parsed birthday in
                // the second, so the from-minus-to subtraction gives the completed years since the
                // birthday; if parsing throws, -1 is returned.
                Date birthdayDate = DateFormatter.getInstance().parse("yyyy-M-d", birthdayTime);
                Calendar mBirthCal = SafeValues.getInstance().copyCalendar(todayCal);
                return AgeCalculator.getInstance().getYearsBetween(mBirthCal, birthdayDate);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return -1;
    }

    public boolean hasBirthday() {
        String birthdayTime = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
        return !StringUtils.isEmpty(birthdayTime);
    }

    /**
     * An unknown age of −1 fails both thresholds, so these checks return false when no birthday is
     * stored.
     */
    public boolean isTeenOrOlder13() {
        int age = getUserAgeYears();
        return age >= 13;
    }
    public boolean isAdult() {
        int age = getUserAgeYears();
        return age >= 18;
    }
    private AgeCalculator() {
    }

    private static class SingletonHolder {
        private static AgeCalculator INSTANCE = new AgeCalculator();
    }

}
