/*
 * Login callback used by the forget-password link. On a login result it clears the saved password
 * and closes the PasswordActivity held by its listener.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import java.util.HashMap;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;

class ForgetPasswordLoginCallback extends com.oblatia.app.common.model.LoginListener{
    final ForgetPasswordListener forgetListener;

    ForgetPasswordLoginCallback(ForgetPasswordListener forgetPasswordListener) {
        super();
        forgetListener = forgetPasswordListener;
    }

    @Override
    public void onLoginResult(int retcode, HashMap hashMap) {
        // Neither retcode nor hashMap is read, so every result takes this same path.
        DataSaverPrefs.getInstance(forgetListener.activity.getApplicationContext()).setPassword("");
        forgetListener.activity.finish();
    }
}
