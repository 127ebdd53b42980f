/*
 * Computes a year, month and day difference between two calendars and turns it into localized
 * baby-age text. Both text methods treat a null date as now and return "" when birth is after now.
 * Once a full year has passed they use the year/month/day text. Below a year, they count whole
 * elapsed days plus one and pick between a day-based string and the month/day text by a threshold.
 * formatDiffText joins only the positive parts, with a space between them except in languages
 * LanguageHelper flags as no-space.
 */
package com.velmefen.seeyou.util_seeyou;

import com.velmefen.seeyou.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;
import language.LanguageHelper;

import java.util.Calendar;
import java.util.Date;

public class DateDiffUtil {

    /**
     *
     * @param large 大的一边
     * @param small
     * @return
     */
    public static int[] diffYearMonthDay(Calendar large, Calendar small) {
        // large must not be null; only small defaults to now. Example: large Mar 5 and small Jan
        // 20 of a non-leap year give day −15 and month 2. The borrow moves large to February,
        // which has 28 days, so day becomes 13 and month 1. Result: [0, 1, 13].
        int[] result = new int[3];
        if (small == null) {
            small = Calendar.getInstance();
        }
        // Both calendars are cloned, so the add below never changes the caller's objects.
        small = (Calendar) small.clone();
        int day1 = small.get(Calendar.DAY_OF_MONTH);

        large = (Calendar) large.clone();
        int day2 = large.get(Calendar.DAY_OF_MONTH);

        int day = day2 - day1;
        int month = large.get(Calendar.MONTH) - small.get(Calendar.MONTH);
        int year = large.get(Calendar.YEAR) - small.get(Calendar.YEAR);

        if (day < 0) {
            month -= 1;
            large.add(Calendar.MONTH, -1);
            int l_day = large.getActualMaximum(Calendar.DAY_OF_MONTH);
            int l_day2;
            // When small's day is past the end of the borrowed month (31 against 30, say), day1
            // itself is added instead of the month length.
            if (l_day >= day1){
                l_day2 = l_day;
            } else {
                l_day2 = day1;
            }
            day += l_day2;
        }
        if (month < 0) {
            // Wrap example: large 2024‑01‑05 and small 2023‑12‑20 give month −11 and day −15. The
            // borrow makes month −12 and day 16, and moves large back to 2023. Here month becomes
            // 0 and year 0. Because the years now match and month is 0, the extra day gives [0, 0,
            // 17].
            month = (month + 12) % 12;
            year--;
        }

        // 同一年且月差为0时多算一天
        if (large.get(Calendar.YEAR) == small.get(Calendar.YEAR) && month == 0) {
            day += 1;
        }
        result[0] = year;
        result[1] = month;
        result[2] = day;
        return result;
    }

    /**
     * Zero and negative parts are skipped, so [0, 0, 0] yields an empty builder.
     */
    private static StringBuilder formatDiffText(int[] diff) {
        StringBuilder sb = new StringBuilder("");
        if (diff[0] > 0) {
            sb.append(UnitTextFormatter.Companion.formatYears(diff[0]));
        }
        if (diff[1] > 0) {
            String unit = UnitTextFormatter.Companion.formatMonths(diff[1]);
            if (!LanguageHelper.isNoSpaceLanguage() && StringUtils.isNotEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append(unit);
        }
        if (diff[2] > 0) {
            String unit = UnitTextFormatter.Companion.formatDays(diff[2]);
            if (!LanguageHelper.isNoSpaceLanguage() && StringUtils.isNotEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append(unit);
        }
        return sb;
    }

    /**
     * 宝宝日龄、月龄的文本
     *
     * @return
     */
    public static String getBabyAgeText(Date birthDate, Date nowDate) {
        Calendar birthC = Calendar.getInstance();
        if (birthDate != null) {
            birthC.setTime(birthDate);
        }
        Calendar nowC = Calendar.getInstance();
        if (nowDate != null) {
            nowC.setTime(nowDate);
        }
        // Equal times pass this check and give day 1.
        if (birthC.getTimeInMillis() > nowC.getTimeInMillis()) {
            return "";
        }
        int[] days = diffYearMonthDay(nowC, birthC);
        // One year or more always uses the year/month/day text, whatever the day count.
        if (days[0] >= 1) {
            StringBuilder sb = formatDiffText(days);
            return sb.toString();
        }
        long start = birthC.getTimeInMillis();
        long time = nowC.getTimeInMillis() - start;
        // Integer division floors to whole elapsed days. Example: birth 30 full days ago gives 30,
        // then 31 after the increment, so it falls to the month/day text. Any time less than one
        // day old gives 1, which selects the born-day string.
        long day = time / (1000 * 60 * 60 * 24);
        day = day + 1;
        // 30天以内是日龄
        if (day <= 30) {
            if (day == 1){
                return DynamicLangController.getPluginString(R.string.baby_born_day);
            }
            return UnitTextFormatter.Companion.formatDayAge((int) day);
        } else {
            return formatDiffText(days).toString();
        }
    }

    /**
     * Same flow as getBabyAgeText, but it uses a 100-day threshold and formatDayCount, and has no
     * separate first-day string.
     */
    public static String getBabyDaysText(Date birthDate, Date nowDate) {
        Calendar birthC = Calendar.getInstance();
        if (birthDate != null) {
            birthC.setTime(birthDate);
        }
        Calendar nowC = Calendar.getInstance();
        if (nowDate != null) {
            nowC.setTime(nowDate);
        }
        if (birthC.getTimeInMillis() > nowC.getTimeInMillis()) {
            return "";
        }
        int[] days = diffYearMonthDay(nowC, birthC);
        if (days[0] >= 1) {
            StringBuilder sb = formatDiffText(days);
            return sb.toString();
        }
        long start = birthC.getTimeInMillis();
        long time = nowC.getTimeInMillis() - start;
        long day = time / (1000 * 60 * 60 * 24);
        day = day + 1;
        //100天以内是日龄
        if (day < 100) {
            return UnitTextFormatter.Companion.formatDayCount((int) day);
        } else {
            return formatDiffText(days).toString();
        }
    }
}
