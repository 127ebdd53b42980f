/*
 * Dispatches account-related calls by integer flag to one SeeyouToAccountStubImpl. invoke handles
 * four value-returning flags and invokeNoResult handles four void flags. invokeT has no branches
 * and always logs and returns null. Any unknown flag is logged under "summer" and produces null or
 * no call.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.SeeyouToAccountStubImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.sdk.common.http.HttpResult;

public class SeeyouToAccount extends BaseMethod {
    /**
     * This is the default target until setImpl supplies an instance of the same type.
     */
    private SeeyouToAccountStubImpl impl = new SeeyouToAccountStubImpl();

    @Override
    public Class getImplClass() {
        return SeeyouToAccountStubImpl.class;
    }

    @Override
    public Object invoke(String methodName, int flag, Object... args) {
        // flag identifies which impl method to call
        if (flag == 1631684074){
            return impl.getIdentifyModelValue();
        }

        if (flag == 2135343260){
            // args[0] must be a String, and whatever decrypt returns is handed back as Object.
            return impl.decrypt((String) args[0]);
        }


        if (flag == -1363040309){
            return impl.isShowToast((HttpResult) args[0]);
        }

        if (flag == 114243701){
            return impl.needUploadBaobaojiDBWhenFeedbackRecordIssue();
        }
        // A null methodName throws NullPointerException here instead of being logged.
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.SeeyouToAccountStubImpl$"+methodName+"\"   !!!!!!!!!!!!!!");

        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A null or differently typed object leaves the current instance in place.
        if (impl instanceof SeeyouToAccountStubImpl) {
            this.impl = (SeeyouToAccountStubImpl)impl;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int flag, Object... args) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.SeeyouToAccountStubImpl$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int flag, Object... args) {
        if (flag == 678371889) {
            impl.toIDentifyActivity((Context) args[0],(Boolean) args[1]);
        }else if (flag == 787185601) {
            impl.backToMainActivity((Context) args[0]);
        }else if (flag == -417675809) {
            impl.toFeedBackWebViewActivity((Context) args[0]);
        }else if (flag == 1781404225) {
            // The Integer cast means a Long or other Number in args[0] throws ClassCastException.
            impl.setIdentifyModelValue((Integer) args[0]);
        }else{
             Log.e("summer","not found implements method com.velmefen.seeyou.protocol.SeeyouToAccountStubImpl$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }


}
