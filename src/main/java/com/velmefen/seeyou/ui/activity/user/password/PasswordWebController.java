/*
 * Opens account web pages for password reset and validation, and parses the result URLs that those
 * pages navigate to. A result URL is RESULT_PREFIX, a status, "::", and a URL-encoded JSON
 * payload. handleResult splits the URL; on success it either passes the payload to the caller
 * (type 0) or stores the tokens and user info it contains. On failure it reacts to the error code
 * or message. One shared instance is created lazily by getInstance, and it holds no state besides
 * its log tag.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.account.api.AccountApi;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.account.controller.UserInfoController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.Logger2;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：密码控制器
 */

public class PasswordWebController {
    private static PasswordWebController instance;
    private String logTag = "PswdController";

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static PasswordWebController getInstance() {
        if (instance == null) {
            instance = new PasswordWebController();
        }
        return instance;
    }

    /**
     * Starts WebViewActivity on the reset-password URL, with the title taken from the page.
     */
    public void openResetPage(Context context) {
        String url = AccountApi.resetPassword.getUrl();
        WebViewParams params = WebViewParams.newBuilder().withUrl(url + "").withUseWebTitle(true).build();
        WebViewActivity.enterActivity(context, params);
    }


    /**
     * Callers test for this marker with contains(). handleResult strips this many characters from
     * the start, so the marker must begin the URL.
     */
    public static final String RESULT_PREFIX = "xiyou::";

    /**
     * Returns true only for a success result. A failure result, a URL without the marker, and any
     * exception all return false.
     */
    public boolean handleResult(Activity activity, String url, int type, PasswordResetCallback callback) {
        try {
            Context context = activity.getApplicationContext();
            if (url.contains(RESULT_PREFIX)) {
                Logger2.info(logTag, "返回xiyou::结果为：" + url);
                // For example, "xiyou::success::%7B%7D" gives result "success::%7B%7D", then parts
                // "success" and "%7B%7D", and the payload decodes to "{}".
                String result = url.substring(RESULT_PREFIX.length(), url.length());
                String[] strings = result.split("::");
                // If a payload segment is read but missing, the ArrayIndexOutOfBoundsException
                // lands in the outer catch and false is returned.
                if (strings[0].equals("success")) {
                    // Type 0 leaves handling to the caller's onPasswordReset; any other type
                    // stores credentials here.
                    if (type == 0) {
                        if (callback != null) {
                            String updatedResult = URLDecoder.decode(strings[1]);
                            Logger2.info(logTag, "忘记密码成功后返回内容：" + updatedResult);
                            callback.onPasswordReset(updatedResult);
                        }
                    } else {
                        String updatedResult = URLDecoder.decode(strings[1]);
                        try {
                            // Credentials are stored only when the payload has
                            // authentication_token. Refresh data goes through
                            // RefreshTokenController, the auth token into UserConfigPrefs, and
                            // then the user info; onTokenReceived is called last. Bad JSON is
                            // printed, and the success dialog is still shown.
                            JSONObject object = new JSONObject(updatedResult);
                            if (object.has("authentication_token")) {
                                String authToken = object.getString("authentication_token");
                                Logger2.info(logTag, "修改密码成功后返回内容：******");
                                String refreshToken = object.optString("refresh_token");
                                RefreshTokenController.getInstance().saveTokens(object, context);
                                UserConfigPrefs.getInstance(context).setAuthToken(authToken);
                                UserInfoController.getInstance().saveUserInfo(object, context);
                                if (callback != null) {
                                    callback.onTokenReceived(authToken);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both success types end with a non-cancelable one-button dialog whose OK
                    // finishes the activity. handleResult returns true without waiting for it.
                    ConfirmDialog dialog = new ConfirmDialog(
                            activity,
                            DynamicLangController.getPluginString(R.string.account_PswdController_string_1),
                            DynamicLangController.getPluginString(R.string.account_PswdController_string_2));
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onOk() {
                            activity.finish();
                        }
                    });
                    dialog.showOneButton();
                    return true;
                } else if (strings[0].equals("failure")) {
                    // onFailure is called before the payload is parsed, so it runs even if
                    // decoding or JSON parsing then fails.
                    if (callback != null) {
                        callback.onFailure();
                    }
                    String updatedResult = URLDecoder.decode(strings[1]);
                    JSONObject object = new JSONObject(updatedResult);
                    // Code 13 resets the calendar sync count, dispatches operation -888 with an
                    // empty argument, and closes the activity. Otherwise, a non-empty message is
                    // shown as a toast.
                    if (object.has("code") && object.getInt("code") == 13) {
                        AccountToCalendarStub accountToCalendarStub =
                                ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class);
                        accountToCalendarStub.resetSyncCount(activity);
                        ExtendOperationDispatcher.getInstance().dispatch(-888, "");
                        activity.finish();
                    } else if (object.has("message")) {
                        String message = object.getString("message");
                        if (!TextUtils.isEmpty(message))
                            ToastUtils2.showToastSafe(activity, message);
                    }

                }
            }
        } catch (Exception e) {
            // Exceptions are printed and fall through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as openResetPage, but for the validateFind URL.
     */
    public void openWebPage(Context context) {
        String url = AccountApi.validateFind.getUrl();
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url + "")
                .withUseWebTitle(true)
                .build();
        WebViewActivity.enterActivity(context, params);
    }

    /**
     * Builds the reset-page intent without starting it, leaving the launch to the caller.
     */
    public Intent getResetIntent(Context context) {
        String url = AccountApi.resetPassword.getUrl();
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url + "")
                .withUseWebTitle(true)
                .build();
        return WebViewActivity.getIntent(context, params);
    }
}
