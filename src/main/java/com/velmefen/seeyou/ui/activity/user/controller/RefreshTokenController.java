/*
 * Keeps the stored auth token and refresh token fresh. refreshIfNeeded checks network and login,
 * then fetchServerTimestamp saves the server's timestamp in AccountHelper and calls back into
 * checkRefreshNeeded. That check compares the timestamp with the expires_at and last_refresh
 * values saved in UserConfigPrefs. When a refresh is due, refreshToken sends a signed request for
 * a new pair on a background network task. On success the new auth token is stored, and
 * applyNewToken saves the expiry fields and announces the change on EventBus.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;
import door.DoorStore;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RefreshTokenController {
    private static RefreshTokenController instance;

    /**
     * Runs as a network task, so the outcome arrives asynchronously; the caller learns of success
     * only through the posted event.
     */
    private void refreshToken(final Context context,final String sign){
        AuthRefreshTracker.getInstance().trackRefreshBegin();
        VelmefenController velmefenController = new VelmefenController();
        NetworkRunnable task = new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = AccountManager.getInstance().queryBySign(context,sign);
                if (AccountHttpManager.isSuccess(result)) {
                    String json = AccountHttpManager.getData(result);
                    try {
                        JSONObject object = new JSONObject(json);
                        String authToken = object.optString("authentication_token");
                        String refreshToken = object.optString("refresh_token");
                        // Must run before setAuthToken and applyNewToken. The tracker reads the old
                        // token and old refresh token from prefs, and those calls overwrite them.
                        AuthRefreshTracker.getInstance().trackRefreshEnd(authToken,refreshToken,1,2);
                        UserConfigPrefs.getInstance(context).setAuthToken(authToken);
                        RefreshTokenController.getInstance().applyNewToken(object, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Uses getErrorMessage and falls back to getErrorMsg when the first is null.
                    String errorMsg = result.getErrorMessage() == null ? result.getErrorMsg() : result.getErrorMessage();
                    reportRefreshInvalid(errorMsg);
                    AuthRefreshTracker.getInstance().trackRefreshEnd("","",0,2);
                }
            }
        };
        velmefenController.submitNetworkTask("Account",task);
    }

    public static RefreshTokenController getInstance() {
        if (instance == null) {
            instance = new RefreshTokenController();
        }
        return instance;
    }

    private void reportRefreshInvalid(String errorMsg) {
        try {
            // 刷新token失败，不用清除token和refreshToken
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("msg", StringUtils.isEmpty(errorMsg) ?  "request failed" : errorMsg);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/refresh_token_invalid", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the prefs written by saveTokens and the timestamp that fetchServerTimestamp just
     * stored; an empty refresh token ends the check with nothing to refresh.
     */
    private void checkRefreshNeeded(Context context) {
        PreferenceEditor pe = UserConfigPrefs.getInstance(context);
        String at = pe.getStr("expires_at", "");
        String rt = pe.getStr("refresh_token", "");
        long lr = pe.getLong("last_refresh", 0L);
        if(TextUtils.isEmpty(rt)){
            return;
        }
        // The sign is the uppercase hex MD5 of the refresh token with a constant suffix appended,
        // computed once for whichever branch refreshes.
        String str = rt + "YOUR_REFRESH_SIGN_SALT";
        String sign = DigestUtils.md5Hex(str).toUpperCase();
        // A zero last_refresh means no refresh time was saved, so a refresh is requested at once
        // without looking at expiry.
        if(lr == 0L){
           refreshToken(context,sign);
        }else{
            Long expiresAt = Long.valueOf(at);
            long ts = getStoredTimestamp(context);
            // optLong gives 0 when the server omitted timestamp; with no clock to compare against,
            // the check stops.
            if(ts == 0L){
                return;
            }
            // Past expiry the token is not refreshed; the user is told and sent to LoginActivity.
            if(ts > expiresAt){
                ToastUtils2.showToastSafe(context,DynamicLangController.getPluginString(R.string.account_RefreshTokenController_string_1));
                LoginActivity.enterActivity(context);
            }else{
                // true is passed as the fallback, selecting the fixed-interval rule below.
                boolean randomType = DoorStore.getStatus(context,"is_refresh_token_after_days",true);
                // Example for the 30-day rule: with last_refresh 1,000,000 a refresh needs a
                // timestamp of at least 3,592,000, which is 1,000,000 plus 2,592,000 seconds.
                if(randomType){
                    // 30天，单位为秒
                    if(ts >= (lr + 60L * 60 * 24 * 30)){
                        refreshToken(context,sign);
                    }
                }else{
                    // Otherwise refresh at the midpoint between last refresh and expiry: with
                    // last_refresh 1000 and expires_at 3000, a refresh happens once the timestamp
                    // reaches 2000.
                    if(ts >= (lr + expiresAt) / 2){
                        refreshToken(context,sign);
                    }
                }
            }
        }

    }

    /**
     * Returns the timestamp last saved by fetchServerTimestamp, with 0L passed as the default.
     */
    public long getStoredTimestamp(Context context) {
        AccountHelper helper = AccountHelper.getInstance(context);
        return helper.getLong("timestamp", 0L);
    }

    /**
     * Takes expires_at, refresh_token and current_at from a server response; current_at becomes
     * last_refresh, the start point for the next due-time check. Missing keys are stored as "" or
     * 0, and a 0 makes checkRefreshNeeded refresh on its next run.
     */
    public void saveTokens(JSONObject data, Context context) {
        String at = data.optString("expires_at");
        String rt = data.optString("refresh_token");
        long lr = data.optLong("current_at");
        PreferenceEditor pe = UserConfigPrefs.getInstance(context);
        pe.putStr("expires_at", at);
        pe.putStr("refresh_token", rt);
        pe.putLong("last_refresh",lr);
    }

    /**
     * Entry point that does nothing offline or when not logged in; otherwise it starts the
     * timestamp fetch, whose callback runs the due-time check.
     */
    public void refreshIfNeeded(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!UserController.getInstance().isLoggedIn(context)) {
            return;
        }
        fetchServerTimestamp(context, new VoidCallback() {
            @Override
            public void call() {
                checkRefreshNeeded(context);
            }
        });
    }

    /**
     * 获取服务器时间戳
     * @param context
     * @param voidCallback
     */
    public void fetchServerTimestamp(Context context, VoidCallback voidCallback) {
        // The callback runs on the network task and only after a successful response that parses;
        // on any failure it is not called, so no refresh check happens.
        VelmefenController velmefenController = new VelmefenController();
        NetworkRunnable task = new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = AccountManager.getInstance().fetchVelmefenConfig(context);
                if (AccountHttpManager.isSuccess(result)) {
                    String json = AccountHttpManager.getData(result);
                    try {
                        JSONObject object = new JSONObject(json);
                        long timestamp = object.optLong("timestamp");
                        AccountHelper helper = AccountHelper.getInstance(context);
                        helper.putLong("timestamp", timestamp);
                        if (voidCallback != null) {
                            voidCallback.call();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        velmefenController.submitNetworkTask("Account",task);
    }


    /**
     * Saves the expiry fields, then calls UnionLoginController.save, and posts the "refreshToken"
     * event last, so listeners find the new values already saved.
     */
    public void applyNewToken(JSONObject data, Context context) {
        saveTokens(data, context);
        UnionLoginController.getInstance().save(context);
        EventBus.getDefault().post(new StringEvent("refreshToken"));
    }
}
