/*
 * Static getters and setters over FileStorage keys for the prompt: show count, last show time in
 * ms, interval in ms, app start count and the home-shown flag. A missing key yields 0, 0, 10 days,
 * 0 and false respectively. Increments read the current value and save it plus one as two separate
 * calls. The interval is always stored in milliseconds; days are converted first.
 */
package com.oblatia.app.common.notification;

import android.content.Context;

import com.oblatia.framework.io.FileStorage;

/**
 * Description :权限设置相关的sp储存类
 */

public class NotificationsPrefUtil {

    private static final String SHOW_KEY = "NotificationsPrefUtil_TIP_SHOW";
    private static final String SHOW_TIME_KEY = "NotificationsPrefUtil_TIP_SHOW_TIME";
    private static final String SPACE_TIME_KEY = "NotificationsPrefUtil_TIP_SPACE_TIME";
    private static final String APPSTART_KEY = "NotificationsPrefUtil_TIP_APPSTART";
    private static final String HOME_SHOW_KEY = "NotificationsPrefUtil_TIP_HOME_SHOW";

    /**
     * 天转换为毫秒
     *
     * @param day
     * @return
     */
    private static long daysToMillis(float day) {
        // Computed in float, then truncated to long. 10 days gives 864,000,000, and large or
        // fractional inputs are rounded to float precision first.
        return (long) (day * 24 * 60 * 60 * 1000);
    }

    /**
     * 获取当前应用启动了的次数
     *
     * @param mContext
     * @return
     */
    protected static int getAppStartCount(Context mContext) {
        // FileStorage int and long calls take key then context, while the boolean calls below take
        // context first.
        return FileStorage.getInt(APPSTART_KEY, mContext, 0);
    }

    /**
     * Description :获取AlertDialog已展示的次数
     *
     * @param mContext
     * @return
     */
    protected static int getShowCount(Context mContext) {
        return FileStorage.getInt(SHOW_KEY, mContext, 0);
    }

    /**
     * 获取dialog最近一次展示时间
     *
     * @param mContext
     * @return
     */
    protected static long getShowTime(Context mContext) {
        return FileStorage.getLong(SHOW_TIME_KEY, mContext, 0L);
    }

    /**
     * 获取间隔多少天弹出dialog的设定值
     * 默认10天
     *
     * @param mContext
     * @return
     */
    protected static long getSpaceTime(Context mContext) {
        // The default applies only while nothing has been saved under SPACE_TIME_KEY.
        return FileStorage.getLong(SPACE_TIME_KEY, mContext, daysToMillis(10));
    }

    /**
     * 判断当前应用是否在首页已经展示过
     *
     * @param mContext
     * @return
     */
    protected static boolean isHomeShown(Context mContext) {
        return FileStorage.getBoolean(mContext, HOME_SHOW_KEY, false);
    }

    /**
     * 应用启动次数+1
     *
     * @param mContext
     */
    protected static void incrementAppStartCount(Context mContext) {
        FileStorage.saveInt(APPSTART_KEY, getAppStartCount(mContext) + 1, mContext);
    }


    /**
     * 设置app的启动次数
     *
     * @param mContext
     */
    protected static void setAppStartCount(Context mContext, int showCount) {
        // The value is stored as the app start count despite the parameter name.
        FileStorage.saveInt(APPSTART_KEY, showCount, mContext);
    }

    /**
     * 设置是否在首页展示dialog
     *
     * @param mContext
     * @param isShown
     */
    protected static void setHomeShown(Context mContext, boolean isShown) {
        FileStorage.saveBoolean(mContext, HOME_SHOW_KEY, isShown);
    }

    /**
     * （每展示一次dialog，记录一次）增加展示次数
     *
     * @param mContext
     */
    protected static void incrementShowCount(Context mContext) {
        setShowCount(mContext, getShowCount(mContext) + 1);
    }

    /**
     * 设置dialog展示次数
     *
     * @param mContext
     * @param showCount
     */
    protected static void setShowCount(Context mContext, int showCount) {
        FileStorage.saveInt(SHOW_KEY, showCount, mContext);
    }

    /**
     * 设置dialog最近一次展示时间
     *
     * @param mContext
     * @param time
     */
    protected static void setShowTime(Context mContext, long time) {
        // saveLong takes key, context and value, unlike saveInt's key, value and context order.
        FileStorage.saveLong(SHOW_TIME_KEY, mContext, time);
    }

    /**
     * 设置dialog展示的时间间隔 day为单位
     *
     * @param mContext
     * @param days
     */
    protected static void setSpaceDaysValue(Context mContext, float days) {
        // Routes through setSpaceTime so getSpaceTime always returns milliseconds.
        setSpaceTime(mContext, daysToMillis(days));
    }

    /**
     * 设置dialog展示的时间间隔 毫秒为单位
     *
     * @param mContext
     * @param time
     */
    protected static void setSpaceTime(Context mContext, long time) {
        FileStorage.saveLong(SPACE_TIME_KEY, mContext, time);
    }
}
