/*
 * Opens a web page in an activity whose window and content are transparent. The static
 * enterActivity entry points build WebViewParams, take the intent that WebViewActivity.getIntent
 * produces, and point it at this class before starting it. On creation the window background and
 * the base layout are made transparent. The page view gets a fully transparent background and
 * software rendering before it loads a fixed URL.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.activity.TorneViaActivity;

import app.callback2.OverdrawListener;

public class HomeActivitiesActivity extends TorneViaActivity implements OverdrawListener {
    protected static Intent createIntent(Context context, WebViewParams webViewParams) {
        Intent intent = WebViewActivity.getIntent(context, webViewParams);
        // Keeps the extras that WebViewActivity.getIntent put on the intent but changes the
        // target, so this subclass and its layout are the ones launched.
        intent.setClass(context, HomeActivitiesActivity.class);
        return intent;
    }

    public static void enterActivity(Context context, String str) {
        enterActivity(context, WebViewParams.newBuilder().withUrl(str).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_web_activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the flag is already in place while the base activity's
        // onCreate runs.
        this.bUseCustomAnimation = true;
        super.onCreate(bundle);
        cancelOverdraw();
        setupTransparentWebView();
    }

    @Override
    public void cancelOverdraw() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setupTransparentWebView() {
        ((RelativeLayout) findViewById(R.id.base_layout)).setBackgroundResource(android.R.color.transparent);
        WebView webView = (WebView) findViewById(R.id.home_second_floor_ad_web);
        webView.setBackgroundColor(0);
        webView.getBackground().mutate().setAlpha(0);
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn without hardware
        // acceleration on top of its zero-alpha background.
        webView.setLayerType(1, null);
        webView.loadUrl("http://images.example/avatar_100000001?imageView/1/w/120/h/120/q/100/100000001");
    }

    public static void enterActivity(Context context, WebViewParams webViewParams) {
        context.startActivity(createIntent(context, webViewParams));
    }
}
