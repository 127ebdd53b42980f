package com.oblatia.app.common.support;

/**
 * The identity side of the app's support: the one AnnaSupport of the app.
 */
public class UserIdentifySupport {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
