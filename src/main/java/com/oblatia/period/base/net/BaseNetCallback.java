package com.oblatia.period.base.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * A callback of the NetResponse envelope; subclasses decide in onResponse what counts as success.
 * The last call and response are kept for onSuccess and onFailure.
 */
public abstract class BaseNetCallback<T> implements Callback<NetResponse<T>> {
    protected Call<NetResponse<T>> call;
    protected Response<NetResponse<T>> response;

    public abstract void onSuccess(NetResponse<T> netResponse, T data);

    /** The server answered with an error code or no data. */
    public void onFail(int code, String message) {
    }
}
