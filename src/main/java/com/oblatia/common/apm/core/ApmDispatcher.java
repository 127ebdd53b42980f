package com.oblatia.common.apm.core;

import android.content.Context;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.db.ApmBean;
import com.oblatia.common.apm.db.eventpref.EventBean;
import com.oblatia.common.apm.db.webperf.WebViewBean;
import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;

import org.json.JSONArray;

/**
 * Stores the APM records for the next upload, like ApmEventManager does for HTTP requests: a web
 * page timing becomes a "webperfMetrics" record, a counted event an "eventMetrics" record, each
 * holding the bean's getData fields as a JSON array (the types DbHelper reads back).
 */
public class ApmDispatcher {

    private static volatile ApmDispatcher instance;

    public static ApmDispatcher getInstance() {
        if (instance == null) {
            synchronized (ApmDispatcher.class) {
                if (instance == null) {
                    instance = new ApmDispatcher();
                }
            }
        }
        return instance;
    }

    public void onEvent(WebViewBean bean) {
        store("webperfMetrics", bean);
    }

    public void onEvent(EventBean bean) {
        store("eventMetrics", bean);
    }

    private void store(String type, ApmBean bean) {
        Context context = ApmAgent.getContext();
        if (bean == null || context == null) {
            return;
        }
        try {
            JSONArray fields = new JSONArray();
            for (Object field : bean.getData()) {
                fields.put(field);
            }
            ApmRecord record = new ApmRecord();
            record.type = type;
            record.content = fields.toString();
            record.contentType = "actionsArray";
            ApmDatabase.getInstance(context).getDao().insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
