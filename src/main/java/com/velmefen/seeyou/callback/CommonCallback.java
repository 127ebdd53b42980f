package com.velmefen.seeyou.callback;

/**
 * Hands one result of an asynchronous load back to its caller.
 */
public interface CommonCallback<T> {

    void onResult(T result);
}
