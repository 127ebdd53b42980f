package com.quavolix.calendar.util;

import android.content.Context;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * WebView 启动工具类
 * 用于根据不同的场景配置 WebViewParams 并启动 WebViewActivity
 */
public class WebViewLauncher {

    /**
     * 打开网页（基础版本）
     *
     * @param context 上下文
     * @param url     网页URL
     */
    public static void openWebPage(Context context, String url) {
        // The title bar shows the page's own title.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withUseWebTitle(true)
                .build();
        WebViewActivity.enterActivity(context, params);
    }

    /**
     * 打开网页（自定义标题）
     *
     * @param context 上下文
     * @param url     网页URL
     * @param title   自定义标题
     */
    public static void openWebPageWithTitle(Context context, String url, String title) {
        // The given title is shown and the page's own title is ignored.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withTitle(title)
                .withUseWebTitle(false)
                .build();
        WebViewActivity.enterActivity(context, params);
    }

    /**
     * 打开网页（带加载页）
     *
     * @param context           上下文
     * @param url               网页URL
     * @param showLoadingIfNoNet 是否在无网络时显示加载页
     */
    public static void openWebPageWithLoading(Context context, String url, boolean showLoadingIfNoNet) {
        // Uses the page title; showLoadingIfNoNet decides whether a loading view appears when
        // there is no network.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withUseWebTitle(true)
                .withIsShowLoadingViewIfNoNetwork(showLoadingIfNoNet)
                .build();
        WebViewActivity.enterActivity(context, params);
    }

    /**
     * 打开网页（隐藏标题栏）
     *
     * @param context 上下文
     * @param url     网页URL
     */
    public static void openWebPageWithoutTitleBar(Context context, String url) {
        // Hides the title bar, turns off ShowLeftCool, and uses the "white" nav bar style.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withUseWebTitle(false)
                .withShowTitleBar(false)
                .withShowLeftCool(false)
                .withNavBarStyle("white")
                .build();
        WebViewActivity.enterActivity(context, params);
    }

}
