package com.oblatia.sdk.common.http.mountain;

/**
 * Results come back as HttpResult. For URLs containing /v2/, code and message are taken from the
 * JSON body; otherwise they come from the HTTP status line. The enqueue variants report on the
 * main thread.
 */
public interface IQuavolixCall extends IBaseCall {

    /**
     * Asynchronously send the request and notify {@code callback} of its
     * response on the main thread.
     */
    void enqueue(QuavolixCallback callback);

    /**
     * Asynchronously send the request and notify {@code callback} of its
     * response or of an error, the result data type is specified by the parameter {@code clazz}.
     */
    <R> void enqueueAs(Class<R> clazz, QuavolixCallback<R> callback);

    /**
     * Asynchronously send the request under the task tag {@code tag} and notify
     * {@code callback} of its response.
     */
    @Deprecated
    void enqueueTagged(String tag, QuavolixCallback callback);

    /**
     * Asynchronously send the request under the task tag {@code tag} and notify
     * {@code callback} of its response or of an error, the result data type is specified
     * by the parameter {@code clazz}.
     */
    @Deprecated
    <R> void enqueueAsTagged(String tag, Class<R> clazz, QuavolixCallback<R> callback);

    /**
     * Invokes the request immediately, and blocks until the response can be processed or is in
     * error.
     */
    HttpResult execute() throws Exception;

    /**
     * Invokes the request immediately, and blocks until the response can be processed or is in
     * error. The result data is parsed as {@code clazz}.
     */
    <R> HttpResult<R> executeAs(Class<R> clazz) throws Exception;
}
