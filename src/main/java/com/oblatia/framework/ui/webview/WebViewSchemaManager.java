/*
 * Decides whether a url's scheme is one the WebView should not load itself.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * WebView 内跳转的拦截规则：非网页协议（第三方应用的 scheme）不在 WebView 里加载
 */
public class WebViewSchemaManager {

    public boolean ifHitSchemaRule(Context context, String url, String originUrl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A url without a scheme, such as a relative path, is let through.
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Lower-casing lets HTTPS pass like https, while mailto: or tel: hit the rule.
        scheme = scheme.toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("about") && !scheme.equals("data") && !scheme.equals("javascript");
    }
}
