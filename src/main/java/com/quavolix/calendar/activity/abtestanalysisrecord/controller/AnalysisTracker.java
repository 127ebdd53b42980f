/*
 * Sends the analysis screens' statistics through one shared controller. trackEvent and trackAction
 * hand their work to AnalysisEventController. trackPage builds its own network task, which posts
 * the page name, action and page index to the "/event" path.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.controller;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.HashMap;

/**
 * Reports the A/B analysis screens' events: tab events, page enter (3) / leave (4) of the
 * statistics (1) and analysis (2) pages, and the knowledge entry's exposure (1) / click (2).
 * Like AnalysisEventController, events are posted from network tasks.
 */
public class AnalysisTracker extends VelmefenController {

    private final Context context;

    private AnalysisTracker() {
        // Read once when the instance is built, then reused by every page event posted later.
        context = AppContextHolder.getContext();
    }

    public static AnalysisTracker getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        /**
         * Created when Holder is first initialized, normally by the first getInstance call.
         */
        static AnalysisTracker INSTANCE = new AnalysisTracker();
    }

    public void trackEvent(String event) {
        AnalysisEventController.getInstance().recordNewAnalysisEvent(event);
    }

    public void trackAction(String event, int action) {
        AnalysisEventController.getInstance().recordGaEvent(event, action);
    }

    public void trackPage(String page, int action, int pageIndex) {
        // The task name joins the page and the action, so page "stats" with action 3 gives
        // "postPageEventstats3".
        submitNetworkTask("postPageEvent" + page + action, new NetworkRunnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("event", page);
                params.put("action", action);
                params.put("index", pageIndex);
                GaController.getInstance(context).onEvent("/event", params);
            }
        });
    }
}
