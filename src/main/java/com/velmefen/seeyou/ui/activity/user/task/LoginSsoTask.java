/*
 * Performs one-key login by sending three execute arguments to AccountManager.loginOneKey, and
 * shows no dialog of its own. On success, onSsoLoginSuccess marks the account as one-key and
 * phone-type, has LoginController parse the response, and finishes login with the snapshot values;
 * callback.onSuccess runs after that. On failure it toasts the server message and calls
 * callback.onFailure. Both outcomes log a "loginSDK" event with platform "onekey" through
 * GaController.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;

import java.util.HashMap;

public class LoginSsoTask extends AccountBaseTask {
    private String userId2;
    private String token;
    private String extra;

    public LoginSsoTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HttpResult doInBackground(String... mVals) {
        super.doInBackground(mVals);
        // When offline it toasts and returns null without reading the arguments.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginSsoTask_string_1));
            return null;
        }
        // Needs at least three arguments, otherwise this throws ArrayIndexOutOfBoundsException.
        userId2 = mVals[0];
        token = mVals[1];
        extra = mVals[2];
        return AccountManager.getInstance().loginOneKey(userId2,token,extra);
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        if (AccountHttpManager.isSuccess(httpResult)) {
            // Login state is stored before the callback, so the caller sees a finished login when
            // onSuccess fires.
            onSsoLoginSuccess(AccountHttpManager.getData(httpResult));
            callback.onSuccess(null);

            //单点登录成功日志监控
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("platform","onekey");
            eventMap.put("event_name","result_success");
            GaController.getInstance(context).onEvent("loginSDK", eventMap);
        } else {
            String msg = AccountHttpManager.getV2Message(httpResult);
            ToastUtils2.showToastSafe(context, msg);
            callback.onFailure(null);

            //单点登录失败日志监控
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("platform","onekey");
            eventMap.put("event_name","result_failed");
            // For a non-null result, "error" and "errorCode" are built by string concatenation, so
            // a null getResult() is logged as "null"; a null result logs "httpResult is null"
            // instead.
            if(httpResult != null){
                eventMap.put("error",""+httpResult.getResult());
                eventMap.put("errorCode","" + httpResult.getCode());
            }else{
                eventMap.put("error","httpResult is null");
            }
            GaController.getInstance(context).onEvent("loginSDK", eventMap);
        }
    }

    private void onSsoLoginSuccess(String resultData) {
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        accountHelper.setOneKeyLogin(true);

        Context mContext = AppContextHolder.getContext();
        // This toast and the login calls below use the context from AppContextHolder rather than
        // the task's own context.
        ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.account_LoginSsoTask_string_2));
        // 手机号登陆
        AccountHelper accountUtil = AccountHelper.getInstance(mContext);
        LoginController controller = LoginController.getInstance();
        // The login type is set to "phone" before parseLoginResult, and handleLoginSuccess runs
        // after parsing with the userId and lastLoginTime captured at construction.
        accountUtil.setUserLoginType("phone");
        controller.parseLoginResult(verified, false, mContext,resultData);
        controller.handleLoginSuccess(mContext,userId,lastLoginTime);
    }

}
