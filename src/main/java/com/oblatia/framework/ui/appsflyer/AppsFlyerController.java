package com.oblatia.framework.ui.appsflyer;

import android.app.Application;

import callback.ResultCallback;

/**
 * Stand-in for starting the AppsFlyer attribution SDK: no SDK starts; the callback is answered
 * at once, as after a start.
 */
public class AppsFlyerController {

    private static final AppsFlyerController INSTANCE = new AppsFlyerController();

    public static AppsFlyerController getInstance() {
        return INSTANCE;
    }

    public void init3(Application application, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
