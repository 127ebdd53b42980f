/*
 * Declares the statistics hooks registered under the IGaStub_Key shadow key: receiving a GPS map,
 * adding extra parameters for a keyed event, and two identifier getters.
 */
package com.oblatia.framework.protocol.interfaces;

import com.oblatia.framework.statistics.EventType;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.HashMap;

/**
 * 统计相关接口
 */
@ProtocolShadow("IGaStub_Key")
public interface IGaStub {
    void onGps(HashMap map);

    void addGaOtherParams(String key, HashMap<String, Object> params, EventType eventType);

    String getAppsFlyerId();

    String getFirebaseId();
}
