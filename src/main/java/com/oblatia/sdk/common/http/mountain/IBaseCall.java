package com.oblatia.sdk.common.http.mountain;

import okhttp3.Request;

public interface IBaseCall<T> extends Cloneable {
    /** The original HTTP request. */
    Request request();

    boolean isExecuted();

    /**
     * Cancels the request, if possible. Requests that are already complete cannot be canceled.
     */
    void cancel();

    /** True if this call has been canceled. */
    boolean isCanceled();

    /**
     * A call runs at most once, and a second execute throws. Clone to get a fresh call for the
     * same request.
     */
    Call<T> clone();
}
