/*
 * Registers an email account in the background and then logs in through an IntlEmailDnaLoginTask.
 * doInBackground checks the network first, returning null when offline, and then reads five string
 * params. On success, the response data goes to the DNA task, the callback receives
 * onSuccess(null), and a registration-success event is sent to GaIntlController. On failure, a
 * toast shows either the result's own error message or the parsed server message, and then
 * onFailure(null) is called.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import account.dnalogin.DnaLoginTask;
import account.dnalogin.IntlEmailDnaLoginTask;
import app.AppContextHolder;
import login.LoginParams;

import java.util.HashMap;

public class IntlSignUpEmailTask extends AccountBaseTask {
    private String email;
    private String password;
    private String confirmPassword;
    private String inviteCode;
    private AccountHelper userUtil;

    public IntlSignUpEmailTask(Activity context) {
        super(context);
        this.needDialog = true;
        this.userUtil = AccountHelper.getInstance(context.getApplicationContext());
    }



    private void finishSignUp(String data, DnaLoginTask dnaLoginTask) {
        dnaLoginTask.onSuccess(data);
        callback.onSuccess(null);
    }

    private boolean hasNoNetwork() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.not_network_beta));
            return true;
        }
        return false;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        super.doInBackground(params);
        if (hasNoNetwork()) {
            return null;
        }

        // The expected order is email, password, confirm password, verify code and invite code;
        // fewer than five entries throws.
        email = params[0];
        password = params[1];
        confirmPassword = params[2];
        String code = params[3];
        inviteCode = params[4];
        AccountManager httpManager = AccountManager.getInstance();
        // The invite code fills both the fourth and the fifth argument, and the type argument is
        // "email".
        return httpManager.registerAccount(email, password, confirmPassword, inviteCode, inviteCode, "email");

    }

    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        // verified, userId and lastLoginTime are not declared in this class and come from the
        // superclass.
        IntlEmailDnaLoginTask dnaLoginTask = new IntlEmailDnaLoginTask(verified, userId, lastLoginTime);
        LoginParams params = new LoginParams(email, "", dnaLoginTask);
        params.setPassword(inviteCode);
        if (AccountHttpManager.isSuccess(result)) {
            finishSignUp(AccountHttpManager.getData(result), dnaLoginTask);
            // The analytics event is sent after finishSignUp, so it follows the success callback.
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("public_type", "mail");
            eventParams.put("action", 1);
            eventParams.put("event", "zcdl_register_success");
            GaIntlController.INSTANCE.onEvent("/event", eventParams);
        } else {
            // A non-empty error message on the result is shown directly, through the app-wide
            // context.
            if (result != null && !StringUtils.isEmpty(result.getErrorMessage())) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), result.getErrorMessage());
            } else {
                String errorHint = AccountHttpManager.getV2Message(result);
                // When offline, hasNoNetwork shows the no-network toast in place of the parsed
                // server message.
                if (!hasNoNetwork()) {
                    ToastUtils2.showToastSafe(context, errorHint);
                }
            }
            callback.onFailure(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //显示等待dialog
        String loadingText = "";
        // The loading text is chosen each time onPreExecute runs, using the same FeatureController
        // switch as the login task.
        if (FeatureController.getInstance().isEnabled()){
            loadingText = DynamicLangController.getPluginString(R.string.logging);
        }else{
            loadingText = DynamicLangController.getPluginString(R.string.account_IntlSingUpEmailTask_string_1);
        }
        DialogManager.showMessageDialogWithListener(activity,
                loadingText, new EmptyCancelListener());
    }
}
