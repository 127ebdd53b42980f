/*
 * Bridges page JavaScript to the owning SCWebView: the three annotated methods are callable from
 * page scripts and forward to the view, while loadJs runs a script in the page.
 */
package com.quavolix.crsdk.view.redpacket;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class SCWebJsInterface {
    SCWebView mWebView;

    public SCWebJsInterface(SCWebView SCWebView) {
        mWebView = SCWebView;
    }

    @JavascriptInterface
    public void dropOver() {
        // Switches interception off, so later presses on transparent pixels fall through the view.
        mWebView.setIntercept(false);
    }

    @JavascriptInterface
    public void close() {
        if (mWebView == null) {
            return;
        }
        mWebView.closeAd();
    }

    @JavascriptInterface
    public void click() {
        if (mWebView == null) {
            return;
        }
        mWebView.clickAd();
    }

    public void loadJs(String js) {
        if (TextUtils.isEmpty(js) || mWebView == null) {
            return;
        }
        // The javascript: scheme is prepended, and the empty callback discards whatever value the
        // script returns.
        mWebView.evaluateJavascript("javascript:" + js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }
}
