package com.oblatia.framework.statistics;

import com.oblatia.framework.common.VarargsCallback;
import com.oblatia.framework.statistics.batch.db.GaBean;

import java.util.HashMap;

/**
 * One BI event queued for upload: its bean, its event type, the params it was dispatched with and
 * the callback told of the upload's result.
 */
public class GaTask {
    private GaBean gaBean;
    private EventType type;
    private HashMap<String, Object> params;
    private VarargsCallback callback;

    public GaTask(GaBean gaBean) {
        this.gaBean = gaBean;
    }

    public GaBean getGaBean() {
        return gaBean;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public VarargsCallback getCallback() {
        return callback;
    }

    public void setCallback(VarargsCallback callback) {
        this.callback = callback;
    }
}
