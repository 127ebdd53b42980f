package com.oblatia.app.common.support;

/**
 * The app's support as the application sets it up (context, identity, platform): the one
 * AnnaSupport of the app.
 */
public class SupportManager {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
