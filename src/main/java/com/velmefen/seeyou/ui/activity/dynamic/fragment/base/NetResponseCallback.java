/*
 * Unwraps the response envelope on success and passes both the envelope and its data to onResult.
 * A response that is not successful is wrapped in a NetWorkException and handed to the inherited
 * onFailure, which subclasses supply. The call and response are stored in protected fields before
 * any branch runs, so subclass callbacks can read them.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.base;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * Unwraps a NetResponse and hands it to onResult; unsuccessful responses are reported through onFailure.
 */
public abstract class NetResponseCallback<T> implements Callback<NetResponse<T>> {
    protected Call<NetResponse<T>> call;
    protected Response<NetResponse<T>> response;

    @Override public void onResponse(Call<NetResponse<T>> call, Response<NetResponse<T>> response) {
        this.call = call;
        this.response = response;
        if (response.isSuccessful()) {
            NetResponse<T> netResponse = response.body();
            if (netResponse == null) {
                // A missing body still reaches onResult, with both arguments null, so
                // implementations must accept that.
                onResult(null, null);
            } else {
                T data = netResponse.getData();
                int code = netResponse.getCode();
                String message = netResponse.getMessage();
                // Null data fires the onEmptyData hook first, but onResult is still called
                // afterwards with data null.
                if (data == null) {
                    onEmptyData(code, message);
                }
                onResult(netResponse, data);
            }
        } else {
            onFailure(call, new NetWorkException(call, response, 2));
        }
    }

    protected void onEmptyData(int code, String message) {
    }

    public abstract void onResult(NetResponse<T> response, T data);
}
