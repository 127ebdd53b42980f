/*
 * Mutable record for one registered JS method: the name to match, the handler to invoke and a
 * callback id. The id is an int that starts at 0, and each setCallbackId overwrites it, so only
 * the last value is kept.
 */
package com.oblatia.framework.ui.webview.jssdk;

/**
 * 一个已注册的 JS 方法：方法名、处理者与页面最近一次调用带来的回调 id。
 */
public class JssdkModel {
    private String methodName;
    private IJsMethodCallBack onJsMethodCallBack;
    private int callbackId;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public IJsMethodCallBack getOnJsMethodCallBack() {
        return onJsMethodCallBack;
    }

    public void setOnJsMethodCallBack(IJsMethodCallBack onJsMethodCallBack) {
        this.onJsMethodCallBack = onJsMethodCallBack;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }
}
