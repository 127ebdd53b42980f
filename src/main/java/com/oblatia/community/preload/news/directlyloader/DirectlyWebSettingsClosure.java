/*
 * Closure that unpacks its three-slot state (the NewsDirectlyWebViewClient, the WebView and the
 * JoinPoint) and calls NewsDirectlyWebViewClient.settingsOf, which returns the view's WebSettings.
 */
package com.oblatia.community.preload.news.directlyloader;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DirectlyWebSettingsClosure extends AroundClosure {

    public DirectlyWebSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slot order must match the array built in NewsDirectlyWebViewClient.onPageFinished,
        // or the casts below throw ClassCastException.
        Object[] state = this.state;
        NewsDirectlyWebViewClient webViewClient = (NewsDirectlyWebViewClient) state[0];
        android.webkit.WebView view = (android.webkit.WebView) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return NewsDirectlyWebViewClient.settingsOf(webViewClient, view, joinPoint);
    }
}
