package com.oblatia.period.base.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * A failed request: type 2 is a non-2xx HTTP status, 1 an empty body, 0 a business error with the
 * server's code and message.
 */
public class NetWorkException extends Exception {
    private final Call call;
    private final Response response;
    private final int type;
    private final int code;

    public NetWorkException(Call call, Response response, int type) {
        this(call, response, type, response == null ? -1 : response.statusCode(),
                response == null ? null : response.statusMessage());
    }

    public NetWorkException(Call call, Response response, int type, int code, String message) {
        super(message);
        this.call = call;
        this.response = response;
        this.type = type;
        this.code = code;
    }

    public Call getCall() {
        return call;
    }

    public Response getResponse() {
        return response;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
