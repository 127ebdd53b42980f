/*
 * Acts as the summer proxy for the no-circle-community MessageFunctionForNoCircleCommunity but
 * routes no ids. invoke and invokeT log the requested method under the "summer" tag and return
 * null, and invokeNoResult only logs. The held impl is created and can be swapped through setImpl,
 * yet no method here ever calls it.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

/**
 * Summer proxy for
 * {@link com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity}; no method ids are routed.
 */
public class MessageFunctionForNoCircleCommunity extends BaseMethod {

    /**
     * Fully qualified because it shares its simple name with this class.
     */
    private com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity impl = new com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity();


    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    /**
     * There is no switch here, so every void call, whatever its id, ends at this log line and does
     * nothing else.
     */
    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity$" + method + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public void setImpl(Object impl) {
        // Objects of any other type, and null, are dropped silently and the current instance
        // stays.
        if (impl instanceof com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity) {
            this.impl = (com.velmefen.seeyou.protocol.nocirclecommunity.MessageFunctionForNoCircleCommunity) impl;
        }
    }
}
