package com.oblatia.dilutions;

/**
 * Another name of the app's router: the one Router.
 */
public class DilutionsRouter {

    public static Router getInstance() {
        return Router.getInstance();
    }
}
