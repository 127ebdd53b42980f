/*
 * Chooses a date formatter based on the calling thread. The main thread gets the formatter without
 * locking, and every other thread shares the formatter whose methods lock. Each formatter has its
 * own format cache, and clearCaches empties both.
 */
package com.quavolix.calendar.util.format;

import android.os.Looper;

public class DateFormatUtil {

    private static UnsyncDateFormatter unsyncFormatter = new UnsyncDateFormatter();

    private static SyncDateFormatter syncFormatter = new SyncDateFormatter();

    public static void clearCaches() {
        try {
            if (unsyncFormatter != null) {
                unsyncFormatter.clearCache();
            }
            if (syncFormatter != null) {
                syncFormatter.clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BaseDateFormatter getFormatter() {
        return isMainThread() ? unsyncFormatter : syncFormatter;
    }

    private static boolean isMainThread() {
        // Compares the current thread with the thread of the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
