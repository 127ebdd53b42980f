/*
 * Logs in with Taobao-type credentials passed as six execute arguments, with a loading dialog
 * shown while the request runs. In onPostExecute, a null result (offline or a failed request)
 * toasts and posts AccountEvent(1) on EventBus without calling the callback. Otherwise
 * VerifyRedirectManager may take over; a success runs a TaobaoDnaLoginTask and then
 * callback.onSuccess, and an error toasts the server message and calls callback.onFailure. Any
 * exception in that handling is printed and swallowed.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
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
import account.dnalogin.TaobaoDnaLoginTask;
import login.LoginParams;
import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆任务
 *
 */
public class LoginTaobaoTask extends AccountBaseTask {

    private String openId;
    private String nickname;
    private String avatar;
    private String extra;
    private String accessToken;
    private final String tag = "LoginTaobaoTask";

    public LoginTaobaoTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogManager.showMessageDialogWithListener(activity,DynamicLangController.getPluginString(R.string.logging), new EmptyCancelListener());
    }

    @Override
    protected HttpResult doInBackground(String... mVals) {
        super.doInBackground(mVals);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginTaobaoTask_string_1));
            return null;
        }
        // The argument order is openId, nickname, avatar, extra, accessToken, tokenType; tokenType
        // is used only for the request. Fewer than six arguments throws.
        openId = mVals[0];
        nickname = mVals[1];
        avatar = mVals[2];
        extra = mVals[3];
        accessToken = mVals[4];
        String tokenType = mVals[5];


        return AccountManager.getInstance().loginTaobao(verified, activity, openId, accessToken, nickname, avatar, extra, tokenType);
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        try {
            if(httpResult==null){
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginTaobaoTask_string_2));
                AccountEvent event = new AccountEvent(1);
                EventBus.getDefault().post(event);
                return;
            }
            // 使用dna登录框架
            TaobaoDnaLoginTask dnaLoginTask = new TaobaoDnaLoginTask(verified, userId,lastLoginTime);
            // For the verify flow, LoginParams uses openId as the account, "taobao" as the type
            // and the access token as the password.
            LoginParams params = new LoginParams(openId, "taobao", dnaLoginTask);
            params.setPassword(accessToken);

            // When the verify manager takes the result, neither callback is called.
            if (VerifyRedirectManager.getInstance().handleVerifyResult(activity.getApplicationContext(), params, httpResult)) return;
            if (AccountHttpManager.isSuccess(httpResult)) {
                // 登录成功  dna登录
                String data = AccountHttpManager.getData(httpResult);
                onLoginSuccess(data,dnaLoginTask);
            }else{
                String msg = AccountHttpManager.getV2Message(httpResult);
                ToastUtils2.showToastSafe(context,msg);
                callback.onFailure(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void onLoginSuccess(String resultData, DnaLoginTask dnaLoginTask) {
        dnaLoginTask.onSuccess(resultData);
        callback.onSuccess(null);
    }
}
