package com.oblatia.common.apm.core;

import android.content.Context;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;

import org.json.JSONArray;

/**
 * Takes the measured APM events and stores them as records for the next upload: an HTTP request
 * becomes one "networkMetrics" record, its fields in the same order as app.apm2.ApmHttpInterceptor
 * writes them (the slots it leaves at 0 or "" stay so here too).
 */
public class ApmEventManager {

    private static volatile ApmEventManager instance;

    public static ApmEventManager getInstance() {
        if (instance == null) {
            synchronized (ApmEventManager.class) {
                if (instance == null) {
                    instance = new ApmEventManager();
                }
            }
        }
        return instance;
    }

    public void onEvent(HttpBean httpBean) {
        Context context = ApmAgent.getContext();
        if (httpBean == null || context == null) {
            return;
        }
        try {
            JSONArray fields = new JSONArray();
            fields.put("" + httpBean.url);
            fields.put(httpBean.startTime);
            fields.put(httpBean.totalMills);
            fields.put(httpBean.firstPkg);
            fields.put(0);
            fields.put(0);
            fields.put(0);
            fields.put(httpBean.httpCode);
            fields.put(0);
            fields.put("" + httpBean.contentType);
            fields.put(httpBean.netType);
            fields.put(httpBean.responseBodyLength);
            fields.put(httpBean.requestBodyLength);
            fields.put("");
            fields.put(httpBean.method);
            fields.put("" + httpBean.simOperatorName);
            ApmRecord record = new ApmRecord();
            record.type = "networkMetrics";
            record.content = fields.toString();
            record.contentType = "actionsArray";
            ApmDatabase.getInstance(context).getDao().insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
