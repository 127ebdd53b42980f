/*
 * Deferred WebView call for around advice: run ignores args and passes state slots web view then
 * join point to NetworkQueryHelper.queryWebView.
 */
package com.oblatia.common.apm.util;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewClosure extends AroundClosure {
    public WebViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkQueryHelper.queryWebView((WebView) closureState[0], (JoinPoint) closureState[1]);
    }
}
