/*
 * Routes int-keyed calls to the CosmetologyMessageImpl held in the impl field. Only invokeNoResult
 * has targets: two void methods, picked by parameterTypeCount. invoke and invokeT match nothing,
 * so they always log an error and return null. setImpl can swap the target for another matching
 * instance.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.message.summer.CosmetologyMessageImpl;

import callback.ResultCallback;

public class ICosmetologyMessageFunction extends BaseMethod {
    /**
     * Target of every forwarded call. It starts as a fresh instance and changes only through
     * setImpl.
     */
    private CosmetologyMessageImpl impl = new CosmetologyMessageImpl();
    @Override
    public Class getImplClass() {
        return CosmetologyMessageImpl.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.message.summer.CosmetologyMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        // The key alone picks the target and its casts; methodName is used only in the log line,
        // so a key that matches no case falls through to the error log. Arguments are cast by
        // position, so a wrong type or a short array throws an exception instead of logging.
        switch (parameterTypeCount){
            case 424202648:
                impl.getYiMeiUnreadMsg((ResultCallback) objects[0]);
                return;
            case 347858378:
                impl.sendMessage((java.lang.Integer) objects[0],(java.lang.String) objects[1],(java.lang.String) objects[2]);
                return;
        }
        Log.e("summer", "not found implements method com.oblatia.message.summer.CosmetologyMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.message.summer.CosmetologyMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        // A null or unrelated object fails this test and is ignored, and the current target stays
        // in place.
        if(obj instanceof CosmetologyMessageImpl) {
            impl = (CosmetologyMessageImpl) obj;
        }
    }
}
