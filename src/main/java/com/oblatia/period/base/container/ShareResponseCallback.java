/*
 * Network callback that, on success or on failure, removes the call from its key's waiter set so
 * finished calls do not stay registered in the throttle.
 */
package com.oblatia.period.base.container;

import com.oblatia.period.base.net.NetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;

class ShareResponseCallback extends NetCallback {
    final ShareRetryListener retryListener;

    ShareResponseCallback(ShareRetryListener retryListener) {
        super();
        this.retryListener = retryListener;
    }

    @Override
    public void onSuccess(NetResponse netResponse, Object result) {
        retryListener.requester.removeResult(retryListener.key, retryListener.call);
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        retryListener.requester.removeResult(retryListener.key, call);
    }
}
