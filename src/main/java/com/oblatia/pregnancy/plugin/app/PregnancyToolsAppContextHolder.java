package com.oblatia.pregnancy.plugin.app;

import android.app.Application;

/**
 * The pregnancy tools module's application, handed over by initModule from the app's onCreate.
 */
public class PregnancyToolsAppContextHolder {

    private static Application application;

    public static void initModule(Application application) {
        PregnancyToolsAppContextHolder.application = application;
    }
}
