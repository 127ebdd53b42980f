/*
 * Turns the current login state into a numeric login-way code and posts A/B custom events carrying
 * that code through an ILoginCallback from ProtocolInterpreter. The static enabled flag controls
 * whether the post methods send anything.
 */
package com.velmefen.seeyou.account.utils;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.summer.ProtocolInterpreter;

import app.AppContextHolder;

import java.util.HashMap;

public class LoginWayStats {
    //登录方式
    public static final String KEY_LOGIN_WAY = "loginWay";
    //qq登录
    public static final int LOGIN_WAY_QQ = 1;
    //新浪登录
    public static final int LOGIN_WAY_SINA = 2;
    //邮箱登录
    public static final int LOGIN_WAY_EMAIL = 3;
    //普通手机号登录
    public static final int LOGIN_WAY_PHONE = 4;
    //wechat登录
    public static final int LOGIN_WAY_WECHAT = 5;
    //未登录状态
    public static final int LOGIN_WAY_PENDING = 9;
    //一键登录
    public static final int LOGIN_WAY_PHONE_VERIFIED = 10;

    //检查登录
    public static final String EVENT_CHECK_LOGIN = "check_login";
    //登录成功
    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    //登出
    public static final String EVENT_SIGN_OUT = "sign_out";

    /**
     * Public and mutable; setting it to false makes postCheckLogin and postLoginSuccess return
     * without sending.
     */
    public static boolean enabled = true;

    /**
     * Returns 9 only when the user is logged out and the session has expired. A logged-out user
     * with an unexpired session gets -1, and so does a logged-in user whose login type is null or
     * unrecognised.
     */
    public static int getLoginWay() {
        if (!UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
            if (UserController.getInstance().isSessionExpired(AppContextHolder.getContext())) {
                return LOGIN_WAY_PENDING;
            }
        } else {
            AccountHelper accountHelper = AccountHelper.getInstance(AppContextHolder.getContext());
            String userLoginType = accountHelper.getUserLoginType();
            if (userLoginType != null) {
                if (userLoginType.equals("qq")) {
                    return LOGIN_WAY_QQ;
                } else if (userLoginType.equals("sina")) {
                    return LOGIN_WAY_SINA;
                } else if (userLoginType.equals("email")) {
                    return LOGIN_WAY_EMAIL;
                } else if (userLoginType.equals("phone")) {
                    // A "phone" login is split by AccountHelper.isSimLogin: it returns 10 when
                    // true and 4 when false.
                    return accountHelper.isSimLogin() ? LOGIN_WAY_PHONE_VERIFIED : LOGIN_WAY_PHONE;
                } else if (userLoginType.equals("wechat")) {
                    return LOGIN_WAY_WECHAT;
                }
            }
        }

        return -1;
    }

    public static void postCheckLogin(int loginWay) {
        if (!enabled) return;
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(KEY_LOGIN_WAY, loginWay);
        ProtocolInterpreter.getDefault().create(ILoginCallback.class).postABTestCustomEvent(EVENT_CHECK_LOGIN, properties);
    }

    public static void postLoginSuccess() {
        if (!enabled) return;
        HashMap<String, Object> properties = new HashMap<>();
        // The code is computed when this method is called, so it must run after the login type has
        // been stored, or it reports -1.
        properties.put(KEY_LOGIN_WAY, LoginWayStats.getLoginWay());
        ProtocolInterpreter.getDefault().create(ILoginCallback.class).postABTestCustomEvent(EVENT_LOGIN_SUCCESS, properties);
    }

    public static void postSignOut() {
    }
}
