package com.quavolix.calendar.mananger.js.jsevaluator;

import android.webkit.JavascriptInterface;

import callback.JsCallback;

/**
 * The object a script page sees as "android_quavolix": the script hands its answer to
 * returnResultToJava, which passes it on to the callback.
 */
public class JsBridge {
    private final JsCallback callback;

    public JsBridge(JsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void returnResultToJava(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
