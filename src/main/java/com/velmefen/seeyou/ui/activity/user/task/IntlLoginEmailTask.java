/*
 * Logs in with an email and password in the background and completes the login through an
 * EmailDnaLoginTask. The constructor picks the loading text once, and onPreExecute shows it in a
 * waiting dialog. On success, the response data goes to the DNA task and then to the callback. On
 * code 10000117, the task reads a token and uregion from the data and shows the unregistering
 * dialog with a LoginEmailVerifyCallback. That callback either reopens the login page or calls
 * deleteApply and later finishes the login through finishLogin. Every failure, the 10000117 case
 * included, logs a "/login_failed" event and calls callback.onFailure(null).
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.http.manager.GroupRequestManager;
import com.velmefen.seeyou.account.utils.CancelAccountDialog;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;

import account.dnalogin.DnaLoginTask;
import account.dnalogin.EmailDnaLoginTask;
import login.LoginParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntlLoginEmailTask extends AccountBaseTask {

    private String email;
    private String password;
    private AccountHelper userUtil;
    /**
     * This field and loadingText are package-private because LoginEmailVerifyCallback reads them
     * directly.
     */
    GroupRequestManager httpManager;
    String loadingText = "";

    public IntlLoginEmailTask(Activity context) {
        super(context);
        this.needDialog = true;
        userUtil = AccountHelper.getInstance(context.getApplicationContext());
        // The GroupRequestManager is used only by LoginEmailVerifyCallback for deleteApply; the
        // login request below uses a local AccountManager instead.
        httpManager = new GroupRequestManager();
        if (FeatureController.getInstance().isEnabled()){
            loadingText = DynamicLangController.getPluginString(R.string.logging);
        }else{
            loadingText = DynamicLangController.getPluginString(R.string.account_IntlLoginEmailTask_string_1);
        }
    }

    /**
     * This is package-private and final because TokenVerifyCallback calls it after deleteApply
     * returns data. It finishes the DNA login first and then reports success with null.
     */
    final void finishLogin(String data, DnaLoginTask dnaLoginTask) {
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

    /**
     * Opens LoginActivity with a back icon and a right-in transition; it runs when the
     * unregistering dialog answers anything other than true.
     */
    final void openLoginPage() {
        LoginConfig config = new LoginConfig();
        config.isTitleLeftBackIcon = true;
        config.isRightIn = true;
        LoginActivity.enterActivity(activity, config);
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        super.doInBackground(params);
        if (hasNoNetwork()) {
            return null;
        }

        // params[0] is the email and params[1] the password; fewer than two entries throws.
        email = params[0];
        password = params[1];
        AccountManager httpManager = AccountManager.getInstance();
        return httpManager.loginWithPassword(verified, activity, email, password);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        // When the network check returned early, email and password are still null here, because
        // they are assigned only after that check.
        EmailDnaLoginTask dnaLoginTask = new EmailDnaLoginTask(verified, userId, lastLoginTime);
        LoginParams params = new LoginParams(email, "", dnaLoginTask);
        params.setPassword(password);
        if (AccountHttpManager.isSuccess(result)) {
            finishLogin(AccountHttpManager.getData(result), dnaLoginTask);
        } else {
            // Code 10000117 carries a token and uregion in its data; a parse failure is only
            // printed, and the failure event and callback below still run.
            if (AccountHttpManager.equalCode(result, 10000117)) {
                try {
                    JSONObject obj = new JSONObject(AccountHttpManager.getData(result));
                    String token = obj.optString("token");
                    String uregion = obj.optString("uregion");
                    CancelAccountDialog.showUnregisteringDialog(activity, new LoginEmailVerifyCallback(this, token, uregion, dnaLoginTask));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String errorHint = AccountHttpManager.getV2Message(result);
                // The server message is not shown when offline; hasNoNetwork shows its own
                // no-network toast instead.
                if (!hasNoNetwork()) {
                    ToastUtils2.showToastSafe(context, errorHint);
                }
            }
            // The message is empty for a null result. Otherwise it is the raw result text, or,
            // when that is null, code, error code and message joined by "-". For example, 500, 3
            // and "timeout" give "500-3-timeout".
            String message = "";
            if(result != null){
                if(result.getResult() != null){
                    message = result.getResult().toString();
                }else{
                    message = result.getCode() + "-" + result.getErrorCode() + "-" + result.getErrorMessage();
                }
            }
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("message", message);
            eventParams.put("type", "email");
            GaIntlController.INSTANCE.onEvent("/login_failed", eventParams);
            callback.onFailure(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //显示等待dialog
        DialogManager.showMessageDialogWithListener(activity,
                loadingText, new EmptyCancelListener());
    }
}
