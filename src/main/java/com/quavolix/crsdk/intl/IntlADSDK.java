/*
 * Gives the app one lazily created instance, which holds a single IntlADManager reached through
 * getIntlADManager.
 */
package com.quavolix.crsdk.intl;

/**
 * Entry of the international ad layer.
 */
public class IntlADSDK {
    private static volatile IntlADSDK instance;
    private final IntlADManager intlADManager = new IntlADManager();

    public static IntlADSDK getInstance() {
        if (instance == null) {
            synchronized (IntlADSDK.class) {
                // Rechecked under the lock so threads racing past the first check create just one
                // instance.
                if (instance == null) {
                    instance = new IntlADSDK();
                }
            }
        }
        return instance;
    }

    public IntlADManager getIntlADManager() {
        return intlADManager;
    }
}
