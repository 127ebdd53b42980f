/*
 * Serializable holder of the route a web page was opened through.
 */
package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * 打开 H5 页面时附带的扩展信息：打开它的路由地址（dilutionUri）。经 oblatia:///web/pure
 * 打开的页面为纯净页（isWebPure）。
 */
public class WebViewParamsExtra implements Serializable {
    private String dilutionUri;

    public String getDilutionUri() {
        return dilutionUri;
    }

    public void setDilutionUri(String dilutionUri) {
        this.dilutionUri = dilutionUri;
    }

    public boolean isWebPure() {
        return dilutionUri != null && dilutionUri.contains("/web/pure");
    }
}
