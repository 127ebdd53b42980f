/*
 * Broadcast receiver that re-reads connectivity with NetworkUtils whenever it fires, logs it, and
 * pushes the three values into the NetworkState singleton so that its cached getters reflect the
 * change.
 */
package com.oblatia.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 网络监测广播，可获取当前网络状态
 */
public class QuavolixNetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "QuavolixNetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean networkStatus = NetworkUtils.isNetworkConnected(context);
        boolean isWifi = NetworkUtils.isWifi(context);
        int type = NetworkUtils.getNetworkType(context);
        Logger2.debug(TAG, "network is change.is wifi = " + isWifi + ", networkStatus=" + networkStatus
                + ",type=" + type);

        // All three caches are overwritten together, so none of them keeps a value from before
        // this broadcast.
        NetworkState.getInstance().setWifi(isWifi);
        NetworkState.getInstance().setNetworkConnected(networkStatus);
        NetworkState.getInstance().setNetworkType(type);
    }
}
