package com.oblatia.app.common.support;

/**
 * The account side of the app's support (user ids, identity): the one AnnaSupport of the app.
 */
public class AccountSupport {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
