/*
 * Fluent builder for one statistics event: set a key, add parameters, optionally add the client
 * mode, then call go(). go() sends the event and resets the builder so it can be reused.
 */
package com.oblatia.pregnancy.middleware.base;

import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import app.FrameworkClient;

public class PregnancyBaseStatistics {
    private String eventKey;
    private Map<String, String> map = new HashMap<>();

    public PregnancyBaseStatistics setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    /**
     * A repeated key replaces the earlier value, because the parameters live in a HashMap.
     */
    public PregnancyBaseStatistics put(String key, String value) {
        this.map.put(key, value);
        return this;
    }

    public PregnancyBaseStatistics addMode() {
        this.map.put("mode", StringUtils.valueOf(FrameworkClient.getInstance().getMode()));
        return this;
    }

    public void go() {

        // Without a key nothing is sent, and any parameters already added stay for the next
        // attempt.
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }

        // An event with no parameters goes through the plain onEvent call; otherwise the whole map
        // is sent with it.
        if (map.isEmpty()) {
            StatisticsManager.onEvent(FrameworkApplication.getContext(), eventKey);
        } else {
            StatisticsManager.onEventWithParams(FrameworkApplication.getContext(), eventKey, map);
        }

        // Resetting both parts means the next event starts with no key and no leftover parameters.
        map.clear();
        eventKey = null;
    }
}
