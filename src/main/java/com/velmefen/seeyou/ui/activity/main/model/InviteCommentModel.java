/*
 * Serializable settings for sampling comment invites: a master switch, a list of modes, two
 * version strings and a daily window given as "HH:mm" strings. contains turns the window ends into
 * today's time in epoch seconds and checks whether a millisecond timestamp lies between them.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 版本评论抽样 model
 */
public class InviteCommentModel implements Serializable {

    private boolean android_status;// 评论总开关
    private ArrayList<String> android_mode;
    private String android_version;// 比较的版本
    private String app_version;// 不比较的版本
    private String start_hour;// 开始时间
    private String end_hour;// 结束时间

    /**
     * Returns epoch seconds for today's date in the default time zone with the given hour and
     * minute and seconds set to 0; the Calendar's milliseconds are left as they are, but integer
     * division by 1000 drops them. Empty input, or a string without a colon, returns 0.
     */
    private long getLongTime(String time) {
        try {
            if(StringUtils.isEmpty(time)){
                return 0;
            }
            String[] strs = time.split(":");
            if (strs != null && strs.length > 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, StringUtils.toInt(strs[0]));
                calendar.set(Calendar.MINUTE, StringUtils.toInt(strs[1]));
                calendar.set(Calendar.SECOND, 0);
                return calendar.getTimeInMillis() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean contains(long checktTime) {
        try {
            // Converts to seconds to match getLongTime; for example 5,250 ms becomes 5 s.
            checktTime = checktTime / 1000;
            long start = getLongTime(start_hour);
            long end = getLongTime(end_hour);
            // Both ends are inclusive. A window whose start hour is later than its end hour, such
            // as "22:00" to "06:00", has start > end, so no time matches; an empty end_hour gives
            // end 0, so no current time matches either.
            if (start <= checktTime && checktTime <= end) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public ArrayList<String> getAndroid_mode() {
        return android_mode;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getEnd_hour() {
        return end_hour;
    }

    public String getStart_hour() {
        return start_hour;
    }

    public boolean isAndroid_status() {
        return android_status;
    }

    public void setAndroid_mode(ArrayList<String> android_mode) {
        this.android_mode = android_mode;
    }

    public void setAndroid_status(boolean android_status) {
        this.android_status = android_status;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setEnd_hour(String end_hour) {
        this.end_hour = end_hour;
    }

    public void setStart_hour(String start_hour) {
        this.start_hour = start_hour;
    }


    @Override
    public String toString() {
        return "InviteCommentModel{" +
                "android_status=" + android_status +
                ", android_mode=" + android_mode +
                ", android_version='" + android_version + '\'' +
                ", app_version='" + app_version + '\'' +
                ", start_hour=" + start_hour +
                ", end_hour=" + end_hour +
                '}';
    }
}
