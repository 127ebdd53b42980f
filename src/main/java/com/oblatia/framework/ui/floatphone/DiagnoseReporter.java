/*
 * Posts a media action record (order id, action code, role) as JSON to a diagnose endpoint and
 * hands the response body back on the main thread.
 */
package com.oblatia.framework.ui.floatphone;

import android.os.Handler;
import android.os.Looper;

import callback.ResultCallback;

import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;

import org.json.JSONObject;

public class DiagnoseReporter {

    public void reportMediaAction(long orderId, int action, int role, ResultCallback callback) {
        // The request runs on the shared TaskManager "opt" queue, so this method returns at once
        // and the network call never runs on the caller's thread.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL is first passed through HostConfig.applyEnvironmentHost, and
                    // the request path is added to that result.
                    String baseUrl = HostConfig.applyEnvironmentHost("https://diagnose.example/");
                    JSONObject params = new JSONObject();
                    params.put("order_id", orderId);
                    params.put("action", action);
                    params.put("role", role);
                    Mountain mountain = Mountain.newInstance(baseUrl, null);
                    HttpResult res = mountain.createRequestBuilder().method("POST").path("/v3/media_action").body(params.toString()).build().execute();
                    // Success delivers the body string, while any unsuccessful response delivers
                    // null; both are posted to the main looper so callbacks can touch UI.
                    if (res.isSuccessful()) {
                        String body = res.getBody();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(body);
                                }
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // If building or executing the request throws, the exception is only printed
                    // and the callback is never invoked.
                    e.printStackTrace();
                }
            }
        });
    }
}
