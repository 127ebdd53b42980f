package com.oblatia.app.common.model;

import java.util.HashMap;

/**
 * Told when the login screen closes: the login result code (0 is success) and its data.
 */
public abstract class LoginListener implements ActionCallback {

    @Override
    public void onResult(int actionType, HashMap obj) {
        onLoginResult(actionType, obj);
    }

    public abstract void onLoginResult(int requestCode, HashMap obj);
}
