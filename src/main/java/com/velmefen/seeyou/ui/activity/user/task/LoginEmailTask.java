/*
 * Logs in with an email and password passed as execute arguments, with a cancellable loading
 * dialog shown while the request runs. doInBackground returns null when there is no network;
 * otherwise it returns AccountManager's result. onPostExecute first offers the result to
 * VerifyRedirectManager. On success it hands the response data to an EmailDnaLoginTask and reports
 * success; otherwise it toasts the server message and reports failure. account and password are
 * kept in fields because onPostExecute rebuilds LoginParams from them.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.control.VerifyRedirectManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import account.dnalogin.DnaLoginTask;
import account.dnalogin.EmailDnaLoginTask;
import login.LoginParams;

/**
 * 用户密码登录 任务.
 */
public class LoginEmailTask extends AccountBaseTask {

    /**
     * 邮箱登录需要使用，这里存一下作下储存
     */
    private String account;
    private String password;
    private AccountHelper accountUtil;

    public LoginEmailTask(Activity activity) {
        super(activity);
        needDialog = true;
        accountUtil = AccountHelper.getInstance(activity.getApplicationContext());
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog title is one of two plugin strings, chosen by the FeatureController flag.
        String title = FeatureController.getInstance().isEnabled()?
                DynamicLangController.getPluginString(R.string.logging):
                DynamicLangController.getPluginString(R.string.account_LoginEmailTask_string_1);
        DialogManager.showMessageDialogWithListener(activity, title, new EmptyCancelListener());
    }

    @Override
    protected HttpResult doInBackground(String... values) {
        super.doInBackground(values);
        // When offline, checkNetwork shows its toast and the task returns null before account and
        // password are set, so onPostExecute still runs with a null result and null fields.
        if(checkNetwork()) return null;
        // Expects values[0] to be the account and values[1] the password; with fewer than two
        // arguments this throws ArrayIndexOutOfBoundsException.
        account = values[0];
        password = values[1];
        return AccountManager.getInstance().loginWithEmail(verified, activity, account, password);
    }
    /**
     * Both success paths end here: the DNA task processes the response data first, then the
     * caller's callback gets success with no payload.
     */
    private void onLoginSuccess(String resultData, DnaLoginTask dnaLoginTask) {
        dnaLoginTask.onSuccess(resultData);
        callback.onSuccess(null);
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // 邮箱登陆
        DnaLoginTask dnaLoginTask = new EmailDnaLoginTask(verified, userId, lastLoginTime);
        LoginParams params = new LoginParams(account, "", dnaLoginTask);
        params.setPassword(password);
        // If the verify manager handles the result, the task returns without calling either
        // callback; params carries the account, the password and the DNA task into that flow.
        if (VerifyRedirectManager.getInstance().handleVerifyResult(context.getApplicationContext(), params, httpResult)) return;
        if (AccountHttpManager.isSuccess(httpResult)) {
            final String resultData = AccountHttpManager.getData(httpResult);
            // When hasBoundPhone is true, onLoginSuccess is moved into the VoidCallback, so
            // callback.onSuccess fires only when handleThirdPartyLogin calls it back.
            if (ThirdPartyLoginController.hasBoundPhone(context, resultData)) {
                ThirdPartyLoginController.handleThirdPartyLogin(context, accountUtil, resultData, 2, new VoidCallback() {
                    @Override
                    public void call() {
                        onLoginSuccess(resultData, dnaLoginTask);
                    }
                });
            } else {
                onLoginSuccess(resultData, dnaLoginTask);
            }
            return;
        }
        String msg = AccountHttpManager.getV2Message(httpResult);
        // checkNetwork runs again here: when offline it shows its own toast instead of the server
        // message, and failure is reported either way.
        if (!checkNetwork()) {
            ToastUtils2.showToastSafe(context, msg);
        }
        callback.onFailure(null);
    }

    /**
     * Returns true when there is no network, after toasting one of two plugin strings picked by
     * the FeatureController flag; returns false with no toast otherwise.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if(FeatureController.getInstance().isEnabled()){
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginEmailTask_string_2));
            }else{
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginEmailTask_string_3));
            }

            return true;
        }
        return false;
    }
}
