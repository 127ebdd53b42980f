package com.quavolix.crsdk.http;

/**
 * Callback of an ad-layer request.
 */
public interface NetCallBack<T> {
    void onSuccess(Response<T> response);

    void onFailure(int statusCode, String errorMessage);
}
