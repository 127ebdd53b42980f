package com.oblatia.period.base.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * Success needs a 2xx answer whose envelope has code 0 and data; anything else goes to onFailure
 * with a NetWorkException (type 2: HTTP status, 1: empty body, 0: business error).
 */
public abstract class NetCallback<T> extends BaseNetCallback<T> {

    @Override
    public void onResponse(Call<NetResponse<T>> call, Response<NetResponse<T>> response) {
        this.call = call;
        this.response = response;
        if (!response.isSuccessful()) {
            onFailure(call, new NetWorkException(call, response, 2));
            return;
        }
        NetResponse<T> netResponse = response.body();
        if (netResponse == null) {
            onFailure(call, new NetWorkException(call, response, 1));
            return;
        }
        T data = netResponse.getData();
        if (data == null || netResponse.getCode() != 0) {
            onFail(netResponse.getCode(), netResponse.getMessage());
            onFailure(call, new NetWorkException(call, response, 0, netResponse.getCode(), netResponse.getMessage()));
            return;
        }
        onSuccess(netResponse, data);
    }
}
