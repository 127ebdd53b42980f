/*
 * Sends an event map to GaController under the fixed name "/event", using the application context
 * from AppContextHolder.
 */
package com.velmefen.seeyou.util_seeyou;

import android.text.TextUtils;

import app.AppContextHolder;

import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

public class EventReporter {

    public static final String EVENT_PATH = "/event";

    public static void track(HashMap event) {
        sendEvent(EVENT_PATH, event);
    }

    private static void sendEvent(String name, HashMap event) {
        // Null maps and empty names are dropped without any report.
        if (!TextUtils.isEmpty(name) && event != null) {
            GaController.getInstance(AppContextHolder.getContext()).onEvent(name, event);
        }
    }
}
