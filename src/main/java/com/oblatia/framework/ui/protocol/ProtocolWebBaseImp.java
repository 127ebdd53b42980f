/*
 * Base for protocol handlers used when a protocol carries no WebView. The activity comes from the
 * activity watcher, while the WebView and title bar come from ProtocolUIManager's stacks, so the
 * two are chosen independently.
 */
package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * H5 协议实现的基类：协议没带 webview 时取最上面的页面、WebView 与标题栏。
 */
public class ProtocolWebBaseImp {

    protected Activity getCurrentActivity() {
        return WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
    }

    protected Activity getActivity() {
        return getCurrentActivity();
    }

    protected CustomWebView getWebView() {
        return ProtocolUIManager.getInstance().getTopWebView();
    }

    protected RelativeLayout getTitleBar() {
        View titleBar = ProtocolUIManager.getInstance().getTopTitleBar();
        // Null when no title bar is registered or the top one is not a RelativeLayout.
        return titleBar instanceof RelativeLayout ? (RelativeLayout) titleBar : null;
    }

    protected void finishActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** 没有协议头的地址补上 http:// */
    protected String fixUrl(String url) {
        if (url == null || url.contains("://") || url.startsWith("javascript:") || url.startsWith("about:")) {
            return url;
        }
        return "http://" + url;
    }
}
