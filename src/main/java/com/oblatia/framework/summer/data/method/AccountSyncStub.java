/*
 * Routes calls given as name plus code to com.velmefen.seeyou.protocol.AccountSyncStub, answering
 * getPeriodDuration for a Context and getYuchanqi. invokeNoResult and invokeT have no cases and
 * always log and return.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

/**
 * Dispatches account sync queries to com.velmefen.seeyou.protocol.AccountSyncStub by integer code.
 * Only value-returning calls are mapped.
 */
public class AccountSyncStub extends BaseMethod {
    /**
     * Built with a default instance so invoke works without setImpl.
     */
    private com.velmefen.seeyou.protocol.AccountSyncStub impl = new com.velmefen.seeyou.protocol.AccountSyncStub();

    @Override
    public void setImpl(Object object) {
        // Null or other types fail the instanceof check and are ignored.
        if (object instanceof com.velmefen.seeyou.protocol.AccountSyncStub) {
            this.impl = (com.velmefen.seeyou.protocol.AccountSyncStub) object;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountSyncStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHashCode, Object... args) {
        // No void methods are mapped, so every call here is logged and does nothing else.
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountSyncStub$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String methodName, int methodHashCode, Object... args) {
        Object result;
        switch(methodHashCode) {
            case -810104478: {
                // args[0] must be a Context. The code alone selects this case; methodName plays no
                // part.
                result = this.impl.getPeriodDuration(((Context)args[0]));
                return result;
            }
            case 1901632636: {
                result = this.impl.getYuchanqi();
                return result;
            }
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountSyncStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        // Unknown codes return null, the same value a matched getter might return.
        return null;
    }

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.AccountSyncStub.class;
    }
}
