/*
 * After each page load, defines three global JavaScript functions that forward to the bridge
 * object registered as Android. Page scripts can then call imy_clickAd, imy_closeAd and
 * imy_dropOver.
 */
package com.quavolix.crsdk.view.redpacket;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SCWebViewClient extends WebViewClient {

    String inj = "function imy_clickAd(){\n" +
                    "\tAndroid.click()\n" +
                    "}\n" +
                    "function imy_closeAd(){\n" +
                    "\tAndroid.close();\n" +
                    "}\n" +
                    "function imy_dropOver(){\n" +
                    "\tAndroid.dropOver();\n" +
                    "}";

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadJs(view);
    }

    public void loadJs(WebView webView) {
        if (webView == null) {
            return;
        }
        // Runs as a javascript: URL, so the functions are injected again after every finished
        // load, including navigations.
        webView.loadUrl("javascript:" + inj);

    }


}
