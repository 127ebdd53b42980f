/*
 * Runs one union login in the background. onPreExecute shows a loading dialog whose cancel closes
 * the activity. doInBackground signs the user id and sends the token through TravelerLoginManager.
 * onPostExecute closes the dialog and a UnionLoginActivity, then either completes login or shows
 * the server message. Success and failure are announced by posting FlagHolder(true) or
 * FlagHolder(false) on the default EventBus. The activity is held weakly, so a pending task does
 * not keep a finished screen alive.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.AppContextHolder;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.unionlogin.FlagHolder;
import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.HashUtils;
import com.velmefen.seeyou.ui.activity.my.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.task.ThreadPoolAsyncTask;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DigestUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 联合登录task
 *
 */
public class UnionLoginTask extends ThreadPoolAsyncTask<Void, Void, HttpResult> {
    /**
     * getActivity returns null once the referenced activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private String userId;
    private UnionLoginBean userInfo;

    public UnionLoginTask(Activity activity, UnionLoginBean userInfo) {
        activityRef = new WeakReference<>(activity);
        this.userInfo = userInfo;
        // Read once at construction, so userInfo must not be null.
        userId = userInfo.mUserId;
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Context getAppContext() {
        return AppContextHolder.getContext();
    }

    @Override
    protected HttpResult doInBackground(Void... voids) {
        // 计算sign
        String sign = HashUtils.hashPrefix(userId, "YOUR_TRAVELER_SIGN_KEY");
        // The sign comes from the user id through HashUtils.hashPrefix, while the token goes
        // unchanged to loginByToken, which adds its own prefix.
        String token = userInfo.mToken;
        Context context = getAppContext();
        TravelerLoginManager loginManager = new TravelerLoginManager(context);
        HttpResult result = loginManager.loginByToken(new HttpHelper(), sign, token);
        return result;
    }

    /**
     * Any exception gives an empty string. Example: base "The quick brown fox jumps over the " and
     * secret "lazy dog" concatenate to a text whose MD5 hex starts 9e107d, so the result is
     * "9E107D".
     */
    public String computeSignature(String baseString, String consumerSecret) {
        try {
            StringBuilder builder = new StringBuilder();
            // 两段直接拼接后再进行md5 加密，取前六位
            builder.append(baseString).append(consumerSecret);
            String md5Str = DigestUtils.md5Hex(builder.toString());
            return md5Str.toUpperCase().substring(0, 6);  // 使用大写字母
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        final Activity activity = getActivity();
        // 显示 loading
        DialogManager.showMessageDialogWithListener(activity, DynamicLangController.getPluginString(R.string.logging),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the loading dialog finishes the activity captured when the
                        // task started.
                        activity.finish();
                    }
                });
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // The dialog is dismissed before the activity is finished, while the activity can still be
        // looked up.
        DialogManager.dismissDialog(getActivity());
        Activity activity = getActivity();
        if (activity != null && activity instanceof UnionLoginActivity) {
            activity.finish();
        }
        // An exception thrown before a FlagHolder is posted is printed and swallowed, and no
        // result event is sent.
        try {
            final Context context = getAppContext();
            if (HttpResult.isSuccess(httpResult)) {
                final String resultString = httpResult.getResult().toString();
                // When the result shows a bound phone, ThirdPartyLoginController handles it first
                // and finishes through onLoginSucceeded in its callback; otherwise
                // onLoginSucceeded runs at once with the same raw result string.
                if (ThirdPartyLoginController.hasBoundPhone(context, resultString)) {
                    ThirdPartyLoginController.handleThirdPartyLogin(context, AccountHelper.getInstance(context), resultString, 1, new VoidCallback() {
                        @Override
                        public void call() {
                            onLoginSucceeded(resultString, context);
                        }
                    });
                } else {
                    onLoginSucceeded(resultString, context);
                }
            } else {
                ToastUtils2.showToastSafe(context, AccountHttpManager.getV2Message(httpResult));
                // 登录监听
                EventBus.getDefault().post(new FlagHolder(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLoginSucceeded(String resultString, Context context) {
        UserController userController = UserController.getInstance();
        // Both timestamps are read before saveLoginState parses the new result, so
        // handleLoginSuccess gets the values stored before this login; the latest timestamp is
        // held in the variable named userId.
        long userId = userController.getLatestTimestamp(context);
        long primaryTimestamp = userController.getPrimaryTimestamp(context);
        AccountHelper.getInstance(context).setUserLoginType(userInfo.getUserType());
        saveLoginState(context, resultString, userId, primaryTimestamp);
        // 登录监听 ,true 登陆成功
        EventBus.getDefault().post(new FlagHolder(true));
    }

    /**
     * Shows the success toast, then lets LoginController parse the raw result before
     * handleLoginSuccess runs with the given values. Exceptions are printed and swallowed, so
     * onLoginSucceeded still posts FlagHolder(true) afterwards.
     */
    public void saveLoginState(Context context, String resultStr, long userId, long primaryTimestamp) {
        try {
            String showStr = DynamicLangController.getPluginString(R.string.account_UnionLoginTask_string_1);
            ToastUtils2.showToastSafe(context, showStr);
            LoginController controller = LoginController.getInstance();
            // 设置登录信息
            controller.parseLoginResult(true, false, context, resultStr);
            controller.handleLoginSuccess(context, userId, primaryTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
