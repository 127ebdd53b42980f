/*
 * Receives the SsoController result for a LoginTestDFragment login; only onFailure acts, turning
 * the fragment's login button back on for a retry.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.account.sso.SsoController;

class LoginTestDSsoLoginCallback implements SsoController.LoginCallback {
    final LoginTestDFragment fragment;

    LoginTestDSsoLoginCallback(LoginTestDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {
        fragment.loginButton.setEnabled(true);
    }
}
