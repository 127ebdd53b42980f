/*
 * Login callback attached in IdentityViewController.handleModeClick. On success it finishes the
 * controller's activity, ignoring the behavior code and the result map.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.oblatia.app.common.model.ModelCallback;

import java.util.HashMap;

class LoginFinishListener extends ModelCallback {
    final IdentityViewController controller;

    LoginFinishListener(IdentityViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(int behavior, HashMap objects) {
        controller.activity.finish();
    }
}
