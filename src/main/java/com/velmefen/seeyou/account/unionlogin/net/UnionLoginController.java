/*
 * Provides a deprecated entry point for third-party union login: a lazily created shared
 * controller bound to the application context. Its startUnionLogin launches a new UnionLoginTask
 * on the thread pool for each call.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.app.Activity;
import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.oblatia.framework.ui.base.VelmefenController;

/**
 * 第三方联合登录
 *
 */
@Deprecated
public class UnionLoginController extends VelmefenController {


    private static UnionLoginController instance = null;

    private Context context;

    public UnionLoginController(Context context) {
        this.context = context;
    }

    public static UnionLoginController getInstance() {
        // The first call creates it from AppContextHolder's context; later calls return that same
        // object.
        if (instance == null) {
            instance = new UnionLoginController(AppContextHolder.getContext());
        }
        return instance;
    }


    /**
     * 发起联合登录
     */
    @Deprecated
    public void startUnionLogin(Activity activity, UnionLoginBean userInfo) {
        UnionLoginTask unionLoginTask = new UnionLoginTask(activity, userInfo);
        unionLoginTask.executeInPool(new Void[0]);
    }

}
