/*
 * Sends one "/event" analytics hit carrying the given event and action strings through
 * GaController, using the context from AppContextHolder.
 */
package com.velmefen.seeyou.account.utils;

import com.oblatia.framework.statistics.GaController;

import app.AppContextHolder;

import java.util.HashMap;

public class EventStatistics {

    public static void postEvent(String action,String event){
        HashMap pamams = new HashMap();
        pamams.put("event", event);
        pamams.put("action", action);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", pamams);
    }
}
