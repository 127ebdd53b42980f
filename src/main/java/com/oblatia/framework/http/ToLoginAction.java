package com.oblatia.framework.http;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.common.UIAction;

/**
 * Opens the login screen that the app registered in HttpErrorInterceptor's action intents, e.g.
 * when the server says the token has expired.
 */
public class ToLoginAction implements UIAction {

    @Override
    public void fire(Context context, Object data) {
        openRegistered(context, ToLoginAction.class);
    }

    /**
     * Starts a copy of the intent registered under type. Nothing happens when none is registered.
     */
    static void openRegistered(Context context, Class<?> type) {
        Object registered = HttpErrorInterceptor.getActionIntents().get(type);
        if (context == null || !(registered instanceof Intent)) {
            return;
        }
        Intent intent = new Intent((Intent) registered);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
