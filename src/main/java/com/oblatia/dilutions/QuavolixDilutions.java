package com.oblatia.dilutions;

/**
 * Another name of the app's router: the one Router.
 */
public class QuavolixDilutions {

    public static Router getIQuavolixDilutions() {
        return Router.getInstance();
    }
}
