/*
 * Logs in with a third-party token. In the background it fetches the third-party user info and
 * then sends its raw result, together with the token, through AccountManager. Afterwards it closes
 * the waiting dialog and builds LoginParams from the token for a ThirdPartyDnaLoginTask.
 * VerifyRedirectManager takes over if the result calls for verification. Otherwise a failure
 * clears the stored token and shows the server message, and a success hands an empty data string
 * to the DNA login task.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyUserInfo;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginInfo;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;

import account.dnalogin.DnaLoginTask;
import account.dnalogin.ThirdPartyDnaLoginTask;
import login.LoginParams;
import com.velmefen.seeyou.account.safe.control.VerifyRedirectManager;

/**
 * MethodDescription: 第三方账号登录
 */
public class BindThirdTask extends ThreadPoolAsyncTask<String, Void, HttpResult> {
    private Activity activity;
    /**
     * The application context is taken once in the constructor and used for the background
     * requests, the verification check and the toasts.
     */
    private final Context appContext;
    private Token token;
 

    public BindThirdTask(Activity activity, Token token) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.token = token;
    }

    private void notifyResult(String data, DnaLoginTask dnaLoginTask) {
        dnaLoginTask.onSuccess(data);
    }

    @Override
    protected HttpResult doInBackground(String[] params) {
        LoginInfo userInfo  = ThirdPartyUserInfo.fetchUserInfo(appContext, token);
        return AccountManager.getInstance().loginWithTokenJson(appContext, token, userInfo.rawResult);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        DialogManager.dismissDialog(activity);
        ThirdPartyDnaLoginTask dnaLoginTask = new ThirdPartyDnaLoginTask(token);
        // The account name is token.uid, and the platform is derived from token.type by
        // Token.getPlatform.
        LoginParams loginParams = new LoginParams(token.uid, Token.getPlatform(token.type), dnaLoginTask);
        loginParams.setPassword(token.token);
        // Expires is always the string "11".
        loginParams.setExpires(String.valueOf(11));
        // Only a token of type 2 adds its unionid to the login parameters.
        if(token.type == 2){
            loginParams.setUnionId(token.unionid);
        }
        // When handleVerifyResult returns true, the method ends here, so neither the failure
        // branch nor notifyResult runs.
        if(VerifyRedirectManager.getInstance().handleVerifyResult(appContext.getApplicationContext(), loginParams, result)){
            return;
        }
        if (!AccountHttpManager.isSuccess(result)) {
            token.clear(appContext);
            String errorHint = AccountHttpManager.getV2Message(result);
            ToastUtils2.showToastSafe(appContext, errorHint);
        } else {
            // Success passes "" rather than the response data to the DNA login task.
            notifyResult("", dnaLoginTask);
       }
 
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //显示等待dialog
        DialogManager.showMessageDialogWithListener(activity,
                DynamicLangController.getPluginString(com.velmefen.seeyou.account.R.string.account_BindThirdTask_string_1), new EmptyCancelListener());
    }


}
