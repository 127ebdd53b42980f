package com.quavolix.chartview.util;

/**
 * Turns the chart module's string resource ids into text through the provider the app sets, so
 * the tips follow the app's language setting.
 */
public class HomeTipHelper {
    private static volatile HomeTipHelper sInstance;

    private StringProvider stringProvider;

    /** Gives the text for a string resource id. */
    public interface StringProvider {
        String getString(int resId);
    }

    public static HomeTipHelper getInstance() {
        if (sInstance == null) {
            synchronized (HomeTipHelper.class) {
                if (sInstance == null) {
                    sInstance = new HomeTipHelper();
                }
            }
        }
        return sInstance;
    }

    public void setStringProvider(StringProvider provider) {
        this.stringProvider = provider;
    }

    /** The provider's text for resId, or "" while no provider is set. */
    public String getString(int resId) {
        StringProvider provider = stringProvider;
        return provider == null ? "" : provider.getString(resId);
    }
}
