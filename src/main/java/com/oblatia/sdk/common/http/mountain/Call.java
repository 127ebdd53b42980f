/*
 * Adds synchronous execute and callback submission to IBaseCall; enqueue only forwards to submit,
 * so both behave the same.
 */
package com.oblatia.sdk.common.http.mountain;

/**
 * 接口方法返回的请求：execute 同步执行，submit/enqueue 在任务线程执行并回调
 */
public interface Call<T> extends IBaseCall<T> {

    Response<T> execute() throws Exception;

    void submit(Callback<T> callback);

    void submitWithTag(String tag, Callback<T> callback);

    default void enqueue(Callback<T> callback) {
        submit(callback);
    }
}
