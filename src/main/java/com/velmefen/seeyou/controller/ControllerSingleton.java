/*
 * Holds one lazily created shared instance with no state; getInstance is synchronized, so
 * concurrent first calls still create only one.
 */
package com.velmefen.seeyou.controller;

public class ControllerSingleton {
    private static ControllerSingleton instance;


    private ControllerSingleton() {
    }

    private void clear() {
    }

    public static synchronized ControllerSingleton getInstance() {
        if (instance == null) {
            instance = new ControllerSingleton();
        }
        return instance;
    }


}
