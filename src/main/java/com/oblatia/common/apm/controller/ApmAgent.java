package com.oblatia.common.apm.controller;

import android.content.Context;

/**
 * The APM agent: its settings are made through the chain setAppId(..).setDebug(..).useTcp(..),
 * and start gives it the application context that its monitors report with.
 */
public class ApmAgent {
    private static final ApmAgent INSTANCE = new ApmAgent();
    private static Context context;

    public static ApmAgent setAppId(String appId) {
        Config.getInstance().setAppId(appId);
        return INSTANCE;
    }

    public ApmAgent setDebug(boolean debug) {
        Config.getInstance().setDebug(debug);
        return this;
    }

    public ApmAgent useTcp(boolean useTcp) {
        Config.useTcp = useTcp;
        return this;
    }

    public void start(Context context) {
        setContext(context);
    }

    public static void setContext(Context context) {
        ApmAgent.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
