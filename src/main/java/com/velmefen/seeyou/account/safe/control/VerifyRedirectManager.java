/*
 * Intercepts HTTP results that need identity verification and redirects to the DNA validation web
 * page. When handleVerifyResult sees the verification code, it keeps the request's signer task and
 * opens the page with the request's query. Later, invokeCallback gives the H5 result to that task
 * and runs it. The singleton holds one pending task at a time.
 */
package com.velmefen.seeyou.account.safe.control;

import android.content.Context;

import account.dnalogin.DnaLoginTask;
import app.account.api.AccountApi;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import login.LoginParams;

import org.json.JSONObject;

/**
 * 用作需要验证身份的接口的拦截和重定向
 *
 */
public class VerifyRedirectManager {
    /**
     * The single pending task, shared across all callers of the singleton; a newer interception
     * replaces it.
     */
    private DnaLoginTask callback;

    /**
     * The holder class is loaded on first use, so the JVM creates the instance lazily and only
     * once.
     */
    public static VerifyRedirectManager getInstance() {
        return SingletonHolder.instance;
    }

    private VerifyRedirectManager() {
    }


    private static class SingletonHolder {
        private static final VerifyRedirectManager instance = new VerifyRedirectManager();
    }

    /**
     * @param params params
     * @param result result
     * @return 是否拦截 跳转dna验证
     */
    public boolean handleVerifyResult(Context context, LoginParams params, HttpResult result) {
        // A missing, empty or failed result, or null params, is never intercepted.
        if (result == null || result.getResult() == null || !result.isSuccess() || params == null) {
            return false;
        }
        boolean intercepted = false;
        try {
            // The result object's string form must be JSON; otherwise the catch logs the error and
            // nothing is intercepted.
            JSONObject jsonObject = new JSONObject(result.getResult().toString());
            if (jsonObject.has("code") && 11000111 == jsonObject.optInt("code")) {
                intercepted = true;
                // A null signer leaves any earlier pending task in place rather than clearing it.
                if (params.getSigner() != null) {
                    callback = params.getSigner();
                }
                String url = AccountApi.dnaValidate.getUrl();
                // The query from params is appended directly to the validation URL.
                String query = params.buildQuery(false);
                WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(url + query).withUseWebTitle(true).build());
            }
        } catch (Exception e) {
            // intercepted is set before the page opens, so an exception while opening still
            // returns true.
            Logger2.errorLegacy(e.getLocalizedMessage());
        }
        return intercepted;
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Sets the H5 data on the task, runs it, then clears it, so each stored task runs at most
     * once.
     */
    public void invokeCallback(String data) {
        if (callback != null) {
            callback.setName(data);
            callback.run();
        }
        callback = null;
    }
}
