/*
 * Wraps Facebook login behind the shared third-party login contract. The constructor starts SDK
 * initialization; once that finishes on the main thread, it registers a callback that records the
 * access token and reports success, cancel or error to the current listener. login either reuses
 * an unexpired cached token or opens the Facebook login flow, and that flow's result must be
 * forwarded through onActivityResult. getAccountInfo then turns the token into an ItemInfo by
 * querying the Graph me endpoint. Failures are sent as login_failed analytics events.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import app.AppContextHolder;
import callback.ResultCallback;
import model.info.ItemInfo;

public class FacebookLoginManager extends ThirdPartyLoginManager {
    private final static String TAG = "FacebookLoginManager";
    /**
     * Created only after SDK initialization completes, so it stays null until then and
     * onActivityResult forwards nothing before that point.
     */
    private CallbackManager callbackManager;
    /**
     * Set by login once the SDK is ready. The registered Facebook callback reads it, so results go
     * to the most recent caller.
     */
    private ThirdLoginListener loginListener;
    /**
     * Token from the last successful login or cache reuse, cleared on cancel or error.
     * getAccountInfo falls back to it when the SDK has no current token.
     */
    private AccessToken accessToken;

    public FacebookLoginManager() {
        init();
    }

    /**
     * Sends a /login_failed analytics event tagged with type facebook and the given message.
     */
    private void reportLoginFailed(String message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("type", "facebook");
        GaIntlController.INSTANCE.onEvent("/login_failed", map);
    }

    /**
     * Runs once from the constructor. Registration happens asynchronously, so a login result that
     * arrives before SDK initialization finishes finds no callback manager to receive it.
     */
    private void init() {
        Logger2.info(TAG, "==>init");
        initSdk(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // 创建回调管理者
                try {
                    // Any exception while creating or registering is only printed, leaving
                    // callbackManager null and login results unhandled.
                    callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    Logger2.info(TAG, "==>onSuccess");
                                    // 5 is the same value getAccountInfo stores in ItemInfo.count
                                    // for Facebook; the Google manager uses 3.
                                    accessToken = loginResult.getAccessToken();
                                    if (loginListener != null) {
                                        loginListener.onComplete(5);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Dropping the token here means getAccountInfo cannot fall
                                    // back to a token kept from an earlier success.
                                    accessToken = null;
                                    Logger2.error(TAG, "==>onCancel");
                                    if (loginListener != null) {
                                        loginListener.onCancle();
                                    }
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    // On error the listener, the log and the analytics event all
                                    // get the exception message, or an empty string when the
                                    // exception is null.
                                    accessToken = null;
                                    Logger2.error(TAG, "==>onError :" +
                                            (exception != null ? exception.getMessage() : ""));
                                    if (loginListener != null) {
                                        loginListener.onError(exception != null ? exception.getMessage() : "");
                                    }
                                    reportLoginFailed(exception != null ? exception.getMessage() : "");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Logger2.info(TAG, "==>init end");
    }

    /**
     * Calls sdkInitialize on every use and, from the SDK's initialized hook, posts
     * callback.onResult(true) to the main looper, so callers continue on the main thread.
     */
    private void initSdk(final ResultCallback callback) {
        try {
            FacebookSdk.sdkInitialize(AppContextHolder.getContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity, ThirdLoginListener listener) {
        // The listener is stored and onStart is fired only after the SDK is ready, so nothing
        // happens if initialization never completes.
        super.login(activity, listener);
        initSdk(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loginListener = listener;
                Logger2.info(TAG, "==>login");
                if (listener != null) {
                    listener.onStart();
                }
                AccessToken oldAccessToken = AccessToken.getCurrentAccessToken();
                // A cached token that has not expired skips the Facebook dialog and completes at
                // once. Otherwise the login flow starts, and it finishes later through the
                // registered callback after onActivityResult forwards the result.
                if (oldAccessToken != null && !oldAccessToken.isExpired()) {
                    Logger2.info(TAG, "==>本地token未过期，跳过登录");
                    accessToken = oldAccessToken;
                    if (loginListener != null) {
                        loginListener.onComplete(5);
                    }
                } else {
                    Logger2.info(TAG, "==>初次登录或者已过期，直接login");
                    //第一次或者已过期
                    LoginManager.getInstance().logInWithReadPermissions(activity,
                            Arrays.asList("public_profile"));
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Log-out also waits for SDK initialization, so it runs asynchronously after this method
        // returns.
        super.logout(activity);
        Logger2.info(TAG, "==>logout");
        initSdk(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                LoginManager.getInstance().logOut();
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Logger2.info(TAG, "==>onActivityResult");
        // Must be called from the host activity's onActivityResult, or the Facebook callback never
        // fires. Skipped while the callback manager is not yet created.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void getAccountInfo(Context context, final ResultCallback callback) {
        super.getAccountInfo(context, callback);
        Logger2.info(TAG, "getAccountInfo ");
        // Prefers the SDK's current token, then the one saved by the login callback. If both are
        // null, or the chosen one has expired, the callback gets null.
        AccessToken oldAccessToken = AccessToken.getCurrentAccessToken();
        if (oldAccessToken == null) {
            Logger2.error(TAG, "getAccountInfo getCurrentAccessToken Token为空");
            // 当前token为空时使用登录回调保存的token
            if (accessToken != null) {
                Logger2.error(TAG, "getAccountInfo getCurrentAccessToken Token为空，使用代替token:" + accessToken);
                oldAccessToken = accessToken;
            }
        }
        if (oldAccessToken == null) {
            Logger2.error(TAG, "getAccountInfo Token依然为空");
            // The failure event is only sent when a callback is supplied.
            if (callback != null) {
                callback.onResult(null);
                reportLoginFailed("getAccountInfo Token依然为空");
            }
            return;
        }
        if (oldAccessToken.isExpired()) {
            Logger2.error(TAG, "getAccountInfo Token过期了");
            if (callback != null) {
                callback.onResult(null);
                reportLoginFailed("getAccountInfo Token过期了");
            }
            return;
        }
        Logger2.info(TAG, "getAccountInfo GraphRequest");
        final AccessToken token = oldAccessToken;
        // The request callback keeps the final copy in token, so id_token matches the token the
        // request used.
        GraphRequest request = GraphRequest.newMeRequest(oldAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Logger2.info(TAG, "getAccountInfo GraphRequest onCompleted");
                        ItemInfo result = new ItemInfo();
                        try {
                            JSONObject json = new JSONObject();
                            // Every string goes through "" + optString, so missing fields become
                            // empty strings. A null response object throws here and the catch
                            // leaves result unfilled.
                            json.put("account", "" + object.optString("id"));

                            json.put("mac_address",
                                    DisplayUtils.getMacAddress(AppContextHolder.getContext()));
                            json.put("androidid",
                                    DisplayUtils.getAndroidId(AppContextHolder.getContext()));


                            json.put("platform", "facebook");

                            JSONObject account_info = new JSONObject();
                            account_info.put("name", "" + object.optString("name"));
                            account_info.put("first_name", "" + object.optString("first_name"));
                            account_info.put("last_name", "" + object.optString("last_name"));
                            account_info.put("email", "" + object.optString("email"));
                            String urlpic = "";
                            // The avatar sits at picture.data.url. For example,
                            // {picture:{data:{url:U}}} puts U as picture in account_info and as
                            // the summary; an empty URL is omitted.
                            if (object.has("picture")) {
                                JSONObject picture = object.optJSONObject("picture");
                                if (picture.has("data")) {
                                    JSONObject data = picture.optJSONObject("data");
                                    urlpic = data.optString("url");
                                    if (!StringUtils.isEmpty(urlpic)) {
                                        account_info.put("picture", urlpic);
                                    }
                                }
                            }
                            json.put("account_info", account_info);
                            json.put("id_token", "" + token.getToken());

                            // Fields are assigned only after the JSON is complete, so on a parse
                            // error the callback still receives a non-null ItemInfo, but with url,
                            // count and title never set.
                            result.url = json.toString();
                            result.count = 5;
                            result.title = "" + object.optString("name");
                            if (!StringUtils.isEmpty(urlpic)) {
                                result.summary = urlpic;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportLoginFailed("getAccountInfo onCompleted解析错误");
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // These are the fields read in onCompleted; any that come back absent end up as empty
        // strings.
        parameters.putString("fields", "id,name,picture,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
