package com.oblatia.app.common.support;

/**
 * The services the app registers for its modules.
 */
public class UtilSupport {

    /** The current user's saved values; null until the app has registered its services. */
    public static ILocalUtilSaver getUtilSaver() {
        return ServiceRegistry.getService(ILocalUtilSaver.class);
    }
}
