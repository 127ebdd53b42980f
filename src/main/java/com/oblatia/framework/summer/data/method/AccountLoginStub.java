/*
 * Receives calls from a proxy as a name, an integer code and arguments, and runs the matching
 * method of com.velmefen.seeyou.protocol.AccountLoginStub. The methods cover login success,
 * logout, virtual user id and token requests, and an A/B test event. invokeNoResult and invoke
 * both choose the case by code alone and cast args by position to each target's parameters.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

import java.util.HashMap;

import callback.ResultCallback;

/**
 * Dispatches account login calls to com.velmefen.seeyou.protocol.AccountLoginStub by integer code.
 * It keeps its own default instance unless setImpl supplies one of that exact type.
 */
public class AccountLoginStub extends BaseMethod {
    private com.velmefen.seeyou.protocol.AccountLoginStub impl = new com.velmefen.seeyou.protocol.AccountLoginStub();

    @Override
    public void setImpl(Object object) {
        // instanceof also admits subclasses and rejects null, leaving the current impl in place.
        if (object instanceof com.velmefen.seeyou.protocol.AccountLoginStub) {
            this.impl = (com.velmefen.seeyou.protocol.AccountLoginStub) object;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountLoginStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHashCode, Object... args) {
        switch(methodHashCode) {
            case -1910859824: {
                // Expects Context, Long, Long. Both Longs are unboxed, so a null or an Integer in
                // either slot throws before onLoginSuccess runs.
                this.impl.onLoginSuccess(((Context)args[0]), ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
                return;
            }
            case -1486293829: {
                this.impl.syncAntenatalCare(((Context)args[0]));
                return;
            }
            case -967156933: {
                this.impl.logout(((ResultCallback)args[0]));
                return;
            }
            case 681978774: {
                this.impl.requestUserIdVirtual();
                return;
            }
            case 969359811: {
                // The map is cast to raw HashMap, so its key and value types are not checked. Any
                // other Map implementation throws ClassCastException.
                this.impl.postABTestCustomEvent(((String)args[0]), ((HashMap)args[1]));
                return;
            }
        }
        // Unmatched codes are only logged, so the caller cannot tell that nothing ran.
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountLoginStub$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String methodName, int methodHashCode, Object... args) {
        Object result = null;
        switch(methodHashCode) {
            case -2024276643: {
                result = this.impl.getLoginCaseType();
                return result;
            }
            case -962815255: {
                // args are String, String, Long, the same shape getVirtualToken takes below.
                result = this.impl.getSocketVirtualToken(((String)args[0]), ((String)args[1]), ((Long)args[2]).longValue());
                return result;
            }
            case -833242916: {
                result = this.impl.getVirtualToken(((String)args[0]), ((String)args[1]), ((Long)args[2]).longValue());
                return result;
            }
            case -586530437: {
                result = this.impl.getVirtualUserId();
                return result;
            }
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountLoginStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        // Null here does not by itself mean a miss, since a matched getter may also return null.
        return null;
    }

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.AccountLoginStub.class;
    }
}
