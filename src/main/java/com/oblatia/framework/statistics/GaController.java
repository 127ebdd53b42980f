/*
 * A lazily made, process-wide singleton that drops the events its provider switches off and passes
 * the rest, each with its own copy of the params, to GaIntlController.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the BI ("ga") events: checks the event switch, then hands each event to GaIntlController.
 */
public class GaController {
    private static volatile GaController instance;

    private final Context context;
    private GaEventProvider eventProvider = new GaEventProvider();

    private GaController(Context context) {
        this.context = context;
    }

    public static GaController getInstance(Context context) {
        if (instance == null) {
            synchronized (GaController.class) {
                if (instance == null) {
                    // The first call's context wins and later contexts are ignored; a null context
                    // leaves the stored one null.
                    instance = new GaController(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setEventProvider(GaEventProvider eventProvider) {
        // Passing null restores a default provider, whose switch is off, so it blocks nothing.
        this.eventProvider = eventProvider == null ? new GaEventProvider() : eventProvider;
    }

    public void onEvent(String path, Map<String, ?> params) {
        if (path == null || eventProvider.isEventOff(path)) {
            return;
        }
        // A fresh map, empty for null params, so the caller's map is never handed on.
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        GaIntlController.INSTANCE.onEvent(path, map);
    }
}
