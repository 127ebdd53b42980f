/*
 * Holds one pending SocketResultCallback per request sn and fails it with a timeout result if
 * nobody claims it in time. putCallback stores the callback and schedules a check on a dedicated
 * HandlerThread after callback.timeout. Whoever calls removeCallback first, a reply handler or the
 * timeout, gets the callback, so through this class each callback fires at most once.
 */
package com.oblatia.socketsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 sn 保存 Socket 结果回调，超时后以超时结果回调
 */
public  class SocketManagerController {
    private static final String TAG = "SocketManagerController";
    /**
     * Keyed by request sn; an entry stays until removeCallback takes it, either for a reply or on
     * timeout.
     */
    private ConcurrentHashMap<String, SocketResultCallback> callbacks = new ConcurrentHashMap<>();
    private Handler handler;
    /**
     * Timeouts run on this dedicated thread, so a timed-out onResult is called on it and not on
     * the caller's thread.
     */
    private HandlerThread handlerThread = new HandlerThread("SocketManagerController_HandlerThread");

    private SocketManagerController() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                try {
                    String sno = (String) msg.obj;
                    // Removing first means a callback already taken by a reply is not called
                    // again; result -10000 with the text 超时 marks a timeout.
                    SocketResultCallback callback = removeCallback(sno);
                    if (callback != null) {
                        callback.onResult(-1, -10000, -1, "超时", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static SocketManagerController getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static SocketManagerController instance = new SocketManagerController();
    }

    /**
     * An empty sn or a null callback is ignored, and a second put with the same sn replaces the
     * stored callback. The delay is callback.timeout in milliseconds.
     */
    public synchronized void putCallback(final String sno, SocketResultCallback callback) {
        if (!StringUtils.isNotEmpty(sno) || callback == null) {
            return;
        }
        callbacks.put(sno, callback);
        //超时后触发超时回调
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = sno;
                // dispatchMessage calls handleMessage directly on the handler thread, where this
                // runnable already runs.
                handler.dispatchMessage(msg);
            }
        }, callback.timeout);
    }

    /**
     * Returns null when sn is absent. Being synchronized together with putCallback, the check, get
     * and remove act as one step.
     */
    public synchronized SocketResultCallback removeCallback(String sn) {
        SocketResultCallback callback = null;
        try {
            if (callbacks.containsKey(sn)) {
                callback = callbacks.get(sn);
                callbacks.remove(sn);
                Logger2.error(TAG, "map size =" + callbacks.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Exposes the live map, not a copy.
     */
    public ConcurrentHashMap<String, SocketResultCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * Sends only the exception's message to the tcp_callback_error event; failures while reporting
     * are printed.
     */
    public void reportCallbackError(Exception e) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("json_error", e.getMessage());
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/tcp_callback_error", params);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
