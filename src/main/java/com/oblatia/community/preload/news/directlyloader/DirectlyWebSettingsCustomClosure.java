/*
 * Closure for the loader's settings call: its run method unpacks the NewsDirectlyWebViewLoader,
 * CustomWebView and JoinPoint from its state and returns NewsDirectlyWebViewLoader.settingsOf for
 * that view.
 */
package com.oblatia.community.preload.news.directlyloader;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DirectlyWebSettingsCustomClosure extends AroundClosure {

    public DirectlyWebSettingsCustomClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are read in the order NewsDirectlyWebViewLoader.setupWebView fills them; changing
        // either side alone breaks the casts.
        Object[] state = this.state;
        NewsDirectlyWebViewLoader theLoader = (NewsDirectlyWebViewLoader) state[0];
        CustomWebView webView = (CustomWebView) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return NewsDirectlyWebViewLoader.settingsOf(theLoader, webView, joinPoint);
    }
}
