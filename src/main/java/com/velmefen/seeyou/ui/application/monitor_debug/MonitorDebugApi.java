/*
 * Sends debug payloads by HTTP POST to a fixed monitoring host. postDropData and postCrashInfo
 * each build a new Mountain request from a base address and a relative path, and send the caller's
 * string as the body. Both use enqueue, so they return before any answer arrives. A response is
 * only logged with its status code under TAG.
 */
package com.velmefen.seeyou.ui.application.monitor_debug;

import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.IQuavolixCall;
import com.oblatia.sdk.common.http.mountain.QuavolixCallback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.Logger2;

public class MonitorDebugApi {
    private static final String TAG = "MonitorTestApi";


    public void postDropData(String data) {
        String base = "http://203.0.113.1:8022/";
        String relative_path = "v1/drop/data";
        // A new Mountain instance is created on every call. The body string is passed as given, so
        // the caller decides its format.
        Mountain.newInstance(base, null).createRequestBuilder().method("POST").relativePath(relative_path).body(data).build()
                .enqueue(new QuavolixCallback() {
            @Override
            public void onResponse(IQuavolixCall call, HttpResult response) {
                // The log call is guarded so that an exception here, such as a null response, is
                // printed rather than thrown out of the callback.
                try {
                    Logger2.info(TAG, "response.code:" + response.code);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(IQuavolixCall call, Throwable error) {
            }
        });
    }

    public void postCrashInfo(String data) {
        // Unlike postDropData, the whole request setup is wrapped. An exception while building or
        // enqueueing is printed instead of reaching the caller.
        try {
            String base = "http://203.0.113.1:6677/";
            String relative_path = "crashinfo";
            Mountain.newInstance(base, null).createRequestBuilder().method("POST").relativePath(relative_path).body(data).build()
                    .enqueue(new QuavolixCallback() {
                @Override
                public void onResponse(IQuavolixCall call, HttpResult response) {
                    try {
                        Logger2.info(TAG, "postIoInfo response.code:" + response.code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(IQuavolixCall call, Throwable throwable) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
