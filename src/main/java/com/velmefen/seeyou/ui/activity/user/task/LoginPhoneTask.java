/*
 * Logs in with a phone number, a password, a verify code and an optional country code through
 * AccountManager.loginWithSignedPassword. It follows the same steps as the email task: a loading
 * dialog in onPreExecute and a network check in doInBackground. In onPostExecute,
 * VerifyRedirectManager gets the result first; a success hands the data to a PhoneDnaLoginTask and
 * calls callback.onSuccess, and anything else toasts a message and calls callback.onFailure.
 * Unlike the email task, it has no bound-phone step before success.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.control.VerifyRedirectManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import account.dnalogin.DnaLoginTask;
import account.dnalogin.PhoneDnaLoginTask;
import login.LoginParams;

public class LoginPhoneTask extends AccountBaseTask {


    private String phone;
    private String password;
    private String verifyCode;
    private String countryCode;

    public LoginPhoneTask(Activity activity) {
        super(activity);
    }


    @Override
    protected HttpResult doInBackground(String... values) {
        super.doInBackground(values);
        // When offline it returns before any field is set, so onPostExecute builds LoginParams
        // with a null phone and a null password.
        if (checkNetwork()) return null;
        phone = values[0];
        password = values[1];
        verifyCode = values[2];
        // At least three arguments are required; a fourth, when present, becomes the country code,
        // otherwise countryCode stays null and null is sent.
        if(values.length>3){
            countryCode = values[3];
        }
        return AccountManager.getInstance().loginWithSignedPassword(verified, activity, phone,password,verifyCode,countryCode);
    }

    private void onLoginSuccess(String resultData, DnaLoginTask dnaLoginTask) {
        dnaLoginTask.onSuccess(resultData);
        callback.onSuccess(null);
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // 手机号登陆
        PhoneDnaLoginTask dnaLoginTask = new PhoneDnaLoginTask(verified, userId, lastLoginTime);
        LoginParams params = new LoginParams(phone, "phone", dnaLoginTask);
        params.setPassword(password);
        params.setNationCode(verifyCode);
        // A result handled by the verify manager ends the task without calling either callback.
        if (VerifyRedirectManager.getInstance().handleVerifyResult(activity.getApplicationContext(), params, httpResult)) return;
        if (AccountHttpManager.isSuccess(httpResult)) {
            final String resultData = AccountHttpManager.getData(httpResult);
            onLoginSuccess(resultData, dnaLoginTask);
            return;
        }
        String msg = AccountHttpManager.getV2Message(httpResult);
        // When offline, the second checkNetwork call shows the network toast instead of the server
        // message; onFailure is called in both cases.
        if (!checkNetwork()) {
            ToastUtils2.showToastSafe(context, msg);
        }
        callback.onFailure(null);
    }

    /**
     * Returns true and toasts a flag-selected plugin string when no network is available; returns
     * false silently otherwise.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if(FeatureController.getInstance().isEnabled()){
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginPhoneTask_string_2));
            }else{
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginPhoneTask_string_3));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog shown here is closed by AccountBaseTask.onPostExecute.
        showLoadingDialog();
    }

    /**
     * 展示ui
     */
    private void showLoadingDialog() {
        String title = FeatureController.getInstance().isEnabled()?
                DynamicLangController.getPluginString(R.string.logging):
                DynamicLangController.getPluginString(R.string.account_LoginPhoneTask_string_1);
        DialogManager.showMessageDialogWithListener(activity, title, new EmptyCancelListener());
    }
}
