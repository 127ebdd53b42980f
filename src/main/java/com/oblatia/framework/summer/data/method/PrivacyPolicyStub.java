/*
 * Serves the PrivacyPolicyStub protocol from one PrivacyPolicyImp instance, created in the
 * constructor and replaceable through setImpl. Only invoke does any work, and only for id
 * 968327037, which returns isAcceptFirstStartApp(). Every other id, and every call through invokeT
 * or invokeNoResult, logs an error under "summer" and yields null or nothing.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

/**
 * Routes the "PrivacyPolicyStub" protocol to com.velmefen.seeyou.protocol.PrivacyPolicyImp.
 */
public class PrivacyPolicyStub extends BaseMethod {

    private com.velmefen.seeyou.protocol.PrivacyPolicyImp impl;

    public PrivacyPolicyStub() {
        impl = new com.velmefen.seeyou.protocol.PrivacyPolicyImp();
    }

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.PrivacyPolicyImp.class;
    }

    @Override
    public <T> T invokeT(String functionName, int methodType, Object... params) {
        // Even the one known id is not handled here, so a caller that wants isAcceptFirstStartApp
        // has to go through invoke.
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PrivacyPolicyImp$" + functionName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String functionName, int methodType, Object... params) {
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PrivacyPolicyImp$" + functionName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String functionName, int methodType, Object... params) {
        switch (methodType) {
            case 968327037:
                return impl.isAcceptFirstStartApp();
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PrivacyPolicyImp$" + functionName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public void setImpl(Object impl) {
        // null or an object of any other type is ignored, and the current instance is kept.
        if (impl instanceof com.velmefen.seeyou.protocol.PrivacyPolicyImp)
            this.impl = (com.velmefen.seeyou.protocol.PrivacyPolicyImp) impl;
    }
}
