package com.quavolix.crsdk.http;

/**
 * Result of an ad-layer request; code 0 is success.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean dataIsEmpty() {
        return data == null;
    }
}
