/*
 * Forwards each call of an account protocol interface to the implementation registered under the
 * key ending in the name getValue returns. Every method repeats the lookup and sends its own name
 * and int id through invoke or invokeNoResult. No state is held here: getIdentifyModelValue and
 * setIdentifyModelValue only pass values through, so the value lives wherever the implementation
 * keeps it.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;

public class SeeyouToAccountStub extends BaseImpl implements com.velmefen.seeyou.account.protocol.SeeyouToAccountStub {
    public SeeyouToAccountStub() {
    }

    @Override
    public String getValue() {
        return "SeeyouToAccount";
    }

    @Override
    public void backToMainActivity(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // The context goes in a one-element array, and nothing is returned on either path.
            implMethod.invokeNoResult("backToMainActivity", 787185601, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public boolean needUploadBaobaojiDBWhenFeedbackRecordIssue() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // Unboxes the Boolean result, so the implementation must not return null. Without an
            // implementation the answer is false.
            return (Boolean)implMethod.invoke("needUploadBaobaojiDBWhenFeedbackRecordIssue", 114243701, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean isShowToast(HttpResult result) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // The HttpResult is passed unchanged. With no implementation the answer is false for
            // every result, whatever it contains.
            return (Boolean)implMethod.invoke("isShowToast", -1363040309, new Object[]{result});
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public void toFeedBackWebViewActivity(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // Same one-argument void pattern as backToMainActivity, with its own name and id.
            implMethod.invokeNoResult("toFeedBackWebViewActivity", -417675809, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void toIDentifyActivity(Context context, boolean flag) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // flag is boxed to Boolean and placed after context, matching the parameter order.
            implMethod.invokeNoResult("toIDentifyActivity", 678371889, new Object[]{context, flag});
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public int getIdentifyModelValue() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            return (Integer)implMethod.invoke("getIdentifyModelValue", 1631684074, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
            // The set value is not stored here. With no implementation for either call, calling
            // setIdentifyModelValue(3) and then this method still returns 0.
            return 0;
        }
    }

    @Override
    public void setIdentifyModelValue(int value) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // value is boxed to Integer and forwarded. The fallback drops it, so only the
            // implementation can make it visible to the getter.
            implMethod.invokeNoResult("setIdentifyModelValue", 1781404225, new Object[]{value});
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public String decrypt(String text) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if (implMethod != null) {
            // text is forwarded as given, and the String result is returned after a cast.
            return (String)implMethod.invoke("decrypt", 2135343260, new Object[]{text});
        } else {
            String message = "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!";
            Log.e("summer", message);
            // The fallback gives null, not the input text, so callers receive null rather than an
            // unchanged string.
            return null;
        }
    }
}
