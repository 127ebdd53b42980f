package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What the app does for the web pages: sharing, bindings and reports, and the page's lifecycle.
 */
public interface WebViewListener {

    void handleClickShare(Activity activity, WebViewDO wvdo);

    boolean handleShare(Activity activity, WebViewDO wvdo);

    void handleBindTaobao(String callBackUrlWithParams);

    void reportClickBaichuanDetailPage(String productUrl, String productId);

    void reportClickMyOrderEvent();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy();
}
