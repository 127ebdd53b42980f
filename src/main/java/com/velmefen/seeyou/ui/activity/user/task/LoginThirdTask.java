/*
 * Logs in with a third-party account token. It does not extend AccountBaseTask, so its constructor
 * takes its own snapshot of UserController state, and the class has no callback or dialog
 * handling. doInBackground needs a Token and a Long expiry: it builds auth params from the expiry,
 * fetches the third-party user info, and sends both to loginWithThirdParty. In onPostExecute, null
 * and error results are reported by a toast plus AccountEvent(1), VerifyRedirectManager handles
 * verification, and success data goes to a ThirdLoginSuccessTask. On code 11001105 the task runs
 * again with a time read from the response.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.control.VerifyRedirectManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyUserInfo;
import com.velmefen.seeyou.ui.activity.user.login.manager.ThirdLoginSuccessTask;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginInfo;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import account.dnalogin.DnaLoginTask;
import login.LoginParams;
import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *
 *  第三方登陆任务
 *
 */
public class LoginThirdTask extends ThreadPoolAsyncTask<Object, Void, HttpResult> {

    Context context3;
    private Activity activity3;
    private long userId3;
    private long lastLoginTime2;
    private boolean verified2;
    LoginInfo loginInfo;
    AccountHelper accountUtil;
    Token token;

    public LoginThirdTask(Activity activity) {
        this.activity3 = activity;
        this.context3 = activity.getApplicationContext();
        UserController controller = UserController.getInstance();
        userId3 = controller.getLatestTimestamp(context3);
        lastLoginTime2 = controller.getPrimaryTimestamp(context3);
        verified2 = controller.isLoggedIn(context3);
        // The same snapshot AccountBaseTask takes, plus an AccountHelper for the bound-phone step
        // in onPostExecute.
        accountUtil = AccountHelper.getInstance(context3);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HttpResult doInBackground(Object... values) {
        // values[0] must be a Token and values[1] a Long: other types throw ClassCastException,
        // and a null expiry throws NullPointerException when it is unboxed.
        token = (Token) values[0];
        final long expires = (Long) values[1];
        // The auth params depend on the expiry, so a rerun with a new time produces new params.
        String authParams = UserController.getInstance().buildSocketAuthParams(context3, expires);
        // The fetched user info is kept for onPostExecute, where loginInfo.avatarUrl feeds the DNA
        // task.
        loginInfo = ThirdPartyUserInfo.fetchUserInfo(context3, token);
        final String avatar = loginInfo.avatarUrl;

        return AccountManager.getInstance().loginWithThirdParty(context3, authParams, token, avatar);
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        try {
            if (httpResult == null) {
                ToastUtils2.showToastSafe(context3, DynamicLangController.getPluginString(R.string.account_LoginThirdTask_string_1));
                AccountEvent event = new AccountEvent(1);
                EventBus.getDefault().post(event);
                return;
            }

            // 使用dna登录框架
            final DnaLoginTask dnaLoginTask = new ThirdLoginSuccessTask(verified2, userId3, lastLoginTime2, loginInfo.avatarUrl, token.type);
            // params carries the token's uid as the account and the token string as the password,
            // plus the unionid when the token type is 2.
            LoginParams params = new LoginParams(token.uid, Token.getPlatform(token.type), dnaLoginTask);
            params.setPassword(token.token);

            // expires is always the string "1" here, not the expiry passed to doInBackground.
            params.setExpires(String.valueOf(1));
            if (token.type == 2) {
                params.setUnionId(token.unionid);
            }

            if (VerifyRedirectManager.getInstance().handleVerifyResult(activity3.getApplicationContext(), params, httpResult)) return;

            if (AccountHttpManager.isSuccess(httpResult)) {
                // 登录成功  dna登录
                final String resultData = AccountHttpManager.getData(httpResult);
                // When hasBoundPhone is true, the DNA success step waits for
                // handleThirdPartyLogin's VoidCallback, as in the email task.
                if (ThirdPartyLoginController.hasBoundPhone(context3, resultData)) {
                    ThirdPartyLoginController.handleThirdPartyLogin(context3, accountUtil, resultData, 1, new VoidCallback() {
                        @Override
                        public void call() {
                            onLoginSuccess(resultData, dnaLoginTask);
                        }
                    });
                } else {
                    onLoginSuccess(resultData, dnaLoginTask);
                }
            } else if (AccountHttpManager.equalCode(httpResult, 11001105)) {
                String data = AccountHttpManager.getData(httpResult);
                if (!StringUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    String timeStr = jsonObject.optString("time");
                    long time = StringUtils.parseTimeMillis(timeStr);
                    executeInPool(token, time);
                }
            } else {
                String msg = AccountHttpManager.getV2Message(httpResult);
                ToastUtils2.showToastSafe(context3, msg);
                AccountEvent event = new AccountEvent(1);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Success is signalled only through the DNA task; this class has no callback to notify.
     */
    private void onLoginSuccess(String resultData, DnaLoginTask dnaLoginTask) {
        // dna 登陆
        dnaLoginTask.onSuccess(resultData);
    }

}
