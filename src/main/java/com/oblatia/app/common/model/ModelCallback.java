package com.oblatia.app.common.model;

import java.util.HashMap;

/**
 * An ActionCallback split by result: code 0 goes to onSuccess, any other code to onFail.
 */
public class ModelCallback implements ActionCallback {
    public static final int RESULT_SUCCESS = 0;

    @Override
    public void onResult(int actionType, HashMap obj) {
        if (actionType == RESULT_SUCCESS) {
            onSuccess(actionType, obj);
        } else {
            onFail(actionType, obj);
        }
    }

    public void onSuccess(int behavior, HashMap objects) {
    }

    public void onFail(int behavior, HashMap objects) {
    }
}
