/*
 * Throttle callback that enqueues the share call with a ShareResponseCallback once
 * RequestThrottle.request lets it through, and keeps the requester, call and key for that
 * callback.
 */
package com.oblatia.period.base.container;

import com.oblatia.sdk.common.http.mountain.Call;

class ShareRetryListener implements RequestThrottle.PreRequestCallback {
    final ShareRequester requester;
    final Call call;
    final RequestThrottle.RequestKey key;

    ShareRetryListener(ShareRequester requester, Call call, RequestThrottle.RequestKey key) {
        this.requester = requester;
        this.call = call;
        this.key = key;
    }

    @Override
    public void onReady() {
        call.enqueue(new ShareResponseCallback(this));
    }
}
