package com.oblatia.app.common.model;

import android.app.Activity;

import java.util.HashMap;

/**
 * Told how a login flow ended: success, a different user than before, failure; then always
 * onResult with the code (0 success, 1 user changed, 2 failure) and extra data.
 */
public interface LoginCallback {
    void onSuccess(Activity activity);

    void onUserChanged(Activity activity, String oldUserId);

    void onFailure();

    void onResult(int code, HashMap extra);
}
