/*
 * Result hook for socket requests, with a timeout of 1000*20 = 20,000 unless a positive value is
 * given; onResult does nothing unless overridden.
 */
package com.oblatia.socketsdk;

public class SocketResultCallback {
    public long timeout = 1000*20;// 默认20秒
    public SocketResultCallback() {
    }

    public SocketResultCallback(long timeout) {
        if(timeout > 0){
            this.timeout = timeout;
        }
    }

    public void onResult(int platformEvent, int platformOptResult, int ptl, String message, String messageD){
    }
}
