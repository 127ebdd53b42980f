/*
 * Answers who the current user is and whether they are logged in, and clears or refreshes that
 * state. Login is judged by AccountHelper.getUserId being non-zero. getLatestTimestamp falls back
 * to getVirtualUserId when that value is not positive, and the token getters read UserConfigPrefs.
 * logout wipes AccountHelper and UserConfigPrefs and then posts events, while refresh reports a
 * missing refresh token and hands off to RefreshTokenController.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import mate.MateSelectChangeEvent;
import app.account.mate.AccountMateManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息Controller
 */
public class UserController {

    private static final String TAG = "UserController";

    private static UserController instance;

    public static UserController getInstance() {
        if (instance == null) {
            instance = new UserController();
        }
        return instance;
    }

    /**
     * Sends an event only for a logged-in user whose stored refresh token is empty; it uses type
     * 1, while RefreshTokenController reports a failed refresh as type 2.
     */
    private void reportMissingToken() {
        try {
            String refreshToken = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getStr("refresh_token", "");
            if (getInstance().isLoggedIn(AppContextHolder.getContext()) && StringUtils.isEmpty(refreshToken)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 1);
                params.put("msg", "not found");
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/refresh_token_invalid", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getSessionKey(Context context) {
        return AccountHelper.getInstance(context).getCircleNickName();
    }

    public String getSecretKey(Context context) {
        return AccountHelper.getInstance(context).getMyName();
    }


    /**
     * Builds deviceid=<id>&client_version=<version>&time=<time>&token=<token> and returns it
     * Base64-encoded; the token comes from the ILoginCallback implementation that
     * ProtocolInterpreter resolves, given the same three values.
     */
    public String buildSocketAuthParams(Context context,long time) {
        String deviceId = DeviceUtils2.getImeiFromMap(context);
        String versionName = PackageUtil.getVersionName(context);
        String data = "deviceid=" + deviceId + "&" + "client_version=" + versionName + "&" + "time=" + time + "&" + "token=" + ProtocolInterpreter.getDefault().create(ILoginCallback.class).getSocketVirtualToken(deviceId,versionName,time);
        byte[] encode = Base64Util2.encode(data.getBytes());
        return new String(encode);
    }

    /**
     * A positive primary id wins; zero or a negative value falls through to the fallback, so the
     * visitor id is returned when nobody is logged in.
     */
    public long getLatestTimestamp(Context context){
        long timestamp = getPrimaryTimestamp( context);
        if(timestamp > 0){
           return   timestamp;
        }
        return getFallbackTimestamp(context);
    }

    public long getPrimaryTimestamp(Context context) {
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        return accountHelper.getUserId();
    }

    public long getFallbackTimestamp(Context context) {
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        return accountHelper.getVirtualUserId();
    }

    public String getAuthToken(Context context) {
        return UserConfigPrefs.getInstance(context).getUserIdToken();
    }

    public String getRefreshToken(Context context) {
        return UserConfigPrefs.getInstance(context).getUserIdVirtualToken();
    }

    /** Whether an email sign-up asks for the address to be verified; nothing stores a choice, so always. */
    public boolean isNeedVerify(Context context) {
        return true;
    }

    /**
     * Only the primary id counts, so a fallback id alone does not make the user logged in.
     */
    public boolean isLoggedIn(Context context) {
        return getPrimaryTimestamp(context) != 0;
    }

    public boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * The current user's id: the logged-in user's, else the visitor's.
     */
    public long getUserId(Context context) {
        return getLatestTimestamp(context);
    }

    /**
     * True only when there is no primary id but a non-zero fallback id.
     */
    public boolean isSessionExpired(Context context) {
        return getPrimaryTimestamp(context) == 0 && getFallbackTimestamp(context) != 0L;
    }

    /**
     * Both stores are cleared before posting, so handlers of MateSelectChangeEvent and the
     * "logout" event already see a logged-out state.
     */
    public void logout(Context context) {
        Logger2.debug(TAG, "logout");
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        accountHelper.clearAll();
        UserConfigPrefs.getInstance(context).resetAll();
        UnionLoginController.getInstance().markPastdue();
        AccountMateManager.getInstance().resetUserGroupInfo2();
        EventBus.getDefault().post(new MateSelectChangeEvent(true, null));
        EventBus.getDefault().post(new StringEvent("logout"));
    }

    /**
     * The missing-token report runs first and synchronously; the refresh itself proceeds
     * asynchronously.
     */
    public void refresh(Context context) {
        reportMissingToken();
         RefreshTokenController.getInstance().refreshIfNeeded(context);
    }

    public void setAppQuit(Context context, boolean isQuit) {
        FileStorage.putBoolean(context, "app_quit", isQuit);
    }

    public void setSessionKey(Context context, String sessionKey) {
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        accountHelper.setCircleNickName(sessionKey);
    }

    public void setSecretKey(Context context, String secretKey) {
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        accountHelper.setMyName(secretKey);
    }

}
