/*
 * Adapts the HTTP library's Callback for NetResponse bodies into two hooks: handleData for a
 * non-null data payload and onError for every other outcome. onResponse and onFailure sort out the
 * result, record the raw response or throwable, and then call postSuccess or postError. Those run
 * the hook at once when already on the main thread, or post it to the handler otherwise. Either
 * way the hook is skipped once the optional LifecycleOwner has reached DESTROYED, and a null owner
 * never suppresses it.
 */
package netcallback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.AppContextHolder;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.dratevio.base.utils.DratevioLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 定义 RequestCallback 子类处理错误、成功业务
 */
public abstract class NetResultCallback<T> implements Callback<NetResponse<T>> {

    /**
     * Target for dispatch from other threads. Every constructor ends in the two-argument one,
     * which replaces null with a main-looper handler, so this field is never null.
     */
    private Handler handler;
    private boolean debug;
    private LifecycleOwner lifecycleOwner;

    public Throwable getThrowable() {
        return throwable;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    /**
     * Both are overwritten on each response or failure, so they describe only the most recent
     * call. onFailure clears rawResponse, and onResponse clears throwable.
     */
    private Throwable throwable;
    private String rawResponse;

    public Handler getHandler() {
        return handler;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * 定义错误业务
     *
     * @param errorCode
     * @param errorMessage
     */
    public abstract void onError(int errorCode, String errorMessage);

    /**
     * 定义成功业务
     *
     * @param data
     */
    @SuppressWarnings("all")
    public abstract void handleData(@NotNull T data);

    /**
     * 在主线程分发错误，生命周期已销毁时不再回调
     *
     * @param errorCode
     * @param errorMessage
     */
    public void postError(final int errorCode, final String errorMessage) {
        // The debug toast is shown on the calling thread, before and apart from the lifecycle
        // check.
        if (debug) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), errorMessage);
        }
        // On the main thread onError runs synchronously, so an exception it throws reaches the
        // catch in onResponse or onFailure.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() !=
                Lifecycle.State.DESTROYED) {
                onError(errorCode, errorMessage);
            }
        } else {
            // The lifecycle state is read when the runnable runs, not when it is posted, so a
            // destroy in between suppresses the callback.
            handler.post(() -> {
                if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() !=
                    Lifecycle.State.DESTROYED) {
                    onError(errorCode, errorMessage);
                }
            });
        }
    }


    /**
     * 在主线程分发成功结果，生命周期已销毁时不再回调
     *
     * @param data
     */
    public void postSuccess(final T data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() !=
                Lifecycle.State.DESTROYED) {
                handleData(data);
            }
        } else {
            handler.post(() -> {
                if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() !=
                    Lifecycle.State.DESTROYED) {
                    handleData(data);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("all")
    public void onFailure(Call<NetResponse<T>> call,
                          Throwable t) {
        try {
            this.throwable = t;
            this.rawResponse = null;
            // Every network-level failure maps to error code 2 with a fixed message. The cause
            // stays readable through getThrowable.
            postError(2, "请求失败");
        } catch (Exception e) {
            DratevioLog.logErrorThrowable("NetResultCallback", "onFailure", e);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onResponse(Call<NetResponse<T>> call,
                           final Response<NetResponse<T>> response) {
        try {
            this.rawResponse = response.toString();
            this.throwable = null;
            // Error codes: 2 for a non-successful HTTP status and 1 for a successful status with
            // no body; otherwise the code comes from the body. For example, an error status whose
            // body is {"message":"bad token"} gives onError(2, "bad token").
            if (!response.isSuccessful()) {
                postError(2, extractMessage(response));
            } else {
                NetResponse<T> body = response.body();
                if (body == null) {
                    postError(1, extractMessage(response));
                } else {
                    T data = body.getData();
                    int errorCode = body.getCode();
                    String errorMessage = body.getMessage();
                    // Success depends only on data being non-null, and the body's code is then
                    // ignored. A body with null data reports its own code and message, whatever
                    // that code is.
                    if (data != null) {
                        postSuccess(data);
                    } else {
                        postError(errorCode, errorMessage);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from this sorting or from a synchronous hook are logged here and not
            // rethrown.
            DratevioLog.logErrorThrowable("NetResultCallback", "onResponse", e);
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private String extractMessage(Response<NetResponse<T>> response) {
        String result = null;
        // Returns null when there is no error body, when it is empty, or when it is not valid
        // JSON. A JSON object without a message key gives an empty string from optString.
        if (response != null && !TextUtils.isEmpty(response.errorBodyString())) {
            try {
                JSONObject jsonObject = new JSONObject(response.errorBodyString());
                result = jsonObject.optString("message");
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public NetResultCallback() {
        this(null);
    }

    public NetResultCallback(Handler handler) {
        this(null, handler);
    }

    public NetResultCallback(LifecycleOwner lifecycleOwner, Handler handler) {
        this.lifecycleOwner = lifecycleOwner;
        // A caller-supplied handler on another looper makes posted callbacks run on that looper
        // instead of the main one.
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler = handler;
        }
    }
}
