package com.quavolix.crsdk.http;

/**
 * Result of an ad-layer request; code 0 is success.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;
    /** Whether a paged list has more pages after this one. */
    public boolean has_more;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean dataIsEmpty() {
        return data == null;
    }

    public boolean hasMoreData() {
        return has_more;
    }
}
