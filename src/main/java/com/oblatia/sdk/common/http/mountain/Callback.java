/*
 * Receives a Call's converted response or its failure.
 */
package com.oblatia.sdk.common.http.mountain;

/**
 * Call 的回调，在任务线程执行
 */
public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
