/*
 * Entry point of the tool module, keeping the application context and the Dagger ObjectGraph in
 * static fields. init stores both once. inject then uses the stored graph to fill other objects'
 * @Inject fields, so init has to run first.
 */
package com.quavolix.calendar.ovulatepaper;

import android.content.Context;

import com.quavolix.calendar.util.panel.PanelManager;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.dratevio.base.utils.DratevioLog;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 描述：备孕工具模块入口
 */
@Singleton
public class PregnancyToolApp {
    protected static Context context;
    private static final String LOG_TAG = "PregnancyToolApp";

    protected static ObjectGraph objectGraph;

    @Inject
    ConfigManager configManager;

    @Inject
    public PregnancyToolApp() {
    }

    public void init(Context application, ObjectGraph objectGraph) {
        if (objectGraph == null) {
            new Throwable(" PregnancyToolApp init error ! objectGraph is null!");
        }

        // Only the first call sets the statics and starts panel loading; later calls return here,
        // even when they pass another graph.
        if (context != null) {
            return;
        }

        DratevioLog.logDebug(LOG_TAG, "initModule: " + objectGraph);
        PregnancyToolApp.context = application.getApplicationContext();
        PregnancyToolApp.objectGraph = objectGraph;
        PanelManager.getInstance().loadPanelsAsync();
    }

    public static Context getContext() {
        return context;
    }


    /**
     * 注入依赖
     */
    public static <T> void inject(T t) {
        // With no graph, or when injection throws, the failure is only logged and t keeps its
        // unset fields.
        if (objectGraph != null) {
            try {
                objectGraph.inject(t);
            } catch (Exception e) {
                DratevioLog.logErrorThrowable(LOG_TAG, "inject fail", e);
            }
        } else {
            DratevioLog.logErrorThrowable(LOG_TAG, "inject fail because objectGraph is null", new Throwable());
        }
    }
}
