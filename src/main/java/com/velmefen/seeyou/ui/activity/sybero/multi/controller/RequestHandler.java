/*
 * Holds one request's callback and ties its lifetime to network state and an optional
 * LifecycleOwner. runOrDefer runs a task at once when the network is connected; otherwise it keeps
 * the task until an IntValueHolder event arrives while connected. register must have been called
 * for that event to be received. The first deliverResult or onError reaches the callback and then
 * releases the handler, so any later results are dropped; ON_DESTROY also releases it.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.NetworkUtils;

import app.state.IntValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class RequestHandler<T> implements GenericLifecycleObserver {
    private RequestCallback<T> callback;
    /**
     * Once true it never resets, and every delivery and the event handler check it.
     */
    private boolean released;
    private Runnable pendingTask;

    public RequestHandler() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(FrameworkApplication.getContext());
    }

    public void release() {
        // A second call does nothing, so EventBus unregister runs only once.
        if (!this.released) {
            this.released = true;
            this.pendingTask = null;
            this.callback = null;
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isReleased() {
        return this.released;
    }

    public boolean hasPendingTask() {
        return this.pendingTask != null;
    }

    void runOrDefer(@NotNull Runnable runnable) {
        if (isNetworkAvailable()) {
            runnable.run();
        } else {
            // Replaces any earlier pending task; only the latest one is kept.
            this.pendingTask = runnable;
        }

    }

    void onError(int code, String message) {
        if (!this.released && this.callback != null) {
            this.callback.onError(code, message);
        }

        this.release();
    }

    void deliverResult(T data) {
        if (!this.released && this.callback != null) {
            this.callback.onSuccess(data);
        }

        this.release();
    }

    public RequestHandler setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public RequestHandler bindLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }

        return this;
    }

    public void register() {
        if (!this.released) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(IntValueHolder holder) {
        if (!this.released && this.pendingTask != null && isNetworkAvailable()) {
            // Unregisters before running, so a single network change runs the task at most once.
            EventBus.getDefault().unregister(this);
            this.pendingTask.run();
            this.pendingTask = null;
        }

    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removes the observer as well, so the lifecycle no longer holds this handler.
            source.getLifecycle().removeObserver(this);
            this.release();
        }

    }
}
