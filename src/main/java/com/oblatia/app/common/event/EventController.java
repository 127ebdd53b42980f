package com.oblatia.app.common.event;

import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * Counts push events on the push log server.
 */
public class EventController {
    private static final String PUSH_CLICK_PATH = "/push/click-statistics";
    private static final EventController instance = new EventController();

    public static EventController getInstance() {
        return instance;
    }

    /**
     * Sends a push click as the JSON the message screens build (sn and time, or the message's
     * type, ids and data) to the push log's click statistics. It is sent on a worker thread; a
     * failed send is dropped.
     */
    public void countPushClickRaw(final String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        TaskManager.getInstance().submit("push-click-raw", new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBuilder builder = Mountain.newInstance(HostConfig.applyEnvironmentHost(HostConfig.getPushLogHost()), null)
                            .createRequestBuilder().method("POST").path(PUSH_CLICK_PATH).body(json);
                    builder.buildCall().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
