/*
 * Result listener: onSuccess carries data; ErrorCallback adds onError with a message.
 */
package com.quavolix.calendar.http;

public interface HttpCallback<T> {
    void onSuccess(T data);

    interface ErrorCallback<T> extends HttpCallback<T> {
        void onError(String msg);
    }
}
