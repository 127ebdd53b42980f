/*
 * Records APM events into the local APM database. Each event becomes a bean built from the stored
 * application context, with its attributes serialized to JSON, and the bean is added through the
 * APM DAO. init must run before recording. Events are dropped while the current config is
 * disabled.
 */
package com.oblatia.framework.statistics.apm.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.statistics.apm.db.ApmBean;
import com.oblatia.framework.statistics.apm.db.ApmDao;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

/**
 * Apm 统计Helper
 */
@Deprecated
public class ApmHelper {
    private static final String TAG = "ApmHelper";
    private Context appContext;
    /**
     * Built when the singleton is created, so the remote "apm" settings are read once at that
     * point unless setConfig replaces them.
     */
    private ApmConfig config = new ApmConfig();

    /**
     * Holder idiom: class loading creates the single instance on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ApmHelper instance = new ApmHelper();
    }

    private static ApmHelper instance;

    public static ApmHelper getInstance() {
        return InstanceHolder.instance;
    }

    public ApmConfig getConfig() {
        return config;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's context.
        this.appContext = context.getApplicationContext();
    }

    public void recordEvent(String event, HashMap<String, Object> attributes) {
        if (!config.enabled) return;
        if (appContext == null) {
            Logger2.warn(TAG, "context ==null, call init() first!");
            return;
        }
        ApmBean apmBean = ApmBean.createBean(appContext);
        apmBean.event = event;
        // A serialization failure only drops the attributes; the event is still stored with its
        // name.
        try {
            if (attributes != null) {
                apmBean.attributes = JSON.toJSONString(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApmDao.getInstance(appContext).addBean(apmBean);
    }

    public void setConfig(ApmConfig config) {
        // A null config keeps the current one.
        if (config == null) {
            Logger2.verboseLegacyShort("config ==null ,Use default config");
            return;
        }
        this.config = config;
    }

    public void onEvent(String eventID) {
        recordEvent(eventID, null);
    }
}
