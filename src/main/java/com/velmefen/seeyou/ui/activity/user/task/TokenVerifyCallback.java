/*
 * Finishes the email login once deleteApply succeeds, passing a non-empty String result with the
 * stored DNA task to IntlLoginEmailTask.finishLogin. Non-String or empty results, and onError,
 * take no action.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import com.oblatia.sdk.core.StringUtils;

import netcallback.ResultListener;

class TokenVerifyCallback implements ResultListener {
    final LoginEmailVerifyCallback parent;

    TokenVerifyCallback(LoginEmailVerifyCallback parent){
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        if(result instanceof String){
            String data = (String) result;
            if (!StringUtils.isEmpty(data)) {
                parent.outer.finishLogin(data, parent.dnaTask);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
