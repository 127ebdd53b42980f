/*
 * Delivers an IQuavolixCall's outcome as an HttpResult or a Throwable.
 */
package com.oblatia.sdk.common.http.mountain;

/**
 * IQuavolixCall 的回调，在主线程执行
 */
public interface QuavolixCallback<T> {

    void onResponse(IQuavolixCall call, HttpResult<T> response);

    void onFailure(IQuavolixCall call, Throwable e);
}
