/*
 * Runs a producer through TaskManager and posts its result back to the main thread, optionally
 * dropping the callback once a lifecycle owner has been destroyed. The owner is held only through
 * a WeakReference, and its state is checked on the main thread at delivery time rather than at
 * submission. The Runnable variants reuse the same path by wrapping the work as a producer that
 * returns null and the callback as one that ignores its argument.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 异步调用工具
 */
public class AsyncCallUtils {
    /**
     * Bound to the main looper, so every callback runs on the main thread regardless of where the
     * task ran.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 需要回调更新UI时使用， 提供Lifecycleowner参数若对象生命周期销毁时候，则不会回调
     */
    public static <T> void execute(LifecycleOwner owner,
                                  @NotNull Producer<T> task,
                                  ValueCallback2<T> callback) {
        executeNamed(owner, null, task, callback);
    }

    /**
     * 需要回调更新UI时使用， 提供Lifecycleowner参数若对象生命周期销毁时候，则不会回调
     */
    public static <T> void executeNamed(LifecycleOwner owner,
                                       String taskName,
                                       @NotNull Producer<T> task,
                                       ValueCallback2<T> callback) {
        // A null or empty name falls back to the default task name.
        String actualTaskName = TextUtils.isEmpty(taskName) ? "AsyncCall" : taskName;
        // A null owner becomes a null reference, which deliverResult treats as deliver
        // unconditionally.
        WeakReference<LifecycleOwner> weakOwner = owner == null ? null : new WeakReference<>(owner);

        TaskManager.getInstance().submitRunnable(actualTaskName, () -> {
            runAndDeliver(task, callback, weakOwner);
        });
    }

    /**
     * 不传owner时，回调不受生命周期限制
     */
    public static <T> void executeWithoutOwner(@NotNull Producer<T> task,
                                              ValueCallback2<T> callback) {
        execute(null, task, callback);
    }

    /**
     * Delivers when no owner was given; otherwise only if the owner has not been garbage-collected
     * and its lifecycle is not DESTROYED, so a callback for a closed screen is dropped silently.
     */
    private static void deliverResult(WeakReference<LifecycleOwner> ownerRef, ValueCallback2 callback, Object result) {
        if (ownerRef == null) {
            callback.accept(result);
            return;
        }
        LifecycleOwner owner = ownerRef.get();
        if (owner != null && owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            callback.accept(result);
        }
    }
    private static void runAndDeliver(Producer producer, ValueCallback2 callback, WeakReference<LifecycleOwner> ownerRef) {
        // Runs on whichever thread TaskManager uses; an exception thrown here is not caught, so no
        // callback is posted.
        Object result = producer.call();
        // With no callback the result is discarded and nothing is posted.
        if (callback != null) {
            mainHandler.post(() -> deliverResult(ownerRef, callback, result));
        }
    }

    private static Object runAndReturnNull(Runnable runnable) {
        runnable.run();
        return null;
    }

    private static void runWithResult(Runnable runnable, Object result) {
        runnable.run();
    }

    public static void executeRunnable(LifecycleOwner owner,
                                       @NotNull Runnable runnable,
                                       Runnable callbackRunnable) {
        executeRunnableNamed(owner, null, runnable, callbackRunnable);
    }

    public static void executeRunnableNamed(LifecycleOwner owner,
                                             String taskName,
                                             @NotNull Runnable runnable,
                                             Runnable callbackRunnable) {
        // A null callbackRunnable maps to a null callback, so nothing is posted to the main
        // thread.
        executeNamed(owner, taskName, () -> runAndReturnNull(runnable),
            callbackRunnable == null ? null : result -> runWithResult(callbackRunnable, result));
    }


    public static void executeRunnableWithoutOwner(@NotNull Runnable runnable,
                                                   Runnable callbackRunnable) {
        executeRunnable(null, runnable, callbackRunnable);
    }
}
