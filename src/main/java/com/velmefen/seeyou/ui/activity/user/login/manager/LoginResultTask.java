/*
 * Runs the server login request for a third-party sign-in on a background thread and handles the
 * HttpResult on the main thread. The constructor reads two timestamps and the logged-in flag from
 * UserController once, at creation time. Those values, plus the request's summary and count, go
 * into a ThirdLoginSuccessTask. That task finishes the login either on direct success or after the
 * user withdraws a pending account deletion. doInBackground must run before onPostExecute, because
 * it stores the ItemInfo in request, which onPostExecute and reportError both read. Failures show
 * a toast and send a /login_failed analytics event.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.http.manager.GroupRequestManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.CancelAccountDialog;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.task.ThreadPoolAsyncTask;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import callback.ResultCallback;
import event.AccountEvent;
import model.info.ItemInfo;
import netcallback.ResultListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录成功后，服务器授权成功后的操作
 */
public class LoginResultTask extends ThreadPoolAsyncTask<Object, Void, HttpResult> {

    /**
     * Application context taken from the activity, used for toasts and the login request; dialogs
     * and navigation use the activity itself.
     */
    Context context;
    /**
     * startTime, endTime and isOverseas are read only in the constructor, so they reflect
     * UserController state when the task was built, not when the response arrives.
     */
    private long startTime;
    private long endTime;
    private boolean isOverseas;
    /**
     * Set from params[0] in doInBackground and null before that; reportError reads its count
     * inside a catch-all, so an early call sends no event.
     */
    ItemInfo request;
    AccountHelper accountUtil;
    private Activity activity;
    /**
     * Used only in the deregistration branch, to call deleteApply with the token and region from
     * the response.
     */
    private GroupRequestManager httpManager;

    public LoginResultTask(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        UserController userController = UserController.getInstance();
        this.startTime = userController.getLatestTimestamp(context);
        this.endTime = userController.getPrimaryTimestamp(context);
        this.isOverseas = userController.isLoggedIn(context);
        this.accountUtil = AccountHelper.getInstance(context); // 工具类
        this.httpManager = new GroupRequestManager();
    }

    /**
     * 异步操作
     */
    @Override
    protected HttpResult doInBackground(Object... params) {
        // 获得请求参数
        request = (ItemInfo) params[0];
        // 请求登录
        HttpResult result = AccountManager.getInstance().loginWithJsonBody(context, request.url);
        // A null result is returned as is; onPostExecute treats it as a failed request, with a
        // toast and a report.
        return result;
    }

    /**
     * 登录成功，处理
     */
    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        // The whole handler is wrapped, so any exception here, including a failed cast or a bad
        // response, is logged and reported as /login_failed rather than thrown on the UI thread.
        try {
            if (result == null) { // 请求错误或未网络异常
                ToastUtils2.showToastSafe(context, FrameworkApplication.getApplication().getResources().getString(R.string.login_fail));
                reportError("onPostExecute result为空");
                return;
            }

            // Built before the success check because both the direct-success path and the
            // deletion-withdrawal callback below use this one instance; the arguments fill its
            // isRegister, userId, sessionId, avatarUrl and userType in that order.
            ThirdLoginSuccessTask task = new ThirdLoginSuccessTask(isOverseas, startTime, endTime, request.summary,request.count);

            if (AccountHttpManager.isSuccess(result)) { // 成功
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.login_success));
                // 成功后，调用handleLoginResponse处理登陆返回数据
                task.onIntlLoginSuccess(AccountHttpManager.getData(result));
            } else { // 请求错误
                // For code 11001105 the request is sent again only when the data field is
                // non-empty; empty data ends the task with no toast and no report.
                if (AccountHttpManager.equalCode(result, 11001105)) {
                    String msg = AccountHttpManager.getData(result);
                    if (StringUtils.isEmpty(msg)) {
                        return;
                    }
                    executeInPool(request);// 再次请求登录接口
                } else if (AccountHttpManager.equalCode(result, 10000117)) { // 账号处于注销状态
                    try {
                        String resultData = AccountHttpManager.getData(result);
                        // Data that is not valid JSON throws JSONException, which is caught below
                        // and reported with this code; missing keys become empty strings through
                        // optString.
                        JSONObject dataJSON = new JSONObject(resultData);
                        String jwt_token = dataJSON.optString("token");
                        String uregion = dataJSON.optString("uregion");
                        // The dialog result picks the path: only a Boolean true calls deleteApply,
                        // while false, null or any non-Boolean opens the login page.
                        CancelAccountDialog.showUnregisteringDialog(activity, new ResultCallback() {
                            @Override
                            public void onResult(Object isContain) {
                                if (isContain instanceof Boolean && (Boolean) isContain) {
                                    httpManager.deleteApply(jwt_token, uregion, new ResultListener() {
                                        @Override
                                        public void onError(int code, String v2Message) {
                                            // On error, only the loading dialog is closed; there
                                            // is no toast, report or navigation.
                                            DialogManager.dismissDialog(activity);
                                        }

                                        @Override
                                        public void onSuccess(Object result) {

                                            DialogManager.dismissDialog(activity);
                                            // A non-String or empty result ends after the dialog
                                            // closes; only a non-empty string is treated as login
                                            // data and passed to the shared ThirdLoginSuccessTask.
                                            if(!(result instanceof String)){
                                                return;
                                            }
                                            String loginData = (String) result;
                                            if (StringUtils.isEmpty(loginData)) {
                                                return;
                                            }
                                            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.login_success));
                                            task.onIntlLoginSuccess(loginData);
                                        }
                                    });
                                } else {
                                    openLoginPage();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reportError("code=10000117 error=" + e.getMessage());
                    }
                } else { //失败
                    // 其他错误
                    String message = AccountHttpManager.getV2Message(result);
                    ToastUtils2.showToastSafe(context, message);
                    // An AccountEvent built with 1 is posted on the default EventBus for any
                    // subscriber, after the server's message is shown.
                    AccountEvent event = new AccountEvent(1);
                    EventBus.getDefault().post(event);

                    reportError("getV2Message error=" + message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError("onPostExecute捕获异常 error=" + e.getMessage());
        }

    }

    /**
     * Reopens LoginActivity with isTitleLeftBackIcon and isRightIn set; it is reached only when
     * the user does not confirm the deregistration dialog.
     */
    private void openLoginPage(){
        LoginConfig loginConfig= new LoginConfig();
        loginConfig.isTitleLeftBackIcon=true;
        loginConfig.isRightIn=true;
        LoginActivity.enterActivity(activity, loginConfig);
    }

    /**
     * Sends /login_failed with the message, and request.count as type; any exception, for example
     * when request is still null, is swallowed so that reporting never breaks the login flow.
     */
    private void reportError(String errMsg){
        try {
            //错误上报
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("message", errMsg);
            eventParams.put("type", String.valueOf(request.count));
            GaIntlController.INSTANCE.onEvent("/login_failed",  eventParams);
        } catch (Exception e) {
        }
    }

    /**
     * 调用之前
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
