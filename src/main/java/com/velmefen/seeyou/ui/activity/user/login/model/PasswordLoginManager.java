/*
 * Runs password login behind a risk check. loginByPassword validates the input and then either
 * logs in at once, if an earlier check is recorded as verified, or runs SuspiciousVerifyTask
 * first. A plain result from the check logs in straight away, while a type 1 result with a URL
 * opens that page instead. handleRedirect then takes the page's AccountEvent, records the account
 * as verified and logs in. The check result and the verified state live on the instance, so every
 * call must go through the same manager.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.app.Activity;
import android.os.AsyncTask;

import app.AppContextHolder;
import event.AccountEvent;
import model.AccountInfo;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * 密码登录验证的相关逻辑
 */
public class PasswordLoginManager {

    /**
     * Becomes true through a matching checkAccountMatch or a type 18/19 event in handleRedirect;
     * while it is true, loginByPassword skips the risk check.
     */
    private boolean verified; // 是否已验证，验证过后无需再次验证
    /**
     * Set only by handleRedirect, together with areaCode; checkAccountMatch compares later input
     * against this pair.
     */
    private String account; // 验证通过的账号
    private String areaCode; // 验证通过的手机区号

    /**
     * Kept so its token reaches doLogin, including the later call from handleRedirect; until a
     * check succeeds it is null and doLogin sends an empty token.
     */
    private AccountInfo loginResult; // 风险校验的结果
    /**
     * Held so that a second request is dropped while this one is still pending or running.
     */
    private SuspiciousVerifyTask loginTask;

    /**
     * 是否已验证
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * Sets verified to true only when both arguments and both stored values are present (per
     * StringUtils.isNull) and equal pair by pair; every other case clears it, e.g. stored ("a",
     * "86") with input ("a", "852") resets verification, so an edited number must pass the check
     * again.
     */
    public void checkAccountMatch(String account, String areaCode) {

        if (StringUtils.isNull(areaCode) || StringUtils.isNull(account)) {
            verified = false;
            return;
        }

        if (StringUtils.isNull(this.areaCode) || StringUtils.isNull(this.account)) {
            verified = false;
            return;

        }

        if (!areaCode.equals(this.areaCode) || !account.equals(this.account)) {
            verified = false;
            return;

        }

        if (areaCode.equals(this.areaCode) && account.equals(this.account)) {
            verified = true;

        }

    }

    private void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shows a dialog while it runs and finishes the screen only on success; failures fall to
     * TaskCallback's default handling. A null or empty area code is sent as "86".
     */
    private void doLogin(final Activity activity, String account, String password, String areaCode) {
        LoginPhoneTask loginPhoneTask = new LoginPhoneTask(activity);
        loginPhoneTask.setNeedDialog(true);
        loginPhoneTask.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                finishActivity(activity);
            }
        });
        String verifyToken = loginResult != null ? loginResult.token : "";
        loginPhoneTask.executeInPool(account, password, StringUtils.isNull(areaCode) ? "86" : areaCode, verifyToken);
    }

    private void requestPasswordLogin(final Activity activity, final String account, final String password, final String areaCode) {

        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        loginTask = new SuspiciousVerifyTask(activity);
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);

            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (!(object instanceof AccountInfo)) {
                    return;
                }
                AccountInfo queryResult = (AccountInfo) object;
                loginResult = queryResult;
                // Type 1 with a redirect URL does not log in here; login then runs through
                // handleRedirect or a verified retry.
                if (queryResult.type == 1 && !StringUtils.isNull(queryResult.url)) {
                    ToastUtils2.showToast(AppContextHolder.getContext(),
                            DynamicLangController.getPluginString(R.string.account_PwdSuspicious_string_1));
                    Router.getInstance().navigate(queryResult.url);
                } else {
                    doLogin(activity, account, password, areaCode);
                }
            }
        };
        loginTask.setCallback(callback);
        // The area sent defaults to "86", but the type test below reads the raw areaCode, so an
        // empty code goes out as area "86" with type "3".
        String areaCodeStr = StringUtils.isNull(areaCode) ? "86" : areaCode;
        // 区号为86时传2，否则传3
        String type = "3";
        if ("86".equals(areaCode)) {
            type = "2";
        }
        loginTask.executeInPool(account, type, areaCodeStr);

    }

    /**
     * Handles the AccountEvent produced by the verification page: type 2 closes the login screen,
     * types 18 and 19 close the current activity if it is a live WebViewActivity, record this
     * account as verified and log in. All other types are ignored.
     */
    public void handleRedirect(Activity activity, AccountEvent event, String account, String password, String areaCode) {
        if (event.type == 2) {
            finishActivity(activity);
            return;
        }
        if (event.type == 18 || event.type == 19) {
            Activity a = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
            if (!a.isFinishing() && a instanceof WebViewActivity) {
                a.finish();
            }
            verified = true;
            this.account = account;
            this.areaCode = areaCode;
            doLogin(activity, account, password, areaCode);
        }
    }

    /**
     * Checks in order for a non-empty account, a non-empty password and a length of 6 to 16
     * inclusive (5 characters is rejected, 16 is accepted), showing a toast and stopping at the
     * first failure; password must be non-null.
     */
    public void loginByPassword(Activity activity, String account, String password, String areaCode) {
        if (StringUtils.isEmpty(account)) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.account_PwdSuspicious_string_2));
            return;
        }
        if (password.equals("")) {// 密码
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.account_PwdSuspicious_string_3));
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.account_PwdSuspicious_string_4));
            return;
        }
        if (isVerified()) {
            doLogin(activity, account, password, areaCode);
        } else {
            requestPasswordLogin(activity, account, password, areaCode);
        }

    }

}
