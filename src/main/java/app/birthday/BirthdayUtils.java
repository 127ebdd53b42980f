/*
 * Turns a birthday into a localized age string. daysBetween counts elapsed days inclusively, and
 * formatBirthdayInfo uses that count for up to 30 days, then switches to a year, month and day
 * breakdown that leaves out zero parts.
 */
package app.birthday;

import com.velmefen.seeyou.util_seeyou.DateDiffUtil;
import com.quavolix.intl.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;

public class BirthdayUtils {

    public static int daysBetween(Calendar pre, Calendar now) {
        if (pre == null || now == null) return -1;
        Calendar date = (Calendar) pre.clone();
        long time1 = date.getTime().getTime();
        date = (Calendar) now.clone();
        long time2 = date.getTime().getTime();
        // The millisecond gap is divided by 86,400,000 and truncated toward zero, then 1 is added.
        // The same instant gives 1, and 36 hours earlier gives 1 + 1 = 2, so time of day matters,
        // not calendar dates.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return (int) (between_days) + 1;
    }

    public static String formatBirthdayInfo(Calendar birthday) {
        if (birthday == null) return "";
        int daysBetween = BirthdayUtils.daysBetween(birthday, Calendar.getInstance());
        StringBuilder sb = new StringBuilder();
        // Counts of 30 or less use the day-only string, including 0 or below for a birthday in the
        // future (36 hours ahead gives -1 + 1 = 0).
        if (daysBetween <= 30) {
            return DynamicLangController.getPluginFormattedString(R.string.mother_set_baby_birthday_info_below_100, UnitTextFormatter.Companion.getDayText(daysBetween));
        } else {
            // Each nonzero part appends its own unit text, and nothing here adds a separator.
            int[] ar = DateDiffUtil.diffYearMonthDay(Calendar.getInstance(), birthday);
            int year = ar[0];
            int month = ar[1];
            int day = ar[2];
            if (year > 0) {
                sb.append(UnitTextFormatter.Companion.formatYears(year));
            }
            if (month > 0) {
                sb.append(UnitTextFormatter.Companion.getMonthText(month));
            }
            if (day > 0) {
                sb.append(UnitTextFormatter.Companion.getDayText(day));
            }
            return DynamicLangController.getPluginFormattedString(R.string.mother_set_baby_birthday_info_str, sb.toString());
        }
    }
}
