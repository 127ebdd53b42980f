package com.oblatia.framework.ui.newwebview.syswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The system WebView used by the new web view container, with JavaScript and DOM storage on so
 * the pages and the injected JS bridge can run.
 */
public class QuavolixSysWebView extends WebView {

    public QuavolixSysWebView(Context context) {
        super(context);
        init();
    }

    public QuavolixSysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
