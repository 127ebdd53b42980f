package com.oblatia.framework.common;

/**
 * Switches of the request bodies the follow requests send.
 */
public final class AppConfig {

    private static volatile boolean rawParams = true;

    private AppConfig() {
    }

    /**
     * True: a signed value goes out as the bare body, as the follow action sends its user id.
     * False: it is wrapped in a JSON object.
     */
    public static boolean useRawParams() {
        return rawParams;
    }

    public static void setUseRawParams(boolean useRaw) {
        rawParams = useRaw;
    }
}
