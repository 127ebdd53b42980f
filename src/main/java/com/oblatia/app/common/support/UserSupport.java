package com.oblatia.app.common.support;

/**
 * The user side of the app's support (ids, tokens, identity): the one AnnaSupport of the app.
 */
public class UserSupport {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
