/*
 * Forwards skin-market checks and navigation to the class looked up under the SkinMarketStub name,
 * obtained from ProtocolInterpreter's default instance on each call. The two queries use invoke
 * and unbox its result, while toUCoinDetailActivity uses invokeNoResult with no arguments. A
 * failed lookup is logged under the "summer" tag and yields false from checkLogin and 0 from
 * getUserId.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class ISkinMarketStub extends BaseImpl implements com.velmefen.seeyou.summer.ISkinMarketStub {

    @Override
    public boolean checkLogin(Context context, String str) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketStub");
        if (invoker != null) {
            return (boolean) invoker.invoke("checkLogin", 1693106769,context,str);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.summer.ISkinMarketStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public long getUserId(Context context) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketStub");
        if (invoker != null) {
            // The long cast unboxes invoke's result through Long, so the target must return a
            // Long; an Integer would throw ClassCastException.
            return (long) invoker.invoke("getUserId", 1736725555,context);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.summer.ISkinMarketStub implements !!!!!!!!!!");
        }
        // This 0 marks a missing implementation, and a caller cannot tell it from a real id of 0.
        return 0;
    }

    @Override
    public String getValue() {
        return "SkinMarketStub";
    }

    @Override
    public void toUCoinDetailActivity() {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketStub");
        if (invoker != null) {
            invoker.invokeNoResult("toUCoinDetailActivity", 1524963915);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.summer.ISkinMarketStub implements !!!!!!!!!!");
        }
    }
}
