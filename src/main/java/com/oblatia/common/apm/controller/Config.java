/*
 * Holds one shared set of APM settings, read and written through getInstance; only useTcp is
 * static, set directly by ApmAgent. Fields start at Java defaults, so every enable flag is false,
 * interval is 0 and appId and token are null until set.
 */
package com.oblatia.common.apm.controller;

/**
 * The APM agent's settings: its own (app id, debug) and those the server's config sets
 * (ApmNetHelper.applyRemoteConfig). Everything is off until the server turns it on.
 */
public class Config {
    private static final Config INSTANCE = new Config();

    /** Upload over TCP rather than HTTP. */
    public static boolean useTcp;

    /**
     * Public fields read and written directly, with no range check; they start at 0.
     */
    public int channel;
    public int uploads;
    public int sqlmin;

    private String appId;
    private boolean debug;
    /**
     * Master switch; the per-kind flags below are separate fields and are not cleared when this is
     * false.
     */
    private boolean enable;
    private String token;
    /**
     * Stored as given with no unit check; 0 until set.
     */
    private long interval;
    private boolean enableHttp;
    private boolean enableWebView;
    private boolean enableDb;
    private boolean enableUi;

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isEnableHttp() {
        return enableHttp;
    }

    public void setEnableHttp(boolean enableHttp) {
        this.enableHttp = enableHttp;
    }

    public boolean isEnableWebView() {
        return enableWebView;
    }

    public void setEnableWebView(boolean enableWebView) {
        this.enableWebView = enableWebView;
    }

    public boolean isEnableDb() {
        return enableDb;
    }

    public void setEnableDb(boolean enableDb) {
        this.enableDb = enableDb;
    }

    public boolean isEnableUi() {
        return enableUi;
    }

    public void setEnableUi(boolean enableUi) {
        this.enableUi = enableUi;
    }
}
