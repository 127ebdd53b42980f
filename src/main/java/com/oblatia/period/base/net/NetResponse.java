package com.oblatia.period.base.net;

import java.io.Serializable;

/**
 * The server's answer envelope: code 0 means success, message explains a failure, data is the
 * payload.
 */
public class NetResponse<T> implements Serializable {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
