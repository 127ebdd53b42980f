package com.oblatia.sdk.core;

import android.content.Context;

/**
 * Network state in the forms some callers ask for, from {@link NetworkUtils}.
 */
public class NetWorkStatusUtils extends NetworkUtils {

    public static boolean isNoNetwork(Context context) {
        return !isNetworkAvailable(context);
    }

    /** The access network as a getNetworkType code. */
    public static int getApnType(Context context) {
        return getApn(context);
    }
}
