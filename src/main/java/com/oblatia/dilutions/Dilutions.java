package com.oblatia.dilutions;

/**
 * Another name of the app's router: the one Router.
 */
public class Dilutions {

    public static Router getInstance() {
        return Router.getInstance();
    }
}
