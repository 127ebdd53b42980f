package com.oblatia.framework.summer;

import java.util.Map;

/**
 * Statistics that the framework asks of the app.
 */
public interface IStat {
    void onEventGa(String path, Map<String, Object> map);

    void onEventUmeng(String key, Map<String, String> map);

    String getSessionId();
}
