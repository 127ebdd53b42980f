/*
 * Works out a baby's age from a birthday and turns it into display text, month indices and counts
 * of days or months. The instance methods ask BabyInfoController for a baby and convert its
 * birthday to a Calendar, falling back to the current time or null when there is no baby or the
 * lookup throws. The static helpers take a birthday string in yyyy/M/d form and parse it. They
 * pass it with the current time to CalendarUtil.getAgeDifference and branch on the years, months
 * and days it returns. No call depends on another having run first, so the methods can be used in
 * any order.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.WorkerThread;

import calendar.period.PeriodDataSource;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.UnitTextFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 宝宝年龄计算
 */
public class BabyAgeHelper {
    private Context context;

    private PeriodDataSource config;

    public BabyAgeHelper(Context context, PeriodDataSource config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Thirty-six localized strings are resolved through DynamicLangController once, when the class
     * is initialized, and the array keeps those strings from then on. Passed to formatAgeLabel,
     * any index of 36 or more falls back to the last entry, index 35.
     */
    public static final String[] labels = {
            DynamicLangController.getString(R.string.calendar_MotherManager_string_1),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_2),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_3),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_4),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_5),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_6),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_7),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_8),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_9),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_10),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_11),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_12),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_13),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_14),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_15),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_16),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_17),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_18),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_19),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_20),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_21),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_22),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_23),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_24),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_25),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_26),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_27),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_28),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_29),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_30),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_31),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_32),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_33),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_34),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_35),
            DynamicLangController.getString(R.string.calendar_MotherManager_string_36),
    };

    /**
     * 获得宝宝出生日期
     */
    @WorkerThread
    public Calendar getBabyBirthday() {
        // Any exception from the lookup or the conversion is printed and swallowed, so this method
        // does not throw. With no current baby or on failure it answers the current moment, not
        // midnight.
        try {
            BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
            if (babyModel != null) {
                return DateUtil.toCalendar(babyModel.getBirthday());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }

    public Calendar getSelectedCalendar() {
        // Nothing sets a selected day on the managers (the calendar screen keeps its own), so this answers today.
        return Calendar.getInstance();
    }

    /**
     * Today at 0:00 in the default time zone.
     */
    public Calendar getToday() {
        return DateUtil.startOfDay(Calendar.getInstance());
    }

    /**
     * Start of the mother mode: the current baby's birthday, or today without a baby (as
     * getBabyBirthday).
     */
    public Calendar getModeStartCalendar() {
        return getBabyBirthday();
    }

    /**
     * End of the mother mode. Nothing in the app stores the day the mother mode was left, so this
     * is always null (unset).
     */
    public Calendar getModeEndCalendar() {
        return null;
    }

    /**
     * Whether today falls on or after the current baby's birthday and before its first
     * anniversary. False when there is no baby.
     */
    public boolean isBeforeBabyBirthday() {
        // Uses the null-returning lookup so that having no baby can be told apart from a baby born
        // today.
        Calendar birthday = getBabyBirthdayOrNull();
        if (birthday == null) {
            return false;
        }
        // Cloned before adding a year because Calendar.add changes the calendar in place, which
        // would otherwise turn birthday into the anniversary. A birthday on 29 February lands on
        // 28 February in a non-leap year.
        Calendar firstYear = (Calendar) birthday.clone();
        firstYear.add(Calendar.YEAR, 1);
        Calendar today = Calendar.getInstance();
        // Both day counts come from DateUtil.daysBetween, the first from the birthday to now and
        // the second from now to the anniversary, and both conditions must hold.
        return DateUtil.daysBetween(birthday, today) >= 0 && DateUtil.daysBetween(today, firstYear) > 0;
    }

    /**
     * 获得宝宝出生日期
     */
    public Calendar getBabyBirthdayOrNull() {
        // Same lookup as getBabyBirthday, but no baby or a failed lookup gives null, so callers
        // must check for it.
        try {
            BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
            if (babyModel != null) {
                return DateUtil.toCalendar(babyModel.getBirthday());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得宝宝性别
     */
    public int getBabyGender() {
        // Unlike the birthday lookups this has no try/catch, so an exception from
        // BabyInfoController reaches the caller. 0 is returned when there is no current baby.
        BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
        if (babyModel != null) {
            return babyModel.getGender();
        }
        return 0;
    }

    /**
     * 获得之前宝宝出生日期
     */
    public Calendar getPreviousBabyBirthday() {
        try {
            // Reads the baby returned by getMiniBaby rather than the current baby, and gives null
            // when there is none or the lookup throws.
            BabyModel babyModel = BabyInfoController.getInstance().getMiniBaby();
            if (babyModel != null) {
                return DateUtil.toCalendar(babyModel.getBirthday());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过宝宝出生日期 获取应用标签
     *
     * @param birthDay yyyy/M/d
     */
    public static String formatBabyAgeLabel(String birthDay) throws Exception {

        // Parsing fills the format's own calendar, which df.getCalendar() then supplies as the
        // birth date. An unparsable string makes parse throw ParseException to the caller.
        DateFormat df = new SimpleDateFormat("yyyy/M/d");
        Date date = df.parse(birthDay);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The three entries are read as years, months and days from the birth date to now.
        int[] babyAge = CalendarUtil.getAgeDifference(df.getCalendar(), Calendar.getInstance());
        int year = babyAge[0];
        int month = babyAge[1];
        int day = babyAge[2];
        // Three years and beyond yields the string "-1" instead of text. At exactly 3 years, 0
        // months, 0 days the day >= 0 test already triggers it.
        if (year > 3 || (year == 3 && (month > 0 || day >= 0))) { // 超出范围
            return "-1";
        }
        // From one year on, leftover days are dropped from the text and only years and months are
        // shown.
        if (year >= 1) {// 满1岁
            if (day > 0) {
                // Twelve months plus extra days is shown as the next whole year: 1 year, 12
                // months, 5 days gives year + 1 = 2 with no month part.
                if (month == 12) {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + (year + 1) + DynamicLangController.getString(R.string.calendar_MotherManager_string_38);
                }
                // Zero months shows the years alone, for example 2 years, 0 months, 3 days shows
                // 2.
                if (month == 0) {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38);
                }
                return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38) + month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39);
            }
            if (month == 0) {
                return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38);
            } else {
                return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38) + month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39);
            }
        } else {
            // Under one year, months are shown with the day text appended when days are positive.
            // For example, 0 years, 4 months, 6 days gives the prefix, 4, the month unit and the
            // text for 6 days.
            if (month >= 1) {
                if (day > 0) {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39) + UnitTextFormatter.Companion.getDayText(day);
                } else {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_37) + month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39);
                }
            } else {
                // Under a month a different prefix comes before the day text, and day 0, the birth
                // day itself, has its own fixed label.
                if (day > 0) {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_41)+UnitTextFormatter.Companion.getDayText(day);
                } else if (day == 0) {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_42);
                }
            }

        }
        // Reached only when year and month are both below 1 and day is negative; the caller then
        // gets an empty string.
        return "";

    }

    /**
     * 通过宝宝出生日期 获取程序显示的文案
     *
     * @param birthDay yyyy/M/d
     */
    public static String formatAgeText(String birthDay) throws Exception {
        // Same parsing, "-1" range check and branching as formatBabyAgeLabel, but without the
        // leading prefix string and with its own label for day 0.
        DateFormat df = new SimpleDateFormat("yyyy/M/d");
        Date date = df.parse(birthDay);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] babyAge = CalendarUtil.getAgeDifference(df.getCalendar(), Calendar.getInstance());
        int year = babyAge[0];
        int month = babyAge[1];
        int day = babyAge[2];
        if (year > 3 || (year == 3 && (month > 0 || day >= 0))) { // 超出范围
            return "-1";
        }
        if (year >= 1) {// 满1岁
            if (day > 0) {
                if (month == 12) {
                    // As in the label version, 12 months plus days rounds up to the next year: 2
                    // years, 12 months, 1 day gives 3.
                    return (year + 1) + DynamicLangController.getString(R.string.calendar_MotherManager_string_38);
                }
                if (month == 0) {
                    return year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38);
                }
                return year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38) + month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39);
            }
            if (month == 0) {
                return year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38);
            } else {
                return year + DynamicLangController.getString(R.string.calendar_MotherManager_string_38) + month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39);
            }
        } else {
            if (month >= 1) {
                if (day > 0) {
                    return month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39) + UnitTextFormatter.Companion.getDayText(day);
                } else {
                    return month + DynamicLangController.getString(R.string.calendar_MotherManager_string_39);
                }
            } else {
                if (day > 0) {
                    // Under a month only the day text is returned, so 9 days gives just the text
                    // for 9 days.
                    return UnitTextFormatter.Companion.getDayText(day);
                } else if (day == 0) {
                    return DynamicLangController.getString(R.string.calendar_MotherManager_string_43);
                }
            }

        }
        return "";
    }

    /**
     * 获取所选月份对应的日期区间
     *
     * @param birthday yyyy/M/d
     * @param baseMonth 所选择的月值
     */
    public static String getWeekRange(String birthday, int baseMonth) throws Exception {
        final char[] chars = {};
        DateFormat df = new SimpleDateFormat("yyyy/M/d");
        Date date = df.parse(birthday);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The birth month is taken one-based from the parsed calendar, so March is 3.
        Calendar birth = df.getCalendar();
        int birthMonth = birth.get(Calendar.MONTH) + 1;
        int birthDay = birth.get(Calendar.DAY_OF_MONTH);
        // Non-negative input is reduced to 0..11. Java's % keeps the sign, so a negative baseMonth
        // stays negative.
        baseMonth = baseMonth % 12;
        // Target month is counted from the birth month. Birth month 3 with baseMonth 2 gives (3 +
        // 2 - 1) % 12 = 4, and birth month 12 with baseMonth 1 gives 0, which the branches below
        // print as 12.
        int tMonth = (birthMonth + baseMonth - 1) % 12;
        if (birthDay == 1) {
            if (tMonth == 0) {
                return "(12." + birthDay + "~" + tMonth + "." + (int) chars[tMonth] + ")";
            }
            return "(" + tMonth + "." + birthDay + "~" + tMonth + "." + (int) chars[tMonth - 1] + ")";
        } else if (birthDay > 1 && birthDay <= 31) {
            if (tMonth == 1) {
                return "(" + tMonth + "." + birthDay + "~" + (tMonth + 1) + "." + (int) chars[tMonth] + ")";
            } else if (tMonth == 2 && birthDay > 28) {
                return "(" + tMonth + "." + (int) chars[tMonth - 1] + "~" + (tMonth + 1) + "." + (birthDay - 1) + ")";
            } else if (tMonth == 0) {
                // December wraps to January at the end, so birth day 15 here gives "(12.15~1.14)".
                return "(12." + birthDay + "~" + (tMonth + 1) + "." + (birthDay - 1) + ")";
            }
            // Runs from the birth day to the day before it in the next month: tMonth 4 and birth
            // day 15 give "(4.15~5.14)".
            return "(" + tMonth + "." + birthDay + "~" + (tMonth + 1) + "." + (birthDay - 1) + ")";
        }
        return "";
    }

    /**
     * 通过宝宝出生日期 获取宝宝月龄索引 宝宝不满一个月的话，返回1，一个月之后返回(1+x)
     *
     * @param birthDay yyyy/M/d
     */
    public static int getMonthIndex(String birthDay) throws Exception {

        // Parsing and age difference work as in the text methods, and a bad string throws to the
        // caller.
        DateFormat df = new SimpleDateFormat("yyyy/M/d");
        Date date = df.parse(birthDay);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] babyAge = CalendarUtil.getAgeDifference(df.getCalendar(), Calendar.getInstance());
        int year = babyAge[0];
        int month = babyAge[1];
        int day = babyAge[2];
        //如果是初始值 返回1
        if (year == 0 && month == 0 && day == 0) {
            return 1;
        }
        // Unlike the text methods, exactly 3 years is still in range here; only a year count above
        // 3 gives -1.
        if (year > 3) {
            return -1;
        }
        //如果是不足一个月
        if (day > 0) {
            // Any leftover days round up to the next month: 1 year, 2 months, 5 days gives 12 + 2
            // + 1 = 15, and 0 years, 0 months, 10 days gives 1.
            return year * 12 + month + 1;
        }
        // Whole months give their plain count, for example 0 years, 2 months, 0 days gives 2.
        return year * 12 + month;
    }


    /**
     * Maps a month index to one of the given labels. An index below 0 or at or past the end, such
     * as -1 from getMonthIndex, falls back to the last label, so texts must hold at least one
     * entry.
     */
    public static String formatAgeLabel(int monthIndex, String[] texts) {
        if (monthIndex < 0 || monthIndex >= texts.length) {
            return texts[texts.length - 1];
        }
        return texts[monthIndex];
    }


    /**
     * Counts days from raw elapsed milliseconds rather than calendar dates, so the target's time
     * of day matters. Truncating division plus one makes the first 24 hours day 1, and 36 hours
     * after target gives 129,600,000 / 86,400,000 = 1, plus 1 = 2.
     */
    public static long daysSince(Calendar target) {
        final Calendar now = Calendar.getInstance();
        long cd = target.getTimeInMillis();
        long nd = now.getTimeInMillis(); //当前时间
        long diff = nd - cd;
        long gap = 24 * 60 * 60 * 1000;//一天的毫秒数
        diff /= gap; //换算为天
        diff += 1;
        return diff;
    }

    /**
     * Counts month boundaries and ignores the day of month, with Calendar.MONTH zero-based. A
     * target in November and now in February of the next year gives 1 × 12 + 1 - 10 = 3, and a
     * target late in one month with now early in the next already gives 1.
     */
    public static int monthsSince(Calendar target) {
        final Calendar now = Calendar.getInstance();
        int sYear = target.get(Calendar.YEAR);
        int eYear = now.get(Calendar.YEAR);
        int sMonth = target.get(Calendar.MONTH);
        int eMonth = now.get(Calendar.MONTH);
        return (eYear - sYear) * 12 + eMonth - sMonth;
    }
}
