/*
 * Logs in with a phone number and an SMS code. doInBackground reads the phone, code, country code
 * and an optional extra, then calls loginWithVerifyCode; being offline or hitting any exception
 * yields null. onPostExecute marks a SIM login and builds LoginParams for a PhoneDnaLoginTask.
 * VerifyRedirectManager takes over when verification is required. Otherwise success passes the
 * response data to the DNA task and the callback, and failure shows the parsed message unless
 * offline and then calls onFailure(null).
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.control.VerifyRedirectManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import account.dnalogin.DnaLoginTask;
import account.dnalogin.PhoneDnaLoginTask;
import login.LoginParams;

public class LoginBySmsTask extends AccountBaseTask {
    private String phone;
    private String code;
    private String extra;
    private String countryCode;

    public LoginBySmsTask(Activity context) {
        super(context);
    }

    private void finishSignIn(String data, DnaLoginTask phoneDnaLoginTask) {
        phoneDnaLoginTask.onSuccess(data);
        callback.onSuccess(null);
    }



    /**
     * Which no-network message is shown depends on FeatureController.
     */
    private boolean hasNoNetwork(){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (FeatureController.getInstance().isEnabled()){
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginBySMSTask_string_2));
            }else{
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginBySMSTask_string_3));
            }
            return true;
        }
        return false;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        super.doInBackground(params);
        // The try block also covers reading params, so fewer than three entries is caught, printed
        // and returned as null; onPostExecute then treats that null as a failure.
        try {
            if (hasNoNetwork()){
                return null;
            }
            phone = params[0];
            code = params[1];
            countryCode = params[2];
            // extra is read only when a fourth entry exists; otherwise it stays null on a new
            // task.
            if(params.length > 3) {
                extra = params[3];
            }
            AccountManager httpManager = AccountManager.getInstance();
            return httpManager.loginWithVerifyCode(activity, phone,code,countryCode,extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        // The SIM-login flag is set before the result is checked, so it is set on failure and on
        // the verification path too.
        AccountHelper.getInstance(context).setSimLogin(true);
        PhoneDnaLoginTask phoneDnaLoginTask = new PhoneDnaLoginTask(verified, userId, lastLoginTime);
        LoginParams loginParams = new LoginParams(phone, "phone",phoneDnaLoginTask);
        loginParams.setNationCode(countryCode);
        // When verification takes over, the method returns here, and the callback is not called on
        // this path.
        if(VerifyRedirectManager.getInstance().handleVerifyResult(activity.getApplicationContext(), loginParams, result)){
            return;
        }
        if (AccountHttpManager.isSuccess(result)) {
            finishSignIn(AccountHttpManager.getData(result), phoneDnaLoginTask);
        } else {
            String errorHint = AccountHttpManager.getV2Message(result);// 解析错误
            // When offline, the no-network toast from hasNoNetwork replaces the server message.
            if(!hasNoNetwork()){
                ToastUtils2.showToastSafe(context, errorHint);
            }
            callback.onFailure(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //显示等待dialog
        String loadingText = "";
        if (FeatureController.getInstance().isEnabled()){
            loadingText = DynamicLangController.getPluginString(R.string.logging);
        }else{
            loadingText = DynamicLangController.getPluginString(R.string.account_LoginBySMSTask_string_1);
        }
        DialogManager.showMessageDialogWithListener(activity,
                loadingText, new EmptyCancelListener());
    }
}
