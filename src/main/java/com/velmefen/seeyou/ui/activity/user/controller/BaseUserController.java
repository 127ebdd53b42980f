/*
 * Captures the application context at construction for subclasses and reads the login time through
 * UserController.getLatestTimestamp.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import app.AppContextHolder;

public class BaseUserController {
    protected Context context;

    public BaseUserController() {
        context = AppContextHolder.getContext();
    }

    public long getLoginTime() {
        return UserController.getInstance().getLatestTimestamp(context);
    }
}
