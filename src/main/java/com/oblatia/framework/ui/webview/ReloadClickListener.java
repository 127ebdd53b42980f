/*
 * Reloads a WebViewFragment's page when its reload control is clicked. It chooses between a full
 * restart, calling initLogic with the fragment's original mUrl, and a WebView reload of the
 * current page. onClick routes the click through AspectJFix.aroundOnClick using a
 * ReloadClickListenerClosure, as the other listeners here do.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

class ReloadClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    ReloadClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(ReloadClickListener beginActivity, View v, JoinPoint thisJoinPoint) {
        try {

            // The disalbeReloadOpt config value is re-read on every click and stored on the
            // fragment before it is tested, so a config change takes effect on the next click.
            beginActivity.fragment.setDisalbeReloadOpt(ConfigHelper.ConfigListUtils.getConfigValue(AppContextHolder.getContext(), "disalbeReloadOpt"));
            if (beginActivity.fragment.getDisalbeReloadOpt()) {
                beginActivity.fragment.initLogic(beginActivity.fragment.mUrl);
            } else {
                String url = beginActivity.fragment.mWebView.getUrl();
                // The current page is reloaded in place when its URL is non-empty and either the
                // WebView has back history with an http URL or the URL lacks reload=1. For
                // example, a URL containing reload=1 with no back history restarts from mUrl
                // instead.
                if (!StringUtils.isEmpty(url) && ((beginActivity.fragment.mWebView.canGoBack() && url.startsWith("http")) || !url.contains("reload=1"))) {
                    beginActivity.fragment.loadingView.setStatus(111101);
                    beginActivity.fragment.loadingView.setVisibility(View.VISIBLE);
                    beginActivity.fragment.mWebView.reload();
                } else {
                    beginActivity.fragment.initLogic(beginActivity.fragment.mUrl);
                }
            }

        } catch (Exception e) {
            // Any exception here is printed and swallowed, so the click never propagates it.
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
    static { initJoinPoint(); }
    private static void initJoinPoint() { Factory factory = new Factory("WebViewFragment.java",ReloadClickListener.class);joinPointStaticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$15", "android.view.View", "arg0", "", "void"), 1706);}

    @Override
    public void onClick(View view) {
        try{
            JoinPoint ajc$tjp_0 = Factory.makeJP(joinPointStaticPart,this,this,view);AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this,view,ajc$tjp_0};
            aspectJFix.aroundOnClick(new ReloadClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){throw rethrow(throwable);}

    }

    // Rethrows checked exceptions from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
