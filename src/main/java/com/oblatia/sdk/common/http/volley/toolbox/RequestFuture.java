package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.Response;
import com.oblatia.sdk.common.http.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that represents a Volley request.
 * <p/>
 * Used by providing as your response and error listeners. For example:
 * <pre>
 * RequestFuture&lt;JSONObject&gt; future = RequestFuture.create();
 * MyRequest request = new MyRequest(URL, future, future);
 * <p/>
 * // If you want to be able to cancel the request:
 * future.setRequest(requestQueue.add(request));
 * <p/>
 * // Otherwise:
 * requestQueue.add(request);
 * <p/>
 * try {
 * JSONObject response = future.get();
 * // do something with response
 * } catch (InterruptedException e) {
 * // handle the error
 * } catch (ExecutionException e) {
 * // handle the error
 * }
 * </pre>
 *
 * @param <T> The type of parsed response this future expects.
 */
public class RequestFuture<T> implements Future<T>, Response.Listener<T>, Response.ErrorListener {
    /**
     * Stays null until setRequest is called. Until then cancel() returns false and isCancelled()
     * reports false.
     */
    private Request<?> request;
    private boolean resultReceived = false;
    private T result;
    private VolleyError error;

    private RequestFuture() {
    }

    public static <E> RequestFuture<E> create() {
        return new RequestFuture<E>();
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    // 方法javadoc从接口继承
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (request == null) {
            return false;
        }

        if (!isDone()) {
            request.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * An untimed get has no TimeoutException in its contract, so one coming out of doGet is
     * rethrown as AssertionError.
     */
    public T get() throws InterruptedException, ExecutionException {
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    public T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Sub-millisecond timeouts become 0, and 0 means no wait at all. For example, 500
        // microseconds converts to 0 ms.
        return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    /**
     * The error is checked before the result, so a delivered error wins over a delivered response.
     * A null timeout waits without limit. A zero or negative timeout does not wait, and it throws
     * TimeoutException if nothing has arrived. The wait happens only once.
     */
    private synchronized T doGet(Long timeoutMs)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (resultReceived) {
            return result;
        }

        if (timeoutMs == null) {
            wait(0);
        } else if (timeoutMs > 0) {
            wait(timeoutMs);
        }

        if (error != null) {
            throw new ExecutionException(error);
        }

        if (!resultReceived) {
            throw new TimeoutException();
        }
        return result;
    }

    public boolean isCancelled() {
        if (request == null) {
            return false;
        }
        return request.isCanceled();
    }

    public synchronized boolean isDone() {
        return resultReceived || error != null || isCancelled();
    }

    //解析错误将会被投递到这个方法
    public synchronized void onErrorResponse(VolleyError error) {
        // Wakes every thread blocked in doGet.
        this.error = error;
        this.notifyAll();
    }

    //当成功的应答在这儿被调用
    public synchronized void onResponse(T response) {
        this.resultReceived = true;
        this.result = response;
        this.notifyAll();
    }
}
