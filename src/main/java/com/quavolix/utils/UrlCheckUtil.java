/*
 * Opens a link in the in-app WebViewActivity by URL-encoding it and appending it to the forum
 * links page URL.
 */
package com.quavolix.utils;

import app.AppContextHolder;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.Logger2;
import forum.ForumUrl;

import java.net.URLEncoder;

public class UrlCheckUtil {

    private final static String TAG = "UrlCheckUtil";

    /**
     * Read once, when the class is first loaded.
     */
    private static String baseUrl = ForumUrl.LINKS_PAGE.getUrl();

    public static void openUrl(String url) {
        String myUrl = buildUrl(url);
        WebViewParams webViewParams = WebViewParams.newBuilder()
            .withUrl(myUrl)
            .withTitle("")
            .withUseWebTitle(true)
            .withIgnoreNight(false) //是否忽略夜间
            .withRefresh(true) //是否支持刷新页面
            .build();

        // Started from the application context rather than from an Activity.
        WebViewActivity.enterActivity(AppContextHolder.getContext(), webViewParams, false);
    }

    public static String buildUrl(String url) {
        String myUrl;

        try {
            // Encoded as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c", and appended directly to
            // baseUrl.
            myUrl = baseUrl + URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback uses the single-argument encode, which uses the platform's default charset.
            myUrl = baseUrl + URLEncoder.encode(url);
        }

        Logger2.debug(TAG, myUrl);

        return myUrl;
    }
}
