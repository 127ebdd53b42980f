/*
 * Sends analytics events in the background. Each record method queues a network task, and that
 * task builds a map with "event" and "action" keys and posts it to GaController under the "/event"
 * path. One lazily created instance keeps the application context from its constructor, and every
 * task reuses it.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.controller;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.HashMap;

public class AnalysisEventController extends VelmefenController {

    /**
     * These codes go into the "action" field. recordNewAnalysisEvent always sends
     * ACTION_NEW_ANALYSIS, while recordGaEvent sends whatever code its caller passes.
     */
    public static final int ACTION_GA = 1;
    public static final int ACTION_NEW_ANALYSIS = 2;

    private Context context;

    private AnalysisEventController() {
        context = AppContextHolder.getContext();
    }

    public static AnalysisEventController getInstance() {
        return AnalysisEventController.EventControllerHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, so the
     * constructor and its context lookup run once, on first use.
     */
    static class EventControllerHolder {
        static AnalysisEventController INSTANCE = new AnalysisEventController();
    }

    //记录埋点
    public void recordGaEvent(String event, int action) {
        // The task name is this prefix joined directly to the event string, so an event "open"
        // gives "postGaEventopen".
        submitNetworkTask("postGaEvent" + event, new NetworkRunnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("event", event);
                params.put("action", action);
                GaController.getInstance(context).onEvent("/event", params);
            }
        });


    }

    //记录新版分析页的事件
    public void recordNewAnalysisEvent(String event) {

        // Builds the same payload as recordGaEvent, but the action is fixed to ACTION_NEW_ANALYSIS
        // (2) instead of coming from the caller.
        submitNetworkTask("postNewAnalysisEvent" + event, new NetworkRunnable() {

            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("event", event);
                params.put("action", ACTION_NEW_ANALYSIS);
                GaController.getInstance(context).onEvent("/event", params);

            }
        });
    }

}
