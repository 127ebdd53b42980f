package com.oblatia.app.common.support;

/**
 * The one {@link AnnaSupportClient} of the app.
 */
public class AnnaSupport extends AnnaSupportClient {
    private static final AnnaSupport INSTANCE = new AnnaSupport();

    public static AnnaSupport getInstance() {
        return INSTANCE;
    }

    public static AnnaSupport getSupport() {
        return INSTANCE;
    }

    /** Makes the instance. */
    public static AnnaSupport init() {
        return INSTANCE;
    }
}
