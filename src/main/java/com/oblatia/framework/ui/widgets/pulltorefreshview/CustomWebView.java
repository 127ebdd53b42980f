/*
 * Extends WebView with state that callers set and read: a JsSdkHelper created with the view, an
 * optional WebModule, the first URL passed to loadUrl, page-finished and available flags, and a
 * destroyed flag. Both loadUrl overloads record the first URL before delegating. Touch handling
 * can stop the parent from intercepting for a home-tab ad page and can swallow move events while
 * scrolling is disabled. Scroll changes go to onCustomScrollChangeListener after WebView has
 * handled them.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.oblatia.framework.ui.webview.jssdk.JsSdkHelper;
import com.oblatia.framework.ui.webview.webmodule.WebModule;

/**
 * 应用内的 WebView：带 JS-SDK 的方法注册表与 WebModule，记录页面是否加载完成、是否已销毁，
 * 可关闭手指滚动，并把滚动位置报给 OnCustomScrollChangeListener。
 */
public class CustomWebView extends WebView {
    /**
     * Created with the view and never replaced, so getJsSdkHelper returns the same instance for
     * the whole life of the view.
     */
    private final JsSdkHelper jsSdkHelper = new JsSdkHelper();
    private WebModule webModule;
    private String firstUrl;
    /**
     * Set only from outside through setOnPageFinish; this class just stores it.
     */
    private boolean onPageFinish;
    private boolean aviable;
    /**
     * Set only by destroy and never cleared, so isValid stays false from then on.
     */
    private boolean destroyed;
    /**
     * Starts true; false makes onTouchEvent consume finger moves.
     */
    private boolean enableScroll = true;
    private HomeTabWebInterface homeTabWebInterface;
    public OnCustomScrollChangeListener onCustomScrollChangeListener;
    /** Measures this page's scroll for the sliding panel that holds it. */
    public OnCustomScrollChangeListener scrollableViewHelper;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 打开页面脚本与本地存储，WebViewFiller 随后注册给页面调用的 JS 对象。 */
    public void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public JsSdkHelper getJsSdkHelper() {
        return jsSdkHelper;
    }

    public WebModule getWebModule() {
        return webModule;
    }

    public void setWebModule(WebModule webModule) {
        this.webModule = webModule;
    }

    /** 第一次 loadUrl 的地址，用来判断是否信任本页 */
    public String getFirstUrl() {
        return firstUrl;
    }

    @Override
    public void loadUrl(String url) {
        // Only the first call sets firstUrl, and later calls of either overload leave it
        // unchanged. loadData and the other load methods are not overridden, so they never set it.
        if (firstUrl == null) {
            firstUrl = url;
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        if (firstUrl == null) {
            firstUrl = url;
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    public boolean isOnPageFinish() {
        return onPageFinish;
    }

    public void setOnPageFinish(boolean onPageFinish) {
        this.onPageFinish = onPageFinish;
    }

    /** 宿主完成初始化后置为可用 */
    public boolean isAviable() {
        return aviable;
    }

    public void setAviable(boolean aviable) {
        this.aviable = aviable;
    }

    /** 未销毁 */
    public boolean isValid() {
        return !destroyed;
    }

    @Override
    public void destroy() {
        // The flag is set before the platform teardown, so isValid is already false while destroy
        // runs.
        destroyed = true;
        super.destroy();
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setHomeTabWebInterface(HomeTabWebInterface homeTabWebInterface) {
        this.homeTabWebInterface = homeTabWebInterface;
    }

    public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener listener) {
        this.onCustomScrollChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 首页 tab 里的广告页自己处理手势，不让外层拦截
        if (homeTabWebInterface != null && homeTabWebInterface.isHomeTabAdWebView() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // With scrolling off, only MOVE events are consumed; DOWN and UP still reach WebView, so
        // taps still arrive.
        if (!enableScroll && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener receives the new and old offsets after WebView has applied the scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onCustomScrollChangeListener != null) {
            onCustomScrollChangeListener.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface OnCustomScrollChangeListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public interface HomeTabWebInterface {
        boolean isHomeTabAdWebView();
    }
}
