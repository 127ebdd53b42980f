/*
 * Turns the SSO login outcome into button state on LoginGuideActivity: failure re-enables the
 * login button disabled before the attempt, and success changes nothing.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.account.sso.SsoController;

class SsoLoginCallback implements SsoController.LoginCallback {
    final LoginGuideActivity activity;

    SsoLoginCallback(LoginGuideActivity context) {
        this.activity = context;
    }

    @Override
    public void onFailure() {
        activity.loginButton.setEnabled(true);
    }

    @Override
    public void onSuccess() {
    }
}
