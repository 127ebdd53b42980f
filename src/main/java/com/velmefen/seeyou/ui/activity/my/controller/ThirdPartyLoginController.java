/*
 * Handles the step after a third-party login that must bind a phone number. It saves the new
 * tokens while keeping the previous auth token in tempToken, then opens the binding screen. On
 * success the caller's callback runs. On failure the previous token is restored and an
 * AccountEvent is posted. A static flag stops a second login from starting the flow before the
 * binding screen reports back. Helper methods read the phone number from a login response and
 * check it against the door binding flag.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.controller.AuthRefreshTracker;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import door.DoorCommonController;
import event.AccountEvent;

public class ThirdPartyLoginController {
    /**
     * Auth token that was stored before the third-party login. A failed binding writes it back and
     * then clears it.
     */
    public static String tempToken = "";
    /**
     * Set on entry and cleared only in the binding callbacks, so calls before the screen reports
     * back return at once.
     */
    private static boolean loginInProgress = false;

    /**
     * 处理第三方登录后的绑定手机号流程
     */
    public static void handleThirdPartyLogin(final Context context, final AccountHelper accountHelper, String result,
                                             int loginType, VoidCallback callback) {
        if (loginInProgress) {
            return;
        }

        loginInProgress = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String token = jsonObject.optString("authentication_token");
            String url = UserController.getInstance().getAuthToken(context);
            // The current token is saved to tempToken and the token_temp preference before
            // setAuthToken overwrites it below.
            accountHelper.putStr("token_temp", tempToken=url);

            String refreshToken = jsonObject.optString("refresh_token");
            AuthRefreshTracker.getInstance().trackRefreshEnd(token, refreshToken, 1, 4);
            UserConfigPrefs.getInstance(context).setAuthToken(token);
            RefreshTokenController.getInstance().saveTokens(jsonObject, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set false here and back to true on either outcome of the binding screen.
        accountHelper.setHasWalkBindPhone(false);
        BindUiConfig config = new BindUiConfig();
        config.from = 3;
        config.loginType = loginType;
        BindingPhoneActivity.enterActivity(context, config, new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                accountHelper.setHasWalkBindPhone(true);
                callback.call();
                loginInProgress = false;
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                accountHelper.setHasWalkBindPhone(true);
                // Writes back the token saved before the login, so the account returns to its
                // earlier state.
                UserConfigPrefs.getInstance(context).setAuthToken(tempToken);
                tempToken = "";
                AccountEvent accountEvent = new AccountEvent(1);
                EventBus.getDefault().post(accountEvent);
                loginInProgress = false;
            }
        });
    }


    public static String parsePhoneNumber(String result) {
        // Returns an empty string when the JSON is malformed or has no "user" object. optString
        // also gives an empty string when phone_number is absent.
        String phoneStr = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("user")) {
                JSONObject ob2 = jsonObject.getJSONObject("user");
                phoneStr = ob2.optString("phone_number");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneStr;
    }

    public static boolean hasBoundPhone(Context context, String result) {
        boolean isLoginBinding = DoorCommonController.getInstance().getOthLoginBindingPhone(context) == 1;
        String phoneStr = parsePhoneNumber(result);
        // True only when the door binding flag equals 1 and the response has no phone number.
        return isLoginBinding && StringUtils.isEmpty(phoneStr);
    }
}
