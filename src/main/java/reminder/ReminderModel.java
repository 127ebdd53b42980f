/*
 * Holds one reminder's settings and derives the text, icon and next fire time from them. A numeric
 * type drives three lookups: toRepeatCode maps it to a repeat code, applyType fills title,
 * description, displayDescription and icon from plugin strings, and resolveTexts fills header and
 * content, for some types choosing the text by computeDate. The time of day is kept as an "HH:mm"
 * string written by setReminderTime or setSchedule and read back by getHour and getMinute.
 * refreshCalendar combines computeDate and that time into calendar, so reminderTime must be set
 * before it runs, and computeDate must be set before refreshCalendar or resolveTexts if they are
 * to see it.
 */
package reminder;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * <p/> 提醒model
 */
public class ReminderModel {
    public long id;
    /**
     * Type code read by resolveTexts and by the displayDescription check in applyType; applyType
     * and toRepeatCode take their own type argument instead of reading this field.
     */
    public int type;
    public Calendar calendar; // 最终的提醒时间
    public boolean isOpen;
    /**
     * Read two ways: refreshCalendar passes a non-empty value to DateUtils.toCalendar as the base
     * day, while resolveTexts compares it with "1" to "8"; setSchedule stores a plain number here,
     * so 3 becomes "3".
     */
    public String computeDate; // 计算日期
    /**
     * Written by setReminderTime; getHour and getMinute split it on the colon, so "07:05" reads
     * back as hour 7 and minute 5.
     */
    public String reminderTime; // 用户设置的时间，格式 HH:mm
    public int iconRes; // 图标
    public String title; // 标题
    public String description = "";// 描述
    /**
     * Copied from description at the end of applyType, and replaced by a separate string when
     * this.type is 22.
     */
    public String displayDescription = "";//显示描述
    public String header;//内容标题
    public String content;//内容
    public long updateTime;
    public ReminderModel() {
    }

    /**
     * 将提醒类型转换为对应的编码，未知类型返回0
     */
    public int toRepeatCode(int type) {
        // Examples: type 13 gives 3, type 29 gives 17, and types with no case, such as 16, 17, 26,
        // 27, 28 or 30, fall through the switch and keep 0.
        int repeatCode = 0;
        switch (type) {
            case 10:
                repeatCode = 1;
                break;
            case 11:
                repeatCode = 5;
                break;
            case 12:
                repeatCode = 7;
                break;
            case 13:
                repeatCode = 3;
                break;
            case 14:
                repeatCode = 8;
                break;
            case 15:
                repeatCode = 9;
                break;
            case 21:
                repeatCode = 4;
                break;
            case 22:
                repeatCode = 11;
                break;
            case 23:
                repeatCode = 2;
                break;
            case 24:
                repeatCode = 10;
                break;
            case 25:
                repeatCode = 6;
                break;
            case 29:
                repeatCode = 17;
                break;
        }
        return repeatCode;
    }

    public int getHour() {
        // 8 is the fallback hour, used only if split returns no pieces; a non-numeric first piece
        // makes Integer.valueOf throw NumberFormatException.
        int hour = 8;
        String[] array = reminderTime.split(":");
        if (array.length > 0) {
            hour = Integer.valueOf(array[0]);
        }
        return hour;
    }

    public int getMinute() {
        // Reads the piece after the colon, so "21:30" gives 30.
        int minute = 0;
        String[] array = reminderTime.split(":");
        if (array.length > 0) {
            minute = Integer.valueOf(array[1]);
        }
        return minute;
    }

    /**
     * 根据类型设置标题、描述和图标
     *
     * @param type
     */
    public void applyType(int type) {
        // Switches on the argument, not the field. A type with no case leaves title, description
        // and iconRes as they were. Types 29 and 30 share the remind_icon_ymb icon.
        switch (type) {
            case 21:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_17);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_18);
                iconRes = R.drawable.remind_icon_suan;
                break;
            case 29:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_30);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_31);
                iconRes = R.drawable.remind_icon_ymb;
                break;
            case 10:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_1);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_2);
                iconRes = R.drawable.remind_icon_start;
                break;
            case 23:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_3);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_4);
                iconRes = R.drawable.remind_icon_over;
                break;
            case 24:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_21);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_22);
                iconRes = R.drawable.remind_icon_jianyi;
                break;
            case 13:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_9);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_10);
                iconRes = R.drawable.remind_icon_drink;
                break;
            case 25:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_13);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_14);
                iconRes = R.drawable.remind_icon_shizhi;
                break;
            case 14:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_11);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_12);
                iconRes = R.drawable.remind_icon_mianmo;
                break;
            case 15:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_15);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_16);
                iconRes = R.drawable.remind_icon_bill;
                break;
            case 11:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_5);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_6);
                iconRes = R.drawable.remind_icon_wsj;
                break;
            case 22:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_19);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_20);
                iconRes = R.drawable.remind_icon_gai;
                break;
            // 自定义 DIY类型
            case 17:
                // No description is set here, so a DIY reminder keeps the description it already
                // had, the empty string by default, and displayDescription copies that value.
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_23);
                iconRes = R.drawable.remind_icon_diy;
                break;
            case 12:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_7);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_8);
                iconRes = R.drawable.remind_icon_pailuan;
                break;
            case 26:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_24);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_25);
                iconRes = R.drawable.remind_icon_tiwen;
                break;
            case 27:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_26);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_27);
                iconRes = R.drawable.me_icon_remind_check;
                break;
            case 28:
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_28);
                description = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_29);
                iconRes = R.drawable.remind_icon_weight;
                break;
            case 30:
                // Fixed Chinese literals rather than getPluginString lookups, so this text does
                // not go through DynamicLangController.
                title = "数胎动提醒";
                description = "28周后每天数胎动，关注宝宝健康状态~";
                iconRes = R.drawable.remind_icon_ymb;
                break;
        }
        // Runs after the switch for every type, so displayDescription mirrors the latest
        // description unless the check below replaces it.
        displayDescription = description;
        // Tests the field this.type, not the argument, so the override depends on the type the
        // model already holds.
        if (this.type == 22) {
            displayDescription = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_32);
        }

    }

    /**
     * 计算下一次提醒时间：有计算日期时以该日期为准，否则以今天为准，
     * 再设置为提醒时间的时、分；若已过去则顺延一天
     */
    public void refreshCalendar() {
        // Starts from the current moment; a non-empty computeDate replaces that base with the
        // calendar DateUtils.toCalendar builds from it.
        Calendar today = (Calendar) Calendar.getInstance().clone();
        if (!StringUtils.isEmpty(computeDate)) {
            today = DateUtils.toCalendar(computeDate);
        }
        int h = getHour();
        int m = getMinute();
        // Only hour, minute and second are overwritten, so the day comes from the base calendar.
        today.set(Calendar.HOUR_OF_DAY, h);
        today.set(Calendar.MINUTE, m);
        today.set(Calendar.SECOND, 0);
        // Rolls past times forward one day. With reminderTime "08:00", no computeDate and the
        // clock at 09:00, today 08:00 is earlier than now, so calendar becomes tomorrow at 08:00;
        // at 07:00 it stays today. Only one day is added, so a computeDate several days back still
        // gives a past time.
        if (today.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Assigned last, so a NumberFormatException from getHour or getMinute leaves the previous
        // calendar in place.
        this.calendar = today;
    }

    public void setComputeDate(String computeDate){
        this.computeDate = computeDate;
    }


    /**
     * 设置提醒时间
     *
     * @param hour
     * @param minute
     */
    public void setReminderTime(int hour, int minute) {
        // Builds "HH:mm" and zero-pads values under 10: (7, 5) gives "07:05" and (14, 30) gives
        // "14:30"; values are not range-checked.
        reminderTime = "";
        if (hour < 10) {
            reminderTime += "0";
        }
        reminderTime += hour;
        reminderTime += ":";
        if (minute < 10) {
            reminderTime += "0";
        }
        reminderTime += minute;
    }

    /**
     * 设置计算日期和提醒时间
     *
     * @param nDay
     * @param hour
     * @param minute
     */
    public void setSchedule(int nDay, int hour, int minute) {
        // The day count is stored as a decimal string, the form resolveTexts compares against; for
        // example, nDay 2 becomes "2".
        this.computeDate = String.valueOf(nDay);

        setReminderTime(hour, minute);
    }

    /**
     * 根据类型设置内容标题和内容文案
     */
    public void resolveTexts() {
        // Unlike applyType, this switches on the field type. Types with no case, such as 21 or 17,
        // leave header and content untouched.
        switch (type) {
            case 23:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_35);
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_36);
                break;
            case 29:
                header = "";
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_60);
                break;
            case 28:
                header = "";
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_59);
                break;
            case 10:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_33);
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_34);
                break;
            case 11:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_37);
                // Picks the text by the day stored through setSchedule. A computeDate outside "1"
                // to "5", or null, leaves content unchanged, but header is still set.
                if ("1".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_38);
                } else if ("2".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_39);
                } else if ("3".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_40);
                } else if ("4".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_41);
                } else if ("5".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_42);
                }
                break;
            case 12:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_43);
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_44);
                break;
            case 13:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_45);
                // Same selection by computeDate, here over "1" to "8"; any other value, including
                // null, leaves content unchanged.
                if ("1".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_46);
                } else if ("2".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_47);
                } else if ("3".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_48);
                } else if ("4".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_49);
                } else if ("5".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_50);
                } else if ("6".equals(computeDate)) {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_51);
                } else if ("7".equals(computeDate)){
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_52);
                } else if ("8".equals(computeDate)){
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_53);
                }
                break;
            case 14:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_54);
                // Reuses string_12, the same resource applyType uses as the description for type
                // 14.
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_12);
                break;
            case 15:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_55);
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_56);
                break;
            case 26:
                header = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_57);
                content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderModel_string_58);
                break;
        }
    }


    @Override
    public String toString() {
        // Includes id, type, content, calendar, isOpen, computeDate and reminderTime; title,
        // description, displayDescription, header, iconRes and updateTime are not printed.
        return "ReminderModel [nId=" + id + ", nType=" + type
                + ", strContent=" + content + ", calendar=" + calendar
                + ", isOpen=" + isOpen + ", strComputeDate=" + computeDate
                + ", strReminderTime=" + reminderTime +  "]";
    }
}
