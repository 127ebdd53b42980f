/*
 * Closure for the preload client's settings call: run unpacks the NewsPreloadWebViewClient,
 * WebView and JoinPoint and returns NewsPreloadWebViewClient.settingsOf for that view.
 */
package com.oblatia.community.preload.news.preloadloader;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsPreloadSettingsClosure extends AroundClosure {

    public NewsPreloadSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order must match the array built in NewsPreloadWebViewClient.onPageFinished, or the
        // casts throw.
        Object[] state = this.state;
        NewsPreloadWebViewClient webViewClient = (NewsPreloadWebViewClient) state[0];
        android.webkit.WebView view = (android.webkit.WebView) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return NewsPreloadWebViewClient.settingsOf(webViewClient, view, joinPoint);
    }
}
