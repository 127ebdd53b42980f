/*
 * Writes four strings under fixed keys into one private preferences file. Each setter is
 * independent, so saving a whole notification takes four calls. Nothing here reads the values
 * back.
 */
package db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last notification's title, text and picture addresses in the app's preferences, so
 * they outlive the process.
 */
public final class NotificationDataStorage {

    /**
     * Renaming the file or a key leaves the values saved under the old name where they are.
     */
    private static final String PREFS_NAME = "notification_data";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_SMALL_PIC_URL = "small_pic_url";
    private static final String KEY_BIG_PIC_URL = "big_pic_url";

    private NotificationDataStorage() {
    }

    private static void put(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk in the background; passing a
        // null value removes the key.
        prefs.edit().putString(key, value).apply();
    }

    public static void setTitle(Context context, String title) {
        put(context, KEY_TITLE, title);
    }

    public static void setContent(Context context, String content) {
        put(context, KEY_CONTENT, content);
    }

    public static void setSmallPicUrl(Context context, String smallPicUrl) {
        put(context, KEY_SMALL_PIC_URL, smallPicUrl);
    }

    public static void setBigPicUrl(Context context, String bigPicUrl) {
        put(context, KEY_BIG_PIC_URL, bigPicUrl);
    }
}
