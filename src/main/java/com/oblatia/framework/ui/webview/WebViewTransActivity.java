/*
 * enterActivity parks the params in a static field and starts this activity; onCreate takes them,
 * builds WebViewTransDialog and clears the field. A second enterActivity before onCreate runs
 * replaces the first params.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 承载半屏网页弹窗（WebViewTransDialog）的透明页面，弹窗关闭时页面随之关闭
 */
public class WebViewTransActivity extends FragmentActivity {

    /**
     * WebViewParams can't travel in the intent, so the last one entered waits here.
     */
    private static WebViewParams pendingParams;

    public static void enterActivity(Context context, WebViewParams webViewParams) {
        if (webViewParams == null || webViewParams.getUrl() == null) {
            return;
        }
        pendingParams = webViewParams;
        Intent intent = WebViewActivity.getH5Intent(new Intent(), context, webViewParams);
        intent.setClass(context, WebViewTransActivity.class);
        // Without this flag, starting from a non-activity context fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity builds no dialog.
        if (savedInstanceState != null) {
            return;
        }
        if (pendingParams == null) {
            finish();
            return;
        }
        WebViewTransDialog dialog = new WebViewTransDialog();
        dialog.init(pendingParams);
        // Cleared so a later launch without enterActivity finds null and finishes at once.
        pendingParams = null;
        dialog.show(getSupportFragmentManager(), "WebViewTransDialog");
    }
}
