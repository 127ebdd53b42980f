package com.oblatia.framework.context;

import android.content.Context;

import app.AppContextHolder;

/**
 * The application context, as held by AppContextHolder.
 */
public class FrameworkContext {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
