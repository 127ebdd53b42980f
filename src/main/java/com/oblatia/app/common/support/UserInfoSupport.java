package com.oblatia.app.common.support;

/**
 * The user-info side of the app's support (circle nickname): the one AnnaSupport of the app.
 */
public class UserInfoSupport {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
