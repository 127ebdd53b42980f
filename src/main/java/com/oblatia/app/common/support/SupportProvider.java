package com.oblatia.app.common.support;

/**
 * Hands out the app's support objects.
 */
public class SupportProvider {
    private static final PregnancySupport pregnancySupport = new PregnancySupport();

    public static PregnancySupport getPregnancySupport() {
        return pregnancySupport;
    }
}
