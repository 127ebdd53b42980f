/*
 * Shows a WebView page where a user recovers a password by email, and closes the screen once the
 * page reports success. onCreate reads the nextpage extra. initUI then gets the WebView settings
 * through AspectJFix.aroundWebViewSettings, installs a title-tracking chrome client and a
 * URL-intercepting client, and loads a page chosen by environment with auth headers. When the page
 * navigates to a URL containing PasswordWebController.RESULT_PREFIX, the client passes it to
 * PasswordWebController.handleResult with type 0. Its onPasswordReset callback feeds the result to
 * LoginController together with accountId and accountType, which are captured at the end of
 * initUI. onDestroy detaches and destroys the WebView.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.api.AccountApi;
import app.AppContextHolder;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.app.common.support.UserIdentifySupport;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 简介：email找回密码页面
 */

public class FindPasswordByEmailActivity extends TorneViaActivity {

    /**
     * Built once by initJoinPoints in the static initializer. initUI combines it with this
     * activity and the WebView for each getSettings call.
     */
    private static JoinPoint.StaticPart getSettingsJoinPoint;
    /**
     * Value of the nextpage extra, or 0 when the extra is absent.
     */
    private int nextPage;
    /**
     * Both values are read from UserController timestamps at the end of initUI and passed to
     * LoginController.handleLoginSuccess after a successful reset.
     */
    private long accountId;
    private long accountType;
    private WebView webView;// 填写email的webView;

    private String logTag = FindPasswordByEmailActivity.class.getSimpleName();
    /**
     * Rebuilt in initUI as the base page for the current environment plus the parameters from
     * WebViewManager.
     */
    private String targetUrl = "";// 指向的地址
    private boolean backPressed = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The file name and class only label the join point. The signature built below describes
        // WebView.getSettings returning WebSettings.
        Factory factory = new Factory("FindPasswordByEmailActivity.java", FindPasswordByEmailActivity.class);
        getSettingsJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "android.webkit.WebView", "", "", "", "android.webkit.WebSettings"), 95);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and stores nextPage under the "nextpage" key that
     * readIntentExtras reads back.
     */
    public static void enterActivity(Activity activity, int nextPage) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPasswordByEmailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nextpage", nextPage);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_forget_pswd;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initUI runs.
        readIntentExtras();
        initUI();
    }

    /**
     * 读取传进来的intent
     */
    private void readIntentExtras() {
        Intent it = getIntent();
        nextPage = it.getIntExtra("nextpage", 0);
    }

    /**
     * 初始化ui
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        try {
            // Clears the title; the chrome client below replaces it with the page title once one
            // is received.
            titleBarCommon.setTitle("");

            webView = (WebView) findViewById(R.id.webView);
            // getSettings 经由切面调用
            JoinPoint joinPoint = Factory.makeJP(getSettingsJoinPoint, this, webView);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] closureState = {this, webView, joinPoint};
            WebSettings mWebSettings = (WebSettings) aspectJFix.aroundWebViewSettings(
                    new FindPasswordGetSettingsClosure(closureState).linkClosureAndJoinPoint(4112));
            mWebSettings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    titleBarCommon.setTitle(title);
                }
            });
            // Software layering plus color 0, which is fully transparent, lets the background that
            // SkinManager2 sets on the root view show behind the page.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(0);
            // webViewClient is an instance field initialized at construction. It is already set
            // when onCreate reaches this line, even though it is declared further down.
            webView.setWebViewClient(webViewClient);
            String version = PackageUtil.getVersionName(this);
            Map<String, String> header = new HashMap<String, String>();
            Context context = getApplicationContext();
            // Authorization is "XDS " followed by the token, so an empty token sends "XDS " alone
            // and a null token sends "XDS null". The platform and the app version name are sent as
            // separate headers.
            String token = UserController.getInstance().getAuthToken(context);
            header.put("Authorization", "XDS " + token);
            header.put("platform", "android");
            header.put("v", version);

            // Logs six asterisks in place of the token, or an empty string when there is none.
            Logger2.info(logTag, "授权头为：" + (TextUtils.isEmpty(token) ? "" : "******"));

            if (nextPage == 1) {
                try {
                    targetUrl = AccountApi.resetPassword.getUrl();
                    String email = UserConfigPrefs.getInstance(context).getNameEmail();
                    targetUrl = targetUrl + "?email=" + URLEncoder.encode(email, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // The base page is the test host by default. It is replaced by the production host
            // when ConfigManager reports that this is not a test environment.
            targetUrl = "https://test-www.account.example/users/email.html";
            if (!ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnvironment()){
                targetUrl = "https://www.account.example/users/email.html";
            }
            int userIdentify = UserIdentifySupport.getInstance().getUserIdentify(this);
            // The suffix is built from the base URL and the user identity, then appended as-is.
            String webParam = WebViewController.getInstance().getWebViewManager().getWebUrlParams(targetUrl, userIdentify);
            targetUrl += webParam;
            webView.loadUrl(targetUrl, header);
            SkinManager2.getInstance().setDrawableBackground(findViewById(R.id.root_view_forget_pswd), R.drawable.bottom_bg);
            // Captured for onPasswordReset, which passes both values to
            // LoginController.handleLoginSuccess.
            accountId = UserController.getInstance().getLatestTimestamp(context);
            accountType = UserController.getInstance().getPrimaryTimestamp(context);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Target of FindPasswordGetSettingsClosure.run. The activity and join point match the
     * closure's state, but only the WebView is used.
     */
    static final WebSettings getWebSettings(FindPasswordByEmailActivity activity, WebView view, JoinPoint joinPoint) {
        return view.getSettings();
    }

    /**
     * Intercepts result URLs from the page; every other URL keeps the default WebViewClient
     * behaviour.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger2.info(logTag, "onLoadResource url--------->" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A URL such as xiyou::success::<encoded JSON> is consumed here. True is returned
            // whatever handleResult reports, so the WebView does not load that URL.
            if (url.contains(PasswordWebController.RESULT_PREFIX)) {
                // Type 0 makes handleResult call onPasswordReset with the decoded payload instead
                // of saving tokens itself. On success, handleResult also shows a one-button dialog
                // whose OK finishes this activity.
                PasswordWebController.getInstance().handleResult(FindPasswordByEmailActivity.this, url, 0, new PasswordResetCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onTokenReceived(String authToken) {

                    }

                    @Override
                    public void onPasswordReset(String updatedResult) {
                        Logger2.info(logTag, "保存用户资料");
                        UserController userController = UserController.getInstance();
                        Context context = FindPasswordByEmailActivity.this.context;
                        boolean isLogin = userController.isLoggedIn(context);
                        LoginController loginController = LoginController.getInstance();
                        // The current login state, false, and the decoded payload go in. Only code
                        // 200 logs the user in with the captured values and closes the screen. Any
                        // other code shows a localized toast and leaves the page open.
                        int code = loginController.parseLoginResult(isLogin, false, context, updatedResult);
                        if (code == 200) {
                            loginController.handleLoginSuccess(context, accountId, accountType);
                            finish();
                        } else {
                            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_FindPasswordByEmailActivity_string_1));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, and the field is cleared, so a
        // second call skips this block.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The cast to the type parameter T needs no checked-exception declaration, so the original
     * Throwable propagates as-is. The RuntimeException return type only lets callers write "throw
     * rethrowUnchecked(...)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
