package com.oblatia.framework.http;

import android.content.Context;

import com.oblatia.framework.common.UIAction;

/**
 * Opens the phone-binding screen that the app registered in HttpErrorInterceptor's action intents.
 */
public class ToBindAction implements UIAction {

    @Override
    public void fire(Context context, Object data) {
        ToLoginAction.openRegistered(context, ToBindAction.class);
    }
}
