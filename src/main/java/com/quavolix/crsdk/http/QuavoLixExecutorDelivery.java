package com.quavolix.crsdk.http;

import android.os.Handler;

/**
 * Delivers every result on the handler's thread (the main thread for NetManager) through the
 * callback's onSuccess; the callback reads the response's code to tell success from failure.
 */
public class QuavoLixExecutorDelivery implements QuavoLixDelivery {

    private final Handler mHandler;

    public QuavoLixExecutorDelivery(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public <T> void postResponse(final NetCallBack<T> callBack, final Response<T> response) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(response);
            }
        });
    }
}
