/*
 * A RelativeLayout that fills itself with one web view taken from a WebViewWrapper, and hands URL
 * loading and reading to that wrapper through its UrlSource interface. The isSystemWebView styled
 * attribute is read and logged while the view is built. The view also holds two values that other
 * code sets: the URL recorded before navigation, and a flag saying the JS bridge has been
 * injected. JsSdkDispatcher reads both before it talks to the page.
 */
package com.oblatia.framework.ui.newwebview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.Logger2;

import source.UrlSource;
import webview.WebViewWrapper;

public class QuavolixWebView extends RelativeLayout {

    private final static String TAG = "NewWebView";
    private UrlSource delegate;
    private String originUrl;//跳转前原始url
    private boolean loadJSBridgeFinish = false;//JSBridge注入完成
    private boolean systemWebView;//是否使用系统WebView

    public QuavolixWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public QuavolixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public QuavolixWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * All three constructors end here. Any exception, from reading attributes or from creating the
     * web view, is printed and swallowed, so delegate can stay null if construction fails partway.
     */
    private void initView(Context context, AttributeSet attrs) {
        try {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.QuavolixWebView, 0, 0);
            try {
                systemWebView = a.getBoolean(R.styleable.QuavolixWebView_isSystemWebView, false);
                Logger2.info(TAG,"initAttrs isSystemWebView:"+systemWebView);
            } finally {
                // Recycling in finally returns the TypedArray even when reading the boolean
                // throws.
                a.recycle();
            }
            delegate = new WebViewWrapper();

            // Clearing children first makes the wrapped web view the only child, sized to fill
            // this layout.
            removeAllViews();
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(((WebViewWrapper) delegate).getWebView(context), lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrl(String url) {
        delegate.setUrl(url);
    }

    /**
     * JsSdkDispatcher pushes nothing to the page while this is false; messages sent before it is
     * set are dropped, not queued.
     */
    public boolean getLoadJSBridgeFinish() {
        return loadJSBridgeFinish;
    }

    public void setLoadJSBridgeFinish(boolean finish) {
        loadJSBridgeFinish = finish;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    /**
     * On Android O and later, the permission check uses this value in place of a current URL that
     * does not start with http.
     */
    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getUrl() {
        return delegate.getUrl();
    }
}
