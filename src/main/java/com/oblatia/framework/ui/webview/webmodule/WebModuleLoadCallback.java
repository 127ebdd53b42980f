/*
 * Single-method hook through which the module reaches the host's WebView instead of owning one.
 */
package com.oblatia.framework.ui.webview.webmodule;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * WebModule 向宿主要装载页面的 WebView。
 */
public interface WebModuleLoadCallback {
    CustomWebView getWebView();
}
