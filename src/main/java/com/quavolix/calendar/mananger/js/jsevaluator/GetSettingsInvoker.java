/*
 * AroundClosure through which the around advice reaches the real settings call. run unpacks the
 * wrapper, the WebView and the join point from the state array in that order and passes them to
 * WebViewWrapper.getSettings.
 */
package com.quavolix.calendar.mananger.js.jsevaluator;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSettingsInvoker extends AroundClosure {

    public GetSettingsInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebViewWrapper wv = (WebViewWrapper) state[0];
        WebView webView = (WebView) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return WebViewWrapper.getSettings(wv, webView, joinPoint);
    }
}
