/*
 * Routes calls for the ZfbPayProtocolImp protocol by integer key. Only invokeNoResult has a case:
 * it forwards handleZfb with an Activity, a SubmitOrderModel and a PayCallback taken from the
 * parameter array in that order. invoke and invokeT match no key, so both log an error and return
 * null on every call.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.protocol.ZfbPayProtocolImp;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.pay.SubmitOrderModel;

import pay.order.PayCallback;

public class ZfbPayProtocol extends BaseMethod {
    private ZfbPayProtocolImp impl = new ZfbPayProtocolImp();

    @Override
    public Object invoke(String methodName, int hashcode, Object... params) {
        switch (hashcode) {
            default:
                methodName.split("$");
                Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.ZfbPayProtocolImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashcode, Object... params) {
        switch (hashcode) {
             case 1533427551:     //handleZfb(Activity, SubmitOrderModel, PayCallback):void
                 // The three casts work by position. A wrong type at any index throws
                 // ClassCastException before handleZfb runs, while null elements pass the casts
                 // unchanged.
                 impl.handleZfb((Activity)params[0], (SubmitOrderModel)params[1], (PayCallback)params[2]);

                 break;
            default:
                Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.ZfbPayProtocolImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashcode, Object... params) {
        methodName.split("$");
        Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.ZfbPayProtocolImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Objects of any other type are ignored, keeping the instance created with the field.
        if (impl instanceof ZfbPayProtocolImp) {
            this.impl = (ZfbPayProtocolImp)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return ZfbPayProtocolImp.class;
    }
}
