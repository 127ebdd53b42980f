/*
 * Keeps one application Context in a static field. The first init stores it and registers the
 * keyboard watcher; getContext returns null until then.
 */
package com.quavolix.calendar.ovulatepaper;

import android.content.Context;

import com.quavolix.calendar.util.panel.util.KeyboardWatcher;
import com.oblatia.framework.base.FrameworkApplication;

public class AppContextHolder {

    private static final String TAG = "PregnancyToolApp";

    protected static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public void init(Context context) {
        // Later calls return here, so the keyboard watcher is registered only once.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        KeyboardWatcher.getInstance().register(FrameworkApplication.getApplication());
    }

}
