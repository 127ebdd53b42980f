/*
 * Callback base with empty default methods, so subclasses such as SocketManagerHelper override
 * only the events they need: errors, state changes, messages and disconnects.
 */
package com.oblatia.socketsdk;

public abstract class SocketReceiverListener {
    private static final String TAG = "MYPUSH-SocketReceiverListener";

    public void onError(int what, String errorInfo, String errorType) {
    }

    public void onConnectStateChanged(int connectState) {
    }

    public void onMessageReceived(int cmd, String sn, byte[] msg) {
    }

    public void onDisconnected(int errno, String errmsg) {
    }

}
