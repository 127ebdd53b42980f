/*
 * Wraps a network callback so callers get either onSuccess with non-null data or onFailure with a
 * code and message. onResponse and the transport onFailure sort each outcome, record the HTTP
 * status or the thrown exception, and hand off to handleSuccess or handleFailure. Both of those
 * deliver through runOnUiThread, which runs the hook at once when already on the main looper and
 * otherwise posts it to the handler. Delivery is dropped if the lifecycle owner is destroyed by
 * then. An optional flag also shows a toast with the failure message.
 */
package com.melnerix.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;

import app.AppContextHolder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * <b>描述：</b>对网络接口的返回结果进行封装，通过用户实现的handler确保回调在指定线程工作<br>
 * <b>功能：</b>具体实现onFailure，onSuccess，则结果以指定Handler线程回调<br>
 */
public abstract class NetResultCallBack<T> implements Callback<NetResponse<T>> {

    /**
     * Optional; when set, its state is checked at delivery time and a DESTROYED owner gets no
     * callbacks.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * Never null after construction; it is only used when a result arrives off the main thread.
     */
    private Handler handler;

    /**
     * Set only by the transport failure path, so a non-null value tells that no HTTP response was
     * received.
     */
    private Throwable exception;
    private boolean showFailToast;
    /**
     * Stays 0 until onResponse runs; it is written before the outcome is sorted, so it is also
     * filled for HTTP errors.
     */
    private int httpCode;
    public NetResultCallBack() {
        this((Handler) null);
    }

    public abstract void onSuccess(@NotNull T data);

    public abstract void onFailure(int code, String message);

    public NetResultCallBack(Handler handler) {
        this(null, handler);
    }

    public NetResultCallBack(LifecycleOwner owner, Handler handler) {
        this.lifecycleOwner = owner;
        // A null handler falls back to the main looper, so the no-argument and handler-less
        // constructors deliver on the UI thread.
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler = handler;
        }
    }


    /**
     * Reads the "message" key from the response text. Gives null when that text is empty, is
     * not a JSON object, or lacks the key.
     */
    private String getErrorMessage(Response<NetResponse<T>> response) {
        if (response == null || TextUtils.isEmpty(response.bodyString())) {
            return null;
        }
        String message = null;
        try {
            JSONObject jsonObject = new JSONObject(response.bodyString());
            message = jsonObject.getString("message");
        } catch (Exception e) {
            // 无法解析时返回 null
        }
        return message;
    }

    private void runOnUiThread(final Runnable runnable) {
        Runnable realRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs when the task executes, not when it is posted, so a screen
                // destroyed while the post waits in the queue is skipped.
                if (lifecycleOwner != null
                        && lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                runnable.run();
            }
        };
        // On the main thread the hook runs synchronously even when a custom handler targets
        // another thread; only off-main calls go through the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            realRunnable.run();
        } else {
            handler.post(realRunnable);
        }
    }

    @Override
    public void onResponse(Call<NetResponse<T>> call, Response<NetResponse<T>> response) {
        this.httpCode = response.statusCode();
        // Non-2xx status reports code 2 with the "message" parsed from the raw body, or null if
        // none.
        if (!response.isSuccessful()) {
            handleFailure(2, getErrorMessage(response));
            return;
        }

        NetResponse<T> responseData = response.body();
        // A successful status with no parsed body reports code 1.
        if (responseData == null) {
            handleFailure(1, getErrorMessage(response));

            return;
        }
        T data = responseData.getData();
        int code = responseData.getCode();
        String message = responseData.getMessage();
        // Success depends only on data being non-null, not on the server code; for example code 0
        // with null data becomes onFailure(0, message).
        if (data != null) {
            handleSuccess(data);
        } else {
            handleFailure(code, message);
        }
    }

    public void handleSuccess(T data) {
        runOnUiThread(() -> onSuccess(data));
    }

    public void handleFailure(int code, String message) {
        // The toast is shown on the calling thread before the hook is posted, and even if the
        // owner is later destroyed.
        if (showFailToast) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), message);
        }
        runOnUiThread(() -> onFailure(code, message));
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public Throwable getException() {
        return exception;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onFailure(Call<NetResponse<T>> call, Throwable t) {
        // Transport errors share code 2 with HTTP errors; getException tells them apart.
        exception = t;
        handleFailure(2, "请求失败");
    }

    public void setShowFailToast(boolean showFailToast) {
        this.showFailToast = showFailToast;
    }

}
