/*
 * A lazily created singleton that stores chosen notification sound strings in the private
 * SharedPreferences file "data_saver". Type SOUND_TYPE_DEFAULT uses one key, and every other type
 * shares a second key. The first getInstance call needs AppContextHolder to already hold a
 * context, otherwise it throws. The SOUND_TYPE numbers are the same ones NotificationHelper
 * matches against ringtone suffixes.
 */
package com.oblatia.framework.notifycation;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

public class NotificationSoundStore {
    private static final String TAG = "RingManager";
    public static final String PREFS_NAME = "data_saver";
    public static final String SOUND_PREF_KEY = "notification_sound";
    public static final String SOUND_TSK_PREF_KEY = "notification_sound_tsk";
    public static final String RINGTONE_PREFIX = "internalringtone_";
    public static final String SYSTEM_RINGTONE_VALUE = "SYSTEM_RINGTONE";
    public static final String NO_VIBRATION_PATTERN = "0:0:0:0:0:0:0";
    public static final String FULL_VIBRATION_PATTERN = "1:1:1:1:1:1:1";
    /**
     * NOTIFICATION and DEFAULT are both 1002, so either type reads and writes SOUND_PREF_KEY.
     */
    public static final int SOUND_TYPE_NOTIFICATION = 1002;
    public static final int SOUND_TYPE_SECONDARY = 1001;
    public static final int SOUND_TYPE_DEFAULT = 1002;
    public static final int SOUND_TYPE_TERTIARY = 1003;

    private Context context;
    private SharedPreferences prefs;

    private static NotificationSoundStore instance = null;
    /**
     * These are the four suffixes, 1000 to 1003, that getRingtoneUri maps to bundled resources.
     */
    public static final int[] RINGTONE_IDS = new int[]{1000, SOUND_TYPE_SECONDARY, SOUND_TYPE_NOTIFICATION, SOUND_TYPE_TERTIARY};

    private NotificationSoundStore() {
        context = AppContextHolder.getContext();
        if (context == null) {
            throw new RuntimeException("Context is null,you must excute QuavolixFramework.init before");
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * Created on the first call and reused after that.
     */
    public static NotificationSoundStore getInstance() {
        if (instance == null)
            instance = new NotificationSoundStore();
        return instance;
    }

    /**
     * Returns null when nothing is stored under the selected key; any type other than 1002 reads
     * the shared second key.
     */
    public String getSound(int type) {
        if (type == SOUND_TYPE_DEFAULT)
            return prefs.getString(SOUND_PREF_KEY, null);
        else
            return prefs.getString(SOUND_TSK_PREF_KEY, null);
    }

    /**
     * A new editor is made per call, and commit() writes synchronously on the calling thread.
     */
    public void setSound(String sound, int type) {
        if (type == SOUND_TYPE_DEFAULT)
            getEditor().putString(SOUND_PREF_KEY, sound).commit();
        else
            getEditor().putString(SOUND_TSK_PREF_KEY, sound).commit();
    }

}
