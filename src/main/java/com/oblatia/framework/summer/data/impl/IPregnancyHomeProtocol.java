/*
 * Forwards pregnancy-home calls to the class looked up under the IPregnancyHomeProtocolStub name,
 * which it obtains afresh from ProtocolInterpreter's default instance on each call. The two void
 * methods go through invokeNoResult, and isInBabySwitchAb goes through invoke with its result
 * unboxed to boolean. When the lookup fails, the call logs under the "summer" tag. setSelectedBaby
 * and gotoBabyListActivity then do nothing, and isInBabySwitchAb answers false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class IPregnancyHomeProtocol extends BaseImpl implements com.velmefen.seeyou.protocol.pregnancyhome.IPregnancyHomeProtocol {

    @Override
    public String getValue() {
        return "IPregnancyHomeProtocolStub";
    }

    @Override
    public void gotoBabyListActivity(Activity activity) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IPregnancyHomeProtocolStub");
        if (invoker != null) {
            invoker.invokeNoResult("gotoBabyListActivity", 1428619801,activity);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.pregnancyhome.IPregnancyHomeProtocol implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isInBabySwitchAb() {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IPregnancyHomeProtocolStub");
        if (invoker != null) {
            // invoke receives only the name and number here, since this method takes no arguments.
            return (boolean) invoker.invoke("isInBabySwitchAb", -996192518);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.pregnancyhome.IPregnancyHomeProtocol implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void setSelectedBaby(BabyModel babyModel) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IPregnancyHomeProtocolStub");
        if (invoker != null) {
            // The BabyModel reference is handed on without a null check, so a null reaches the
            // target.
            invoker.invokeNoResult("setSelectedBaby", 451880082,babyModel);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.pregnancyhome.IPregnancyHomeProtocol implements !!!!!!!!!!");
        }
    }
}
