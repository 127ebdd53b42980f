/*
 * Hands out one shared helper that reads string resources through whatever context each call
 * passes in.
 */
package com.quavolix.chartview.util;

import android.content.Context;

/**
 * Reads the chart views' string resources.
 */
public class ResourceHelper {

    private static volatile ResourceHelper instance;

    public static ResourceHelper getInstance() {
        if (instance == null) {
            synchronized (ResourceHelper.class) {
                // Checked again under the lock, so threads racing past the first check create only
                // one instance.
                if (instance == null) {
                    instance = new ResourceHelper();
                }
            }
        }
        return instance;
    }

    public String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
