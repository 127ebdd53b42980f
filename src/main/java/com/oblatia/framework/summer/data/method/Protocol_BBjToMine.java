/*
 * Dispatches exactly one void method, interceptAddBabyInBbj, to a shared BBjToMineImpl, keyed by
 * its integer signature id. invoke and invokeT match no ids and always log and return null.
 * invokeNoResult forwards its single case and logs anything else under "summer". setImpl can swap
 * the instance that receives the call.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.routeimpl.BBjToMineImpl;
import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class Protocol_BBjToMine extends BaseMethod {
    private BBjToMineImpl impl = new BBjToMineImpl();

    @Override
    public Class getImplClass() {
        return BBjToMineImpl.class;
    }

    /**
     * The switch has only a default branch, so every id is logged and null is returned.
     */
    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.BBjToMineImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            // Reads six positional arguments: Activity, String, String, Integer, Long,
            // ResultCallback. Because this path returns nothing, the ResultCallback in parames[5]
            // is the only channel shown for passing anything back.
            case 651606679:
                impl.interceptAddBabyInBbj((android.app.Activity) parames[0], (java.lang.String) parames[1], (java.lang.String) parames[2], (java.lang.Integer) parames[3], (java.lang.Long) parames[4], (ResultCallback) parames[5]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.BBjToMineImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.BBjToMineImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Only a BBjToMineImpl replaces the instance. Other objects are ignored.
     */
    @Override
    public void setImpl(Object obj) {
        if (obj instanceof BBjToMineImpl) {
            impl = (BBjToMineImpl) obj;
        }
    }

}
