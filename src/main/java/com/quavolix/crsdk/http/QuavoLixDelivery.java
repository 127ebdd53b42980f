package com.quavolix.crsdk.http;

/**
 * Hands the result of an ad-layer request to its callback.
 */
public interface QuavoLixDelivery {
    <T> void postResponse(NetCallBack<T> callBack, Response<T> response);
}
