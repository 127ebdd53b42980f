package com.oblatia.framework.ui.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.producer.Producer;

import org.json.JSONObject;

/**
 * Contract for React Native operations; RNSummerImp obtains an implementation through
 * ProtocolInterpreter.create(RnProtocol.class) and calls only getSkinColor.
 */
@ProtocolShadow("RnProtocolImpl")
public interface RnProtocol {
    String getRnModuleName(Activity activity);

    /**
     * RNSummerImp passes its caller's default int here and returns the result as is.
     */
    int getSkinColor(int color);

    void jumpRn(String name, JSONObject params);

    void prefetch(String name, Producer.ProducerListener listener);

    void sendEvent(String name, String event, JSONObject params);

    void skinInit();
}
