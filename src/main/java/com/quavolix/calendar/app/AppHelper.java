package com.quavolix.calendar.app;

import android.content.Context;

import app.AppContextHolder;

/**
 * The calendar's way to the application context.
 */
public class AppHelper {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
