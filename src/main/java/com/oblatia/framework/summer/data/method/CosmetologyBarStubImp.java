/*
 * Exposes a small set of CosmetologyStub methods through the key-based dispatch used elsewhere in
 * this package. invoke serves the bind-phone check and the user picture and name getters.
 * invokeNoResult serves the person, nickname and login jumps. These keys match the keys the
 * community dispatchers use for methods with the same names and arguments. invokeT always logs a
 * miss and returns null.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.cosmetology.CosmetologyStub;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.listener.FollowListener;

public class CosmetologyBarStubImp extends BaseMethod {

    /**
     * Built at declaration because there is no explicit constructor. setImpl can replace it, but
     * never with null.
     */
    private CosmetologyStub impl = new CosmetologyStub();

    public Class getImplClass() {
        return CosmetologyStub.class;
    }

    /**
     * Returns the selected result as an Object. Only key -789478319 reads params, taking an
     * Activity at index 0.
     */
    public Object invoke(String functionName, int methodType, Object... params) {
        switch (methodType) {
            case -789478319:
                return impl.isNeedGotoBindPhone((Activity) params[0]);
            case 889713033:
                return impl.getUserPic();
            case 1811233388:
                return impl.getUserName();
            default:
                functionName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.cosmetology.CosmetologyStub$" + functionName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    /**
     * Has no cases; every call logs and returns null.
     */
    public <T> T invokeT(String functionName, int methodType, Object... params) {
        functionName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.cosmetology.CosmetologyStub$" + functionName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Case order has no effect: the switch jumps straight to the matching key, so listing
     * 1989597746 before negative keys changes nothing.
     */
    public void invokeNoResult(String functionName, int methodType, Object... params) {
        switch (methodType) {
            case 1989597746:
                // Five positional elements: Context, Integer, Integer, String, FollowListener. A
                // wrong type throws ClassCastException.
                impl.jumpToPersonActivity((Context) params[0], (Integer) params[1], (Integer) params[2], (String) params[3], (FollowListener) params[4]);
                return;
            case -464410595:
                impl.jumpToNickNameActivity((Context) params[0]);
                return;
            case 180176155:
                impl.jumpToLogin((Context) params[0], (Boolean) params[1]);
                return;
            // Uses break instead of return, which has the same effect here because nothing follows
            // the switch.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.cosmetology.CosmetologyStub$" + functionName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    /**
     * Only a CosmetologyStub replaces the current impl; any other argument is ignored.
     */
    public void setImpl(Object impl) {
        if (impl instanceof CosmetologyStub)
            this.impl = (CosmetologyStub) impl;
    }
}
