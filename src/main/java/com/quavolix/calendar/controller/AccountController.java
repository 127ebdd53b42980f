package com.quavolix.calendar.controller;

import android.content.Context;

import db.LoginStatusUtil;

/**
 * The signed-in account as the calendar screens see it: whether a user is logged in and the
 * nickname to greet her with.
 */
public class AccountController {

    private static AccountController instance;

    public static AccountController getInstance() {
        if (instance == null) {
            instance = new AccountController();
        }
        return instance;
    }

    public boolean isLogin(Context context) {
        return LoginStatusUtil.isLogin(context);
    }

    /** The user's nickname in the community, as UserInfoHelper reads it. */
    public String getNickName() {
        return UserInfoHelper.getInstance().getUserCircleNickName2();
    }
}
