/*
 * Puts SMS login behind a risk check and tracks whether a phone has passed it. requestSmsVerify
 * runs SuspiciousVerifyTask; a type 1 result with a URL opens that page, and any other result runs
 * the caller's Runnable at once. handleSmsResult takes the page's type 17 event, records the phone
 * and area code as verified and runs the Runnable. loginBySms validates the code and sends it
 * along with the token from the last check result.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.app.Activity;
import android.os.AsyncTask;

import app.AppContextHolder;
import event.AccountEvent;
import model.AccountInfo;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.task.LoginBySmsTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * 短信登录验证逻辑
 */
public class SmsLoginManager {

    /**
     * Set true by a matching checkSmsMatch or by handleSmsResult; loginBySms does not read it, so
     * callers must check isVerified themselves.
     */
    private boolean verified; // 是否已验证，验证过后无需再次验证
    private String phone; // 验证通过的手机号
    private String areaCode; // 验证通过的手机区号

    /**
     * Its token goes to LoginBySmsTask; before any check succeeds it is null and an empty token is
     * sent.
     */
    private AccountInfo smsResult; // 风险校验的结果
    private SuspiciousVerifyTask smsTask;

    /**
     * 是否已验证
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * The parameter order here is (areaCode, phone). verified becomes true only when both inputs
     * and both stored values are present and equal; anything else clears it.
     */
    public void checkSmsMatch(String areaCode, String phone) {
        if (StringUtils.isNull(areaCode) || StringUtils.isNull(phone)) {
            verified = false;
            return;
        }
        if (StringUtils.isNull(this.phone) || StringUtils.isNull(this.areaCode)) {
            verified = false;
            return;
        }

        if (!phone.equals(this.phone) || !areaCode.equals(this.areaCode)) {
            verified = false;
            return;
        }
        if (phone.equals(this.phone) && areaCode.equals(this.areaCode)) {
            verified = true;
        }
    }

    /**
     * A call made while the previous task is pending or running is dropped, and its Runnable never
     * runs. callback must be non-null, because a result without a redirect runs it.
     */
    public void requestSmsVerify(final Activity activity, final String areaCode, final String phone, final Runnable callback) {
        if (smsTask != null && smsTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        smsTask = new SuspiciousVerifyTask(activity);
        TaskCallback taskCallback = new TaskCallback() {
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
                smsResult = queryResult;
                if (queryResult.type == 1 && !StringUtils.isNull(queryResult.url)) {
                    ToastUtils2.showToast(AppContextHolder.getContext(),
                            DynamicLangController.getPluginString(R.string.account_SmsSuspicious_string_1));
                    Router.getInstance().navigate(queryResult.url);
                } else {
                    callback.run();
                }
            }
        };
        smsTask.setCallback(taskCallback);
        // The task gets type "1" with arguments (areaCode, type, phone), which differs from the
        // password check's (account, type, areaCode).
        String type = "1";
        smsTask.executeInPool(areaCode, type, phone);

    }

    /**
     * Only event type 17 has an effect. Verification is recorded before callback runs, so a later
     * checkSmsMatch with the same values keeps it.
     */
    public void handleSmsResult(AccountEvent event, String areaCode, String phone, Runnable callback) {
        if (event.type == 17) {
            Activity a = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
            if (a instanceof WebViewActivity && !a.isFinishing()) {
                a.finish();
            }
            verified = true;
            this.phone = phone;
            this.areaCode = areaCode;
            callback.run();
        }
    }


    /**
     * Checks for a non-empty phone, a non-empty captcha and a captcha of exactly 6 characters,
     * showing a toast at the first failure; captcha must be non-null. areaCode is passed on
     * unchanged, with no "86" default.
     */
    public void loginBySms(final Activity activity, String phone, String captcha, String areaCode) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.account_SmsSuspicious_string_2));
            return;
        }
        if (captcha.equals("")) {// 是否获取验证码
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.account_SmsSuspicious_string_3));
            return;
        }
        if (captcha.length() != 6) {// 验证码位数
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.account_SmsSuspicious_string_4));
            return;
        }
        String verifyToken = smsResult != null ? smsResult.token : "";
        new LoginBySmsTask(activity).executeInPool(phone, captcha, areaCode, verifyToken);
    }
}
