package com.oblatia.framework.ui.abtest.controller;

import android.content.Context;

import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;

import java.util.Map;

/**
 * Asks the server for the user's A/B test experiments and reports experiment events. No
 * experiment service is configured in this build, so the init answer carries no result (the
 * caller then keeps its stored experiments) and events are only logged.
 */
public class ABTestController {
    private static final String TAG = "ABTestController";
    private static ABTestController instance;

    private final Context context;

    private ABTestController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ABTestController getInstance(Context context) {
        if (instance == null) {
            instance = new ABTestController(context);
        }
        return instance;
    }

    /**
     * @param extra user attributes the experiments are chosen by; null when there are none
     */
    public HttpResult requestABTestInit(Map<String, String> extra) {
        Logger2.info(TAG, "requestABTestInit extra=" + extra);
        return new HttpResult();
    }

    public void postABTestData(ABTestPostBean bean) {
        if (bean == null) {
            return;
        }
        Logger2.info(TAG, "postABTestData name=" + bean.name + " action=" + bean.action + " value=" + bean.value);
    }
}
