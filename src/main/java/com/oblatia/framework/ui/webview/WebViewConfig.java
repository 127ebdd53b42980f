package com.oblatia.framework.ui.webview;

/**
 * Settings shared by the app's web views; built once at start (newBuilder().build()).
 */
public class WebViewConfig {

    private boolean appendUserAgent;

    private WebViewConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Whether the app's user agent is appended to the web view's own. */
    public void setAppendUserAgent(boolean appendUserAgent) {
        this.appendUserAgent = appendUserAgent;
    }

    public static class Builder {
        public WebViewConfig build() {
            return new WebViewConfig();
        }
    }
}
