package com.oblatia.app.common.support;

/**
 * The platform side of the app's support (platform app id): the one AnnaSupport of the app.
 */
public class PlatformSupport {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}
