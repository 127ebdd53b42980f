/*
 * Runs one prebuilt RequestBuilder through an OkHttp call factory and turns the reply into an
 * untyped HttpResult. For URLs containing /v2/, code and message come from the JSON body;
 * otherwise they come from the HTTP status. execute and executeAs share executeOnce. The enqueue
 * variants run them as a task through the static IMountainMaker and post the outcome through a
 * main-looper Handler. toResponse keeps the body as text, or "{}" when the builder ignores the
 * body.
 */
package com.oblatia.sdk.common.http.mountain;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import okhttp3.Request;

/**
 * HTTP 请求的实现类，具体的实现通过构建注入
 */
final class QuavolixCall extends CommonHttpCall implements IQuavolixCall {

    /**
     * Bound to the main looper at construction, so each posted callback runs on the main thread
     * whichever thread built the call.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The random suffix keeps each call's default tag distinct.
     */
    protected final String defaultTag = QuavolixCall.class.getSimpleName() + Math.random();
    private final okhttp3.Call.Factory callFactory;
    private final RequestBuilder requestBuilder;

    QuavolixCall(okhttp3.Call.Factory callFactory, RequestBuilder requestBuilder,
                RequestBuilderExecutor executor) {
        this.requestBuilder = requestBuilder;
        this.requestExecutor = executor;
        this.callFactory = callFactory;
    }

    @Override
    public void enqueue(QuavolixCallback callback) {
        enqueueTagged(defaultTag, callback);
    }

    @Override
    public <R> void enqueueAs(Class<R> clazz, QuavolixCallback<R> callback) {
        enqueueAsTagged(defaultTag, clazz, callback);
    }

    @Override
    public void enqueueTagged(final String tag, final QuavolixCallback callback) {
        // A null callback throws on the calling thread before any task is queued; getMountainMaker
        // must already return a maker.
        Utils.checkNotNull(callback, "callback == null");
        Mountain.getMountainMaker().executeTask(taskOptions, tag,
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // execute runs on the task thread, and only the callback invocation
                            // moves to the main thread.
                            final HttpResult result = execute();
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onResponse(QuavolixCall.this, result);
                                }
                            });
                        } catch (final Exception e) {
                            // Any exception, including IllegalStateException from a repeated run,
                            // reaches onFailure on the main thread.
                            e.printStackTrace();
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onFailure(QuavolixCall.this, e);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public <R> void enqueueAsTagged(final String tag, final Class<R> clazz,
                                    final QuavolixCallback<R> callback) {
        Utils.checkNotNull(callback, "callback == null");
        Mountain.getMountainMaker().executeTask(taskOptions, tag,
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Same flow as enqueueTagged, except that the result's data is parsed
                            // as clazz.
                            final HttpResult result = executeAs(clazz);
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onResponse(QuavolixCall.this, result);
                                }
                            });
                        } catch (final Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onFailure(QuavolixCall.this, e);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Invokes the request immediately, and blocks until the response can be processed or is in
     * error.
     */
    @Override
    public HttpResult execute() throws Exception {
        // Single use: a second execute or executeAs on this call throws
        // IllegalStateException.
        Response response = executeOnce();
        HttpResult result = new HttpResult();
        result.setRawResponse(response);
        // bodyString is the text toResponse stored: either what was read from the wire or "{}".
        result.setBody(response.bodyString());
        if (!StringUtils.isEmpty(response.bodyString())) {
            // The check uses the URL of the request behind the final response, so after a redirect
            // the redirected URL decides. Example: the body {"code":200,"message":"ok"} on a /v2/
            // URL gives code 200 whatever the HTTP status was, while the same body on another URL
            // gives the HTTP status.
            if (response.raw().request().url().toString().contains("/v2/")) {// 2.0格式
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(response.bodyString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the body is not JSON, code stays 0 and message null, so isSuccessful is false
                // even on HTTP 200. execute never fills data.
                if (jsonObject != null) {
                    result.setCode(jsonObject.getIntValue("code"));
                    result.setMessage(jsonObject.getString("message"));
                }
                return result;
            } else {
                result.setCode(response.statusCode());
                result.setMessage(response.statusMessage());
            }
        } else {
            // An empty body falls back to the HTTP status for both formats.
            result.setCode(response.statusCode());
            result.setMessage(response.statusMessage());
        }
        return result;
    }

    /**
     * Invokes the request immediately, and blocks until the response can be processed or is in
     * error. The result data is parsed as {@code clazz}.
     */
    @Override
    public <R> HttpResult<R> executeAs(Class<R> clazz) throws Exception {
        Response response = executeOnce();
        HttpResult result = new HttpResult();
        result.setRawResponse(response);
        result.setBody(response.bodyString());
        if (!StringUtils.isEmpty(response.bodyString())) {
            // Unlike execute, a body that is not JSON throws here; when enqueued, that
            // exception reaches onFailure. Only an object-valued "data" is converted to clazz, and
            // anything else leaves data null.
            if (response.raw().request().url().toString().contains("/v2/")) {// 2.0格式
                JSONObject jsonObject = JSON.parseObject(response.bodyString());
                // getIntValue gives 0 for a missing code, so a /v2/ body without one is not
                // successful.
                result.setCode(jsonObject.getIntValue("code"));
                result.setMessage(jsonObject.getString("message"));
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    result.setData(JSON.parseObject(data.toJSONString(), clazz));
                }
            } else {// 1.0格式
                // Non-/v2/ bodies are parsed whole into clazz, not from a data field.
                result.setData(JSON.parseObject(response.bodyString(), clazz));
                result.setCode(response.statusCode());
                result.setMessage(response.statusMessage());
            }
        } else {
            result.setCode(response.statusCode());
            result.setMessage(response.statusMessage());
        }
        return result;
    }

    @Override
    protected okhttp3.Call newRawCall(Request request) {
        return this.callFactory.newCall(request);
    }

    @Override
    protected Response toResponse(ExceptionCatchingRequestBody ec, okhttp3.Response rawResponse)
            throws IOException {
        if (requestBuilder != null && requestBuilder.ignoreResponseBody()) {
            // The fixed "{}" is non-empty. On a /v2/ URL it yields code 0 and an unsuccessful
            // result. On other URLs it yields the HTTP status and, in executeAs, a clazz instance
            // parsed from an empty object.
            return Response.success(ec, rawResponse, "{}");
        } else {
            return Response.success(ec, rawResponse, ec.string());
        }
    }

    @Override
    protected RequestBuilder getRequestBuilder() throws IOException {
        return requestBuilder;
    }

    private Response executeOnce() throws Exception {
        okhttp3.Call call;
        synchronized (this) {
            // executed is set before the raw call exists, so a failed creation still counts as
            // this call's one run.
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

        // Outside the lock, so a cancel that came in before rawCall was created is applied to the
        // new call here.
        if (canceled) {
            call.cancel();
        }

        return executeCall(call);
    }
}
