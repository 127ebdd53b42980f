/*
 * Resets a password. setParams must be called before the task runs, because doInBackground sends
 * the account, password, verify code and type exactly as stored. On failure it shows the server
 * message and calls callback.onFailure with an empty string. On success it shows a confirmation,
 * opens the login screen and calls callback.onSuccess with null.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * MethodDescription: 重置密码
 */
public class ChangePasswordTask extends AccountBaseTask {

    private String account;
    private String password;
    private String verifyCode;
    private int type;

    public ChangePasswordTask(Activity context) {
        super(context);
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        AccountManager httpManager = AccountManager.getInstance();
        return httpManager.changePassword(context, account, password, verifyCode, type);
    }

    @Override
    protected void onPostExecute(HttpResult resultObj) {
        super.onPostExecute(resultObj);
        if (!HttpResult.isSuccess(resultObj)) {
            String errorHint = AccountHttpManager.getV2Message(resultObj);
            ToastUtils2.showToastSafe(context, errorHint);
            callback.onFailure("");
        } else {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_ChangePasswordTask_string_1));
            // The login screen is opened before the callback is notified.
            LoginActivity.enterActivity(activity);
            callback.onSuccess(null);
        }
    }

    public void setParams(String account, String password, String verifyCode, int type) {
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.type = type;
    }

}
