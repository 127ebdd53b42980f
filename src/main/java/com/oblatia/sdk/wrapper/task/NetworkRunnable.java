/*
 * Base for task callbacks that need HTTP: one HttpHelper is made on the first getHttpHelper call
 * and reused afterwards.
 */
package com.oblatia.sdk.wrapper.task;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.task.TaskCallback;

/**
 * 网络任务：在任务线程里运行，持有本任务的 HttpHelper
 */
public abstract class NetworkRunnable implements TaskCallback {

    private HttpHelper httpHelper;

    public HttpHelper getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new HttpHelper();
        }
        return httpHelper;
    }
}
