/*
 * Opens the login screen and the user agreement page. openLogin navigates through Router to a
 * fixed login URI. openWebPage builds WebViewParams from the agreement URL given by AppNameUtils
 * and starts WebViewActivity from the application context.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.account.utils.AppNameUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * 关于登录业务的逻辑集中处理类
 */

public class LoginController {

    private static class Holder {
        public static final LoginController INSTANCE = new LoginController();
    }

    public static LoginController getInstance() {
        return Holder.INSTANCE;
    }

    public void openLogin(Context context, boolean needfinish) {
        String loginuri = "oblatia:///login";
        Router router = Router.getInstance();
        router.open(loginuri);
    }

    public void openWebPage() {
        String url = AppNameUtils.getUserAgreementUrl();
        // The title is left empty with the web-title flag on; night mode is not ignored and
        // refresh is off.
        WebViewParams webViewparams = WebViewParams.newBuilder()
                .withUrl(url)
                .withTitle("")
                .withUseWebTitle(true)
                .withIgnoreNight(false)
                .withRefresh(false).build();
        WebViewActivity.enterActivity(AppContextHolder.getContext(), webViewparams);
    }

}
