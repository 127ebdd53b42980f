/*
 * Caches connectivity facts: whether a network is connected, whether it is Wi-Fi, and the network
 * type as NetworkUtils reports it. Each getter queries NetworkUtils only while its field is still
 * UNKNOWN. After that it returns the stored value until QuavolixNetworkReceiver overwrites it
 * through the package-private setters.
 */
package com.oblatia.framework.network;

import app.AppContextHolder;

import com.oblatia.sdk.core.NetworkUtils;

public class NetworkState {

    /**
     * Sentinel meaning "not read yet". The boolean caches store TRUE_VALUE or FALSE_VALUE, so -1
     * can never be mistaken for an answer.
     */
    private static final int UNKNOWN = -1;
    private static final int TRUE_VALUE = 1;
    private static final int FALSE_VALUE = 0;

    private int wifiCache = UNKNOWN;
    private int networkCache = UNKNOWN;
    private int typeCache = UNKNOWN;

    static class InstanceHolder {
        public static NetworkState INSTANCE = new NetworkState();
    }

    public static NetworkState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getNetworkType() {
        if (typeCache == UNKNOWN) {
            // A type that NetworkUtils returns as -1 is indistinguishable from UNKNOWN, so the
            // next call queries again.
            typeCache = NetworkUtils.getNetworkType(AppContextHolder.getContext());
        }
        return typeCache;
    }

    public boolean isNetworkConnected() {
        if (networkCache == UNKNOWN) {
            networkCache = NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) ? TRUE_VALUE : FALSE_VALUE;
            return networkCache == TRUE_VALUE;
        }
        return networkCache == TRUE_VALUE;
    }

    public boolean isWifi() {
        if (wifiCache == UNKNOWN) {
            wifiCache = NetworkUtils.isWifi(AppContextHolder.getContext()) ? TRUE_VALUE : FALSE_VALUE;
            return wifiCache == TRUE_VALUE;
        }
        return wifiCache == TRUE_VALUE;
    }

    /**
     * Called only from the broadcast receiver in this package. It replaces the cached value so
     * later getters skip the NetworkUtils lookup.
     */
    void setNetworkConnected(boolean networkConnected) {
        networkCache = networkConnected ? TRUE_VALUE : FALSE_VALUE;
    }

    void setWifi(boolean wifi) {
        wifiCache = wifi ? TRUE_VALUE : FALSE_VALUE;
    }

    void setNetworkType(int type) {
        typeCache = type;
    }

}
