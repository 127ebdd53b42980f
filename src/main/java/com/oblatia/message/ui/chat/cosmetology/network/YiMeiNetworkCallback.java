/*
 * Turns a transport response into a single outcome: either onSuccess with the unpacked data, or
 * onFail plus onFailure carrying a NetWorkException. A business error code can also trigger a
 * login-validation redirect before those failure callbacks run.
 */
package com.oblatia.message.ui.chat.cosmetology.network;

import app.AppContextHolder;

import com.oblatia.message.util.ChatHostUrls;
import com.oblatia.period.base.net.BaseNetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Response;

public abstract class YiMeiNetworkCallback<T> extends BaseNetCallback<T> {

    /**
     * Server codes that handleErrorCode maps to the two redirect variants.
     */
    public static final int CODE_FORCE_LOGOUT = 10000110;
    public static final int CODE_FORCE_RELOGIN = 10000111;

    protected void handleErrorCode(Call call, int errorCode) {
        if (call != null
                && call.request() != null
                && call.request().url() != null
                && ((call.request().url().toString().contains("/v2")
                || call.request().url().toString().contains("/v3")))) {
            // /v2 与 /v3 接口不做跳转处理
            return;
        }
        // Only these two codes act; any other code, including 0, does nothing.
        if (errorCode == CODE_FORCE_LOGOUT) {
            ChatHostUrls.redirectDoubtfulValidation(AppContextHolder.getContext(),
                    false, true);
        } else if (errorCode == CODE_FORCE_RELOGIN) {
            ChatHostUrls.redirectDoubtfulValidation(AppContextHolder.getContext(),
                    true, false);
        }
    }

    @Override
    public void onResponse(Call<NetResponse<T>> call,
                           Response<NetResponse<T>> response) {
        // Stored before any dispatch so that the failure and success handlers can read the current
        // call and response.
        this.call = call;
        this.response = response;
        // The checks run in order: an HTTP failure gives kind 2, a missing envelope gives kind 1,
        // then a business error gives kind 0 with its code and message.
        if (!response.isSuccessful()){
            onFailure(call, new com.oblatia.period.base.net.NetWorkException(call, response, 2));
            return;
        }
        NetResponse<T> netResponse = response.body();
        if (netResponse == null){
            onFailure(call, new com.oblatia.period.base.net.NetWorkException(call, response, 1));
            return;
        }
        T body = netResponse.getData();
        int code = netResponse.getCode();
        String message = netResponse.getMessage();

        // A code of 0 with null data still fails, and handleErrorCode then receives 0 and does
        // nothing, so only onFail and onFailure run.
        if (body == null || code != 0) {
            handleErrorCode(call, code);
            onFail(code, message);
            onFailure(call, new NetWorkException(call, response, 0, code, message));
            return;
        }

        onSuccess(netResponse, body);
    }

}
