/*
 * Shared call core: createRawCall builds the RequestBuilder, lets the executor rewrite it, records
 * the result and turns it into an OkHttp call; executeCall runs that call, converts the body and
 * passes the response back through the executor. The raw call is created lazily under the object
 * lock, and cancel works through a volatile flag even before the raw call exists.
 */
package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;

import okhttp3.Request;

/**
 * OkHttpCall 与 QuavolixCall 的公共部分：生成原始请求（经过拦截器），执行并转换响应
 */
abstract class CommonHttpCall<T> implements IBaseCall<T> {

    protected RequestBuilderExecutor requestExecutor;
    protected Object[] args;
    // 异步任务所在的任务组
    protected String taskOptions = "mountain";
    /**
     * Created lazily by request(); this class reads and writes it only while holding this object's
     * lock.
     */
    protected okhttp3.Call rawCall;
    // 经过拦截器后实际发出的请求
    protected RequestBuilder executedBuilder;
    protected Throwable creationFailure;
    protected boolean executed;
    protected volatile boolean canceled;

    protected abstract okhttp3.Call newRawCall(Request request);

    protected abstract RequestBuilder getRequestBuilder() throws IOException;

    protected abstract Response<T> toResponse(ExceptionCatchingRequestBody ec,
                                              okhttp3.Response rawResponse) throws IOException;

    protected okhttp3.Call createRawCall() throws IOException {
        RequestBuilder builder = getRequestBuilder();
        if (requestExecutor != null) {
            builder = requestExecutor.beforeExecute(builder);
        }
        // Kept so executeCall can attach the post-interceptor builder to the Response.
        executedBuilder = builder;
        okhttp3.Call call = newRawCall(builder.toRequest());
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;
    }

    @SuppressWarnings("unchecked")
    protected Response<T> executeCall(okhttp3.Call call) throws Exception {
        okhttp3.Response rawResponse = call.execute();
        ExceptionCatchingRequestBody ec = new ExceptionCatchingRequestBody(rawResponse.body());
        Response<T> response;
        try {
            response = toResponse(ec, rawResponse);
        } catch (RuntimeException e) {
            // A converter may turn a failed body read into a RuntimeException; the original
            // IOException recorded by the wrapper is rethrown in its place.
            ec.throwIfCaught();
            throw e;
        }
        response.setRequest(executedBuilder);
        response.setCanceled(call.isCanceled());
        return requestExecutor == null ? response : requestExecutor.afterExecute(response);
    }

    @Override
    public synchronized Request request() {
        if (rawCall == null) {
            try {
                rawCall = createRawCall();
            } catch (IOException | RuntimeException e) {
                // rawCall stays null, so the next request() tries to build the call again.
                creationFailure = e;
                throw new RuntimeException("Unable to create request.", e);
            }
        }
        return rawCall.request();
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        // Set before touching rawCall so a call not yet created still reports cancelled; the
        // OkHttp cancel runs outside the lock.
        canceled = true;
        okhttp3.Call call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        if (canceled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }

    /**
     * 只有 OkHttpCall 可以重新执行
     */
    @Override
    public Call<T> clone() {
        throw new UnsupportedOperationException("clone");
    }
}
