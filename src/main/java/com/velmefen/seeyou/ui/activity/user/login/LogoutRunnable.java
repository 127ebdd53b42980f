package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;

import com.velmefen.seeyou.ui.application.http_interceptor.LogoutManager;
import com.oblatia.framework.common.UIAction;

/**
 * Carried by the login intent that the HTTP layer opens when the server ends the session: fired
 * before that screen opens, it logs the user out so that no stale account data stays.
 */
public class LogoutRunnable implements UIAction {

    @Override
    public void fire(Context context, Object data) {
        LogoutManager.Companion.getInstance().logout(null);
    }
}
