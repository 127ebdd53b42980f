package com.quavolix.crsdk.intl;

import com.quavolix.crsdk.intl.openscreen.IntlOpenScreenAdManager;

/**
 * Holds the managers of the international ad layer.
 */
public class IntlADManager {
    private final IntlOpenScreenAdManager intlOpenScreenAdManager = new IntlOpenScreenAdManager();

    public IntlOpenScreenAdManager getIntlOpenScreenAdManager() {
        return intlOpenScreenAdManager;
    }
}
