/*
 * Handles calls from H5 pages over the JS bridge for two account flows. A completed phone change
 * writes the new phone, nation code and tokens to preferences, hands the full JSON to the token
 * controller, and then posts a bind-success event. An email account-recovery finish parses the
 * login payload. On a 200 result it signals the web view and runs the post-login steps; any other
 * result shows a localized failure toast.
 */
package com.velmefen.seeyou.account.safe.control;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.controller.AuthRefreshTracker;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import event.BindPhoneSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 绑定手机号jsbridge回调
 *
 */
@Keep
public class ChangePhoneH5CallBack {


    /**
     * h5 验证成功回调
     *
     */
    @MethodProtocol("/account/changePhone")
    public void changePhoneSuccess(@MethodParam("data") String data) {
        // Fetched before the blank check, but only used when data holds text.
        UserConfigPrefs accountconfigPrefs = UserConfigPrefs.getInstance(AppContextHolder.getContext());
        // Blank or null data does nothing: nothing is saved and no event is posted.
        if (!StringUtils.isBlank(data)) {
            JSONObject jsonObjectdata = null;
            try {
                // Malformed JSON fails here, before any preference is written, so a bad payload
                // changes nothing.
                jsonObjectdata = new JSONObject(data);
                // optString returns an empty string for a missing key, so an absent phone or
                // nation_code overwrites the stored value with "".
                String phone = jsonObjectdata.optString("phone");
                String nationCode = jsonObjectdata.optString("nation_code");
                accountconfigPrefs.setPhoneBinding(phone);
                accountconfigPrefs.setPhoneBindingNationCode(nationCode + "");

                Context context = AppContextHolder.getContext();
                String authToken = jsonObjectdata.optString("authentication_token");
                String refreshToken = jsonObjectdata.optString("refresh_token");
                AuthRefreshTracker.getInstance().trackRefreshEnd(authToken, refreshToken, 1, 6);
                // The auth token is saved on its own before the whole JSON object is passed to the
                // refresh controller.
                UserConfigPrefs.getInstance(context).setAuthToken(authToken);
                RefreshTokenController.getInstance().applyNewToken(jsonObjectdata, context);

                //通知绑定手机成功
                EventBus.getDefault().post(new BindPhoneSuccessEvent());
            } catch (JSONException e1) {
                // Only the stack trace is printed; the H5 page gets no failure reply.
                e1.printStackTrace();
            }

        }
    }


    /**
     * 邮箱找回密码通知
     */
    @MethodProtocol("/find/account/email/finish")
    public void findAccountEmail(@MethodParam("data") String data, @MethodParam("account") String account) {

        Logger2.info("findAccountEmail", "保存用户资料");
        // The current login state is read first and passed to the parser along with the payload.
        boolean isLogined = UserController.getInstance().isLoggedIn(AppContextHolder.getContext());
        LoginController controller = LoginController.getInstance();
        // parseLoginResult returns a status code, and only 200 counts as success.
        if (controller.parseLoginResult(isLogined, false, AppContextHolder.getContext(), data) == 200) {
            EventBus.getDefault().post(new WebViewEvent(8, false));
            // 登录成功后的后续处理工作
            final long userLatestId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
            final long userPrimaryId = UserController.getInstance().getPrimaryTimestamp(AppContextHolder.getContext());
            controller.handleLoginSuccess(AppContextHolder.getContext(), userLatestId, userPrimaryId);
        } else {
            //保存用户资料失败提示
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_FindPasswordByEmailActivity_string_1));
        }
    }
}
