/*
 * Keeps one process-wide ContextInitializer, registered with setCallback, and passes a context to
 * it on invokeCallback; with nothing registered, that call does nothing.
 */
package com.quavolix.calendar.util;

import android.content.Context;

public class CalendarCallbackHolder {
    private ContextInitializer callback;
    private static CalendarCallbackHolder instance = null;

    /**
     * Synchronized so that concurrent first calls create only one holder.
     */
    public static synchronized CalendarCallbackHolder getInstance() {
        if (instance == null) {
            instance = new CalendarCallbackHolder();
        }

        return instance;
    }

    public void invokeCallback(Context context) {
        if (callback != null) {
            callback.init(context);
        }
    }

    public void setCallback(ContextInitializer callback) {
        this.callback = callback;
    }
}
