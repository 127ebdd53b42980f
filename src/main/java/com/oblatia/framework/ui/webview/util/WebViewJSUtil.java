package com.oblatia.framework.ui.webview.util;

/**
 * 把接口数据交给 H5 模板页的脚本：页面的 loadData(data, info) 收数据，info 是 WebModuleUtils 生成的
 * {isCache, errorCode}。页面还没有 loadData 时脚本什么也不做。
 */
public class WebViewJSUtil {

    public static String getLoadDataJsString(String data, String info) {
        return "javascript:if (typeof loadData === 'function') { loadData(" + data + ", " + info + "); }";
    }

    /**
     * 同上，另把数据打到控制台，便于调试页面。
     */
    public static String getLoadDataJsStringWithConsole(String data, String info) {
        return "javascript:console.log('loadData', " + info + ");"
                + "if (typeof loadData === 'function') { loadData(" + data + ", " + info + "); }";
    }
}
