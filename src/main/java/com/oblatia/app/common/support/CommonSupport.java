package com.oblatia.app.common.support;

/**
 * The app's common support (user, identity, pregnancy dates): the one AnnaSupport of the app.
 */
public class CommonSupport {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
