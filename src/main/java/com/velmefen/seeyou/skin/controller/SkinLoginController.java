package com.velmefen.seeyou.skin.controller;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.summer.ISkinMarketStub;

/**
 * The skin market's login check: asks the app (through the SkinMarketStub protocol) whether a
 * user is logged in; when not, the app shows message and leads to the login screen.
 */
public class SkinLoginController {

    private static final SkinLoginController INSTANCE = new SkinLoginController();

    public static SkinLoginController getInstance() {
        return INSTANCE;
    }

    /** True when a user is logged in. */
    public boolean checkLogin(Context context, String message) {
        return ProtocolInterpreter.getDefault().create(ISkinMarketStub.class).checkLogin(context, message);
    }
}
