/*
 * Implements the TorneViaIntlToSeeyou protocol by looking up
 * "com.oblatia.framework.summer.data.method.TorneViaIntlToSeeyou" on each call and passing the
 * method name, a fixed integer and the string arguments to invoke. Each result is unboxed to int
 * or boolean.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Forwards calls to the implementation under "TorneViaIntlToSeeyou". It returns 0 or false when
 * none is found, so callers cannot tell a miss from a real 0 or false.
 */
public class TorneViaIntlToSeeyouProtocol extends BaseImpl implements com.quavolix.intl.protocol.TorneViaIntlToSeeyouProtocol{
    /**
     * Matches the last segment of the lookup name used in both methods.
     */
    @Override
    public String getValue() {
        return "TorneViaIntlToSeeyou";
    }

    @Override
    public int getUserRightStatus(String key, String value) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaIntlToSeeyou");
        if(method != null) {
            // Key and value are passed in that order. Unboxing needs a non-null Integer from
            // invoke; a null result throws NullPointerException.
            return (int)method.invoke("getUserRightStatus", 547635725, key, value);
        }
        Log.e("summer","not found com.quavolix.intl.protocol.TorneViaIntlToSeeyouProtocol implements !!!!!!!!!!");
        return 0;
    }

    @Override
    public boolean isCanTrial(String key) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaIntlToSeeyou");
        if(method != null) {
            // The single key is forwarded, and the result is unboxed to boolean under the same
            // non-null rule.
            return (boolean)method.invoke("isCanTrial", -1996049383, key);
        }
        Log.e("summer","not found com.quavolix.intl.protocol.TorneViaIntlToSeeyouProtocol implements !!!!!!!!!!");
        return false;
    }
}
