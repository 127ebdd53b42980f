/*
 * Turns a due date into the date that pregnancy weeks count from, and formats dates for logs and
 * for the screen; toPregnancyCalendar only forwards to getLmpCalendar.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 孕期日期工具：由预产期推算末次月经，日期格式化（日志与界面）
 */
public class DratevioCalendarUtil {

    /**
     * 预产期 = 末次月经 + 280 天
     */
    private static final int PREGNANCY_DAYS = 280;

    /**
     * 由预产期推算末次月经（预产期减 280 天），返回新对象，不改动入参
     */
    public static Calendar getLmpCalendar(Calendar ycq) {
        if (ycq == null) {
            return null;
        }
        Calendar lmp = (Calendar) ycq.clone();
        // add carries the change into month and year, so a due date early in a year gives a start
        // date in the year before.
        lmp.add(Calendar.DAY_OF_YEAR, -PREGNANCY_DAYS);
        return lmp;
    }

    /**
     * 计算孕周用的日历：孕周从末次月经算起，所以由预产期换算为末次月经
     */
    public static Calendar toPregnancyCalendar(Calendar ycq) {
        return getLmpCalendar(ycq);
    }

    /**
     * 日志用格式 yyyy-MM-dd，null 输出 "null"
     */
    public static String format(Calendar calendar) {
        if (calendar == null) {
            return "null";
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * 界面显示用格式，与模式设置页相同（ModeSettingActivity.DAY），null 输出空串
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        // Follows whatever pattern ModeSettingActivity.DAY has, so a change there changes this
        // output too.
        return ModeSettingActivity.DAY.format(calendar.getTime());
    }
}
