/*
 * Routes coded calls to the crsdk protocol class ICRCommondFunction, whose routed methods take
 * CRPreData items, String keys, Integers, a List and Deque arguments. invoke returns the results
 * of getKey, getCacheList and getCRPreByKey; invokeNoResult forwards the rest; invokeT matches
 * nothing. The held impl can be swapped through setImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.quavolix.crsdk.model.CRPreData;
import com.oblatia.framework.summer.BaseMethod;

import java.util.Deque;
import java.util.List;

/**
 * Routes coded calls to the class of the same simple name in com.quavolix.crsdk.protocol. The fully
 * qualified names keep the two types apart.
 */
public class ICRCommondFunction extends BaseMethod {
    /**
     * Created with this router, so calls work before any setImpl.
     */
    private com.quavolix.crsdk.protocol.ICRCommondFunction impl = new com.quavolix.crsdk.protocol.ICRCommondFunction();

    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case -684241640:
                // getKey takes a CRPreData here, as putCacheList does in invokeNoResult, while
                // getCRPreByKey takes a String.
                return impl.getKey((CRPreData) args[0]);
            case -563432310:
                return impl.getCacheList();
            case 1096976575:
                return impl.getCRPreByKey((String) args[0]);
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.ICRCommondFunction$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.ICRCommondFunction$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case -1543305363:
                impl.checkCacheAndDelete((List) args[0]);
                break;
            case -1507249354:
                // Both arguments are Integers, so a swapped pair passes the casts.
                impl.requestOpenVideoCache((Integer) args[0], (Integer) args[1]);
                break;
            case -1278829479:
                impl.allowPreCacheLoad((Integer) args[0]);
                break;
            case -224314144:
                impl.putCacheList((CRPreData) args[0]);
                break;
            case 916528427:
                // delQua and addQua receive a raw Deque; its element type is not checked here.
                impl.delQua((Deque) args[0]);
                break;
            case 1571909205:
                impl.addQua((Deque) args[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.ICRCommondFunction$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public Class getImplClass() {
        return com.quavolix.crsdk.protocol.ICRCommondFunction.class;
    }

    @Override
    public void setImpl(Object _impl) {
        // Only instances of the crsdk type pass; an instance of this router fails, since it
        // extends BaseMethod and not that type.
        if (_impl instanceof com.quavolix.crsdk.protocol.ICRCommondFunction){
            this.impl = (com.quavolix.crsdk.protocol.ICRCommondFunction)_impl;
        }
    }
}
