/*
 * Runs one request described by a ServiceMethod and its arguments, converting the response body
 * through that ServiceMethod into a Response<T>. execute builds the OkHttp call lazily under a
 * lock and hands it to CommonHttpCall.executeCall. newRawCall, getRequestBuilder and toResponse
 * are the overrides CommonHttpCall uses. submit and submitWithTag run execute as a task through
 * the static IMountainMaker.
 */
package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Request;

/**
 * HTTP 请求的实现类，具体的实现通过构建注入
 */
final class OkHttpCall<T> extends CommonHttpCall<T> implements Call<T> {

    final protected ServiceMethod<T, ?> serviceMethod;
    /**
     * Math.random gives each call a default tag that differs from the default tags of other calls.
     */
    protected final String tag = OkHttpCall.class.getSimpleName() + Math.random();//默认Tag

    OkHttpCall(ServiceMethod<T, ?> serviceMethod,
               @Nullable Object[] args,
               RequestBuilderExecutor executor) {
        this.serviceMethod = serviceMethod;
        this.requestExecutor = executor;
        this.args = args;
    }

    @Override
    public void submit(Callback<T> callback) {
        submitWithTag(tag, callback);
    }

    @Override
    protected okhttp3.Call newRawCall(Request request) {
        return serviceMethod.callFactory.newCall(request);
    }

    @Override
    public Response<T> execute() throws Exception {
        okhttp3.Call call;
        synchronized (this) {
            // executed is set before the raw call is created, so even a call whose creation failed
            // cannot be run again; clone gives a fresh call.
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            Throwable failure = this.creationFailure;
            if (failure != null) {
                if (failure instanceof IOException) {
                    throw (IOException) failure;
                } else {
                    throw (RuntimeException) failure;
                }
            }

            call = this.rawCall;
            if (call == null) {
                try {
                    call = this.rawCall = createRawCall();
                } catch (IOException | RuntimeException e) {
                    this.creationFailure = e;
                    throw e;
                }
            }
        }

        // Checked outside the lock, so a cancel that arrived before the raw call existed is
        // applied to it here.
        if (canceled) {
            call.cancel();
        }

        return executeCall(call);
    }

    @Override
    protected RequestBuilder getRequestBuilder() throws IOException {
        return this.serviceMethod.toRequestBuilder(args);
    }

    @Override
    protected Response<T> toResponse(ExceptionCatchingRequestBody ec, okhttp3.Response rawResponse)
            throws IOException {
        IMountainBridge mountainBridge = new IMountainBridge();
        // 将响应体转换成泛型所期望的类型
        T body = this.serviceMethod.convertResponse(ec, mountainBridge);
        // Only an HttpResult body gets the raw string attached; the same string is also passed
        // into the Response.
        if (body != null && body instanceof HttpResult) {
            ((HttpResult) body).setBody(mountainBridge.body);
        }
        return Response.success(body, rawResponse, mountainBridge.body);
    }

    @Override
    public void submitWithTag(final String tag, final Callback<T> callback) {
        // A null callback throws here on the calling thread. The task itself is queued through
        // Mountain.getMountainMaker(), which must already return a maker.
        Utils.checkNotNull(callback, "callback == null");
        // Unlike QuavolixCall, callbacks run on the task thread, not the main thread. An exception
        // thrown by onResponse is also reported to onFailure.
        Mountain.getMountainMaker().executeTask(taskOptions, tag,
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Response<T> result = execute();
                            callback.onResponse(OkHttpCall.this, result);
                        } catch (Exception e) {
                            // An exception from onFailure is only logged, so nothing escapes the
                            // task runnable.
                            try {
                                callback.onFailure(OkHttpCall.this, e);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public OkHttpCall<T> clone() {
        // Copies only serviceMethod, args and executor, so the copy can run even after this call
        // already has.
        return new OkHttpCall<>(serviceMethod, args, requestExecutor);
    }
}
