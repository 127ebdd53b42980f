package com.oblatia.app.common.model;

import java.util.HashMap;

/**
 * A login result: success with its code and data, or cancel for every other outcome.
 */
public abstract class LoginResultCallback extends ModelCallback {

    @Override
    public void onFail(int behavior, HashMap objects) {
        onCancel();
    }

    @Override
    public abstract void onSuccess(int code, HashMap data);

    public abstract void onCancel();
}
