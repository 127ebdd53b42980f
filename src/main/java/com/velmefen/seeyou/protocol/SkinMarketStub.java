/*
 * Serves the SkinMarketStub protocol with a login check and a user id taken from UserController's
 * getLatestTimestamp with the given context.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.summer.Protocol;

/**
 * 系统接口->皮肤功能模块注册
 */
@Protocol("SkinMarketStub")
public class SkinMarketStub {

    public void toUCoinDetailActivity() {
    }

    /**
     * 是否登陆
     */
    public boolean checkLogin(Context context, String toastMsg) {
        // AccountController's result is returned as is; context and toastMsg go to it for its
        // redirect.
        return AccountController.getInstance().checkLoginOrRedirect(context, toastMsg);
    }

    public long getUserId(Context context) {
        return UserController.getInstance().getLatestTimestamp(context);
    }

}
