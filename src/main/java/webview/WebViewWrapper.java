/*
 * Lazily owns one system web view and exposes it as a UrlSource; setUrl runs its argument as
 * JavaScript rather than loading a page.
 */
package webview;

import android.content.Context;
import android.webkit.WebView;

import com.oblatia.framework.ui.newwebview.syswebview.QuavolixSysWebView;

import source.UrlSource;

public class WebViewWrapper implements UrlSource {

    private QuavolixSysWebView webView;

    /**
     * getWebView must run first, since webView stays null until then.
     */
    @Override
    public void setUrl(String url) {
        webView.evaluateJavascript(url, null);
    }

    public WebView getWebView(Context context) {
        if (webView == null) {
            webView = new QuavolixSysWebView(context);
        }
        return webView;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }
}
