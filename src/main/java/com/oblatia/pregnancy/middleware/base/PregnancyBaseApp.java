package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

/**
 * Application context of the pregnancy middleware, set by PregnancyBaseModuleInit.
 */
public class PregnancyBaseApp {

    public static Context context;

    public static Context getContext() {
        return context;
    }
}
