package com.oblatia.pregnancy.plugin.app;

import android.app.Application;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseModuleInit;
import com.oblatia.usopp.Usopp;

/**
 * The pregnancy tools module's application, handed over by initModule from the app's onCreate.
 */
public class PregnancyToolsAppContextHolder {

    private static Application application;

    /**
     * Also registers the pregnancy middleware's module hooks: the app starts no usopp registry of its own
     * (usopp is off), so its application hook, which hands the middleware its context, runs from here.
     */
    public static void initModule(Application application) {
        PregnancyToolsAppContextHolder.application = application;
        Usopp.getInstance().register(new PregnancyBaseModuleInit());
    }
}
