/*
 * Forwards each login-callback method to the class looked up under the AccountLoginStub name.
 * Every call asks ProtocolInterpreter's default instance for that class's BaseMethod, then passes
 * the method name, a fixed number and its arguments unchanged to invoke or invokeNoResult. The
 * lookup is repeated on every call and the class holds no state, so the methods can be called in
 * any order. When the lookup yields null, the call logs an error under the "summer" tag and
 * returns 0, null or nothing instead of throwing.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.HashMap;

import callback.ResultCallback;

public class ILoginCallback extends BaseImpl implements com.velmefen.seeyou.account.protocol.ILoginCallback {

    /**
     * Returns the same name that ends the class path each forwarding method looks up.
     */
    @Override
    public String getValue() {
        return "AccountLoginStub";
    }

    @Override
    public int getLoginCaseType() {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountLoginStub");
        if (invoker != null) {
            // The cast unboxes the Object that invoke returns, so the target must give back an
            // Integer; a null there would throw rather than fall through to the 0 below.
            return (int) invoker.invoke("getLoginCaseType", -2024276643);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.ILoginCallback implements !!!!!!!!!!");
        }
        // Reached only when no implementation was found; a caller cannot tell this 0 from a real
        // answer of 0.
        return 0;
    }

    @Override
    public String getSocketVirtualToken(String first,String second,long number) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountLoginStub");
        if (invoker != null) {
            return (String) invoker.invoke("getSocketVirtualToken", -962815255,first,second,number);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.ILoginCallback implements !!!!!!!!!!");
        }
        // A null here means the implementation was missing, since the found branch returns
        // directly.
        return null;
    }

    @Override
    public void logout( ResultCallback resultCallback) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountLoginStub");
        if (invoker != null) {
            // invokeNoResult is used for the void methods; whether and when resultCallback fires
            // is up to the target, not this class.
            invoker.invokeNoResult("logout", -967156933,resultCallback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.ILoginCallback implements !!!!!!!!!!");
        }
    }

    @Override
    public void onLoginSuccess(Context context, long firstId, long secondId) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountLoginStub");
        if (invoker != null) {
            // The two long ids are boxed into the call in the order they are declared.
            invoker.invokeNoResult("onLoginSuccess", -1910859824,context,firstId,secondId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.ILoginCallback implements !!!!!!!!!!");
        }
    }

    @Override
    public void postABTestCustomEvent(String event, HashMap<String,Object> params) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountLoginStub");
        if (invoker != null) {
            invoker.invokeNoResult("postABTestCustomEvent", 969359811,event,params);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.ILoginCallback implements !!!!!!!!!!");
        }
    }

    @Override
    public void requestUserIdVirtual() {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountLoginStub");
        if (invoker != null) {
            invoker.invokeNoResult("requestUserIdVirtual", 681978774);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.ILoginCallback implements !!!!!!!!!!");
        }
    }
}
