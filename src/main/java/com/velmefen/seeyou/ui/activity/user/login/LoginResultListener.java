/*
 * Callback for the one-key login started in LoginTestDAFragment; on failure it re-enables that
 * fragment's login button and closes the progress dialog opened before the attempt.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.velmefen.seeyou.account.sso.SsoController;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

class LoginResultListener implements SsoController.LoginCallback {
    final LoginTestDAFragment fragment;

    LoginResultListener(LoginTestDAFragment loginTestDAFragment) {
        fragment = loginTestDAFragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        fragment.loginButton.setEnabled(true);
        DialogManager.dismissDialog(fragment.getActivity());
    }
}
