/*
 * Static accessors for permission-prompt counters and timestamps, kept in one MmkvStore handle
 * that IoHandleCache looks up by name. Most reads go through IoHandleCache.getInt or getLong with
 * a default of 0, and most writes put values straight into the handle. Both dialogs call
 * setNotificationsShowTime when closed; the protected accessors are reachable only from this
 * package and subclasses.
 */
package com.oblatia.message.permission;

import android.content.Context;

import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;

public class PermissionPrefUtil {

    /**
     * Name of the shared store; every key below lives in it except where FileStorage writes
     * directly.
     */
    private final static String PREF_NAME = "PermissionPrefUtil_Name";
    private final static String KEY_HOME_TIMES = "PermissionPrefUtil_HOME_TIMES";
    private final static String KEY_AAPSTART_TIMES = "PermissionPrefUtil_AAPSTART_TIMES";
    private final static String KEY_OTHER_SHOW_TIME = "PermissionPrefUtil_OTHER_SHOW_TIME";
    private final static String KEY_HOME_SHOW_TIME = "PermissionPrefUtil_HOME_SHOW_TIME";
    private final static String KEY_IMAGE_TEXT_TIME = "PermissionPrefUtil_IMAGE_TEXT_TIME";
    private final static String KEY_IMAGE_TEXT_DAY = "PermissionPrefUtil_IMAGE_TEXT_DAY";
    private final static String KEY_NEW_DIALOG = "PermissionPrefUtil_NEW_DIALOG";
    private final static String KEY_MESSAGE_NOTIFY = "PermissionPrefUtil_MESSAGE_NOTIFINATION ";
    private static final String KEY_NOTIFICATIONS_SHOW_TIME = "PermissionPrefUtil_NOTIFICATIONS_SHOW_TIME";

    protected final static int version = 2;

    protected static int getAppStartTimes(Context context) {
        return IoHandleCache.getInt(getPrefs(), KEY_AAPSTART_TIMES, 0);
    }

    /**
     * Because the read defaults to 0, the first call stores 1.
     */
    protected static void incrementAppStartTimes(Context context) {
        int times = getAppStartTimes(context);
        getPrefs().putInt(KEY_AAPSTART_TIMES, ++times);
    }

    protected static void setAppStartTimes(Context context, int aStartTimes) {
        getPrefs().putInt(KEY_AAPSTART_TIMES, aStartTimes);
    }

    protected static long getHomeShowTime(Context context) {
        return IoHandleCache.getLong(getPrefs(), KEY_HOME_SHOW_TIME, 0);
    }

    protected static void setHomeShowTime(Context context, long homeShowTime) {
        getPrefs().putLong(KEY_HOME_SHOW_TIME, homeShowTime);
    }

    protected static int getHomeTimes(Context context) {
        return IoHandleCache.getInt(getPrefs(), KEY_HOME_TIMES, 0);
    }

    protected static void setHomeTimes(Context context, int times) {
        getPrefs().putInt(KEY_HOME_TIMES, times);
    }

    protected static long getOtherShowTime(Context context) {
        return IoHandleCache.getLong(getPrefs(), KEY_OTHER_SHOW_TIME, 0);
    }

    protected static void setOtherShowTime(Context context, long time) {
        FileStorage.saveLong(KEY_OTHER_SHOW_TIME, context, time);
    }

    protected static long getImageTextTime(Context context) {
        return IoHandleCache.getLong(getPrefs(), KEY_IMAGE_TEXT_TIME, 0);
    }

    protected static void setImageTextTime(Context context, long time) {

        getPrefs().putLong(KEY_IMAGE_TEXT_TIME, time);
    }

    protected static int getImageTextDay(Context context) {
        return IoHandleCache.getInt(getPrefs(), KEY_IMAGE_TEXT_DAY, 0);
    }

    /**
     * Keeps one time per mode by appending the mode number to the key; mode 2, for example, uses
     * KEY_NEW_DIALOG followed by 2. getNewDialogTime must be given the same mode to read it back.
     */
    protected static void setNewDialogTime(Context context, int mode, long time) {
        getPrefs().putLong(KEY_NEW_DIALOG + mode, time);
    }

    protected static long getNewDialogTime(Context context, int mode) {
        return IoHandleCache.getLong(getPrefs(), KEY_NEW_DIALOG + mode, 0);
    }

    protected static void setImageTextDay(Context context, int day) {

        getPrefs().putInt(KEY_IMAGE_TEXT_DAY, day);
    }

    public static long getMessageNotifyTime() {
        return IoHandleCache.getLong(getPrefs(), KEY_MESSAGE_NOTIFY, 0);
    }

    public static void setMessageNotifyTime(long date) {
        getPrefs().putLong(KEY_MESSAGE_NOTIFY, date);
    }

    /**
     * Both dialogs write this with System.currentTimeMillis when their close button is tapped.
     */
    public static void setNotificationsShowTime(long time) {
        getPrefs().putLong(KEY_NOTIFICATIONS_SHOW_TIME, time);
    }

    /**
     * Returns 0 when no close has been recorded yet.
     */
    public static long getNotificationsShowTime() {
        return getPrefs().getLong(KEY_NOTIFICATIONS_SHOW_TIME, 0);
    }


    /////////////////////////////////////////////

    private static MmkvStore getPrefs() {
        // Looked up again on every call instead of being held in a field; every accessor that uses
        // getPrefs reaches the store by PREF_NAME here.
        return IoHandleCache.getInstance().getHandle(PREF_NAME);
    }

}
