/*
 * Shows the change-password page in a WebView and passes its result back through a callback.
 * enterActivity or getIntent stores the callback in a static field, and onCreate builds the views
 * and the authenticated URL in initUI before initLogic loads it. The WebViewClient switches
 * between the loading view and the page when loading finishes or fails. It also catches links
 * containing "xiyou::" and hands them, with the stored callback, to PasswordWebController. Tapping
 * the loading view reloads the same URL.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.api.AccountApi;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends TorneViaActivity {
    /**
     * Static, so every instance reports to the listener most recently set by enterActivity or
     * getIntent.
     */
    private static PasswordResetCallback loginCallback;

    private String logTag = "ChangePasswordActivity";
    /**
     * The base URL; initUI appends the query once for each instance, and reloads reuse the
     * finished string.
     */
    private String url = AccountApi.changePassword.getUrl();
    /**
     * Set by onReceivedError and reset by initLogic; while it is true the page stays hidden and
     * its title is not shown.
     */
    private boolean loadError;
    private LoadingView loadingView;
    private WebView webView;

    public static void enterActivity(Activity context, PasswordResetCallback listener) {
        loginCallback = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, PasswordResetCallback listener) {
        loginCallback = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return com.velmefen.seeyou.account.R.layout.layout_forget_pswd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initLogic uses the views and the finished URL that initUI sets up.
        initUI();
        initLogic();
    }

    /**
     * 加载修改密码页面
     */
    final void initLogic() {
        loadError = false;
        loadingView.setStatus(this, 111101);
        webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished still fires after an error, so this flag keeps a failed page hidden;
            // the network check below can still hide a page that did load.
            if (!loadError) {
                loadingView.hide();
                webView.setVisibility(android.view.View.VISIBLE);
            }

            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(30300001);
                ToastUtils2.showToast(getApplicationContext(), getResources().getString(R.string.network_broken));
                webView.setVisibility(android.view.View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
            webView.setVisibility(android.view.View.GONE);
            // Without a network the loading view shows the network state and a toast appears;
            // otherwise it shows the page's load-error text.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(30300001);
                ToastUtils2.showToast(getApplicationContext(), getResources().getString(R.string.network_broken));
            } else {
                loadingView.setContent(20200001, DynamicLangController.getPluginString(com.velmefen.seeyou.account.R.string.account_ChangePasswordActivity_string_2));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Result links are consumed here: returning true stops the WebView from loading them,
            // and the URL, mode 1 and the stored callback go to PasswordWebController.
            if (url.contains("xiyou::")) {
                PasswordWebController.getInstance().handleResult(ChangePasswordActivity.this, url, 1,
                        loginCallback);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(com.velmefen.seeyou.account.R.string.account_ChangePasswordActivity_string_1));
        loadingView = (LoadingView) findViewById(com.velmefen.seeyou.account.R.id.loadingView);
        loadingView.setOnClickListener(new ReloadClickListener());

        webView = (WebView) findViewById(com.velmefen.seeyou.account.R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!loadError) {
                    titleBarCommon.setTitle(title);
                }
            }

        });

        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null); // 使用软件渲染
        webView.setBackgroundColor(0); // 设置透明背景
        webView.setWebViewClient(webViewClient);

        HashMap<String, String> headers = new HashMap<String, String>();

        String token = UserController.getInstance().getAuthToken(ChangePasswordActivity.this);
        headers.put("Authorization", "XDS "
                + token);

        String appVer = PackageUtil.getVersionName(this);
        // The token is URL-encoded because it becomes a query value.
        url += "?authentication-token=" + URLEncoder.encode(token) + "&platform=android" + "&v=" + appVer;
        int authMode = AnnaSupport.getInstance().getUserIdentify(this);
        /**用户身份*/
        String userIdentity = com.oblatia.framework.ui.webview.WebViewController.getInstance().getWebUrlParams(url, authMode);
        url += userIdentity;
    }

    /**
     * Retries by calling initLogic only, so the URL already built in initUI is loaded again
     * without a second query.
     */
    class ReloadClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            initLogic();
        }
    }

}
