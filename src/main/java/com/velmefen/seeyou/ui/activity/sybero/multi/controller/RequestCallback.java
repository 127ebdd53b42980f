/*
 * Receives a request's data on success, or an error code and message.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

public interface RequestCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
