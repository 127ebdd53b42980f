/*
 * Runs a producer on a TaskManager worker and posts its result to the main thread, where the
 * consumer runs only if the optional LifecycleOwner is still reachable and not DESTROYED. The
 * owner is held through a WeakReference, so a pending task does not keep it reachable; with a null
 * owner a non-null consumer always runs. The Runnable variants wrap the runnable as a producer
 * returning null and onFinish as a consumer that ignores its argument.
 */
package com.quavolix.calendar.ovulatepaper.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 在后台执行任务，并在主线程回调结果；宿主已销毁时不再回调。
 */
public class AsyncCallUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static <T> void execute(LifecycleOwner lifecycleOwner, @NotNull ResultProducer<T> producer, ResultConsumer<T> consumer) {
        executeWithTag(lifecycleOwner, null, producer, consumer);
    }

    public static <T> void executeWithTag(LifecycleOwner lifecycleOwner, String tag, @NotNull ResultProducer<T> producer, ResultConsumer<T> consumer) {
        // A null or empty tag falls back to "AsyncCall" before the task is submitted.
        if (TextUtils.isEmpty(tag)) {
            tag = "AsyncCall";
        }
        WeakReference<LifecycleOwner> obj = lifecycleOwner == null ? null : new WeakReference<>(lifecycleOwner);
        TaskManager.getInstance().submitRunnable(tag, () -> callAndDispatch(producer, consumer, obj));
    }

    public static <T> void executeWithoutOwner(@NotNull ResultProducer<T> producer, ResultConsumer<T> consumer) {
        execute(null, producer, consumer);
    }

    /**
     * A cleared reference, meaning the owner was collected, skips the consumer just as a DESTROYED
     * state does.
     */
    private static void dispatchIfAlive(WeakReference<LifecycleOwner> obj, ResultConsumer consumer, Object result) {
        if (obj == null) consumer.accept(result);
        else {
            LifecycleOwner lifecycleOwner = obj.get();
            if (lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                consumer.accept(result);
            }
        }
    }

    private static void callAndDispatch(ResultProducer producer, ResultConsumer consumer, WeakReference<LifecycleOwner> obj) {
        // The producer runs on the worker thread; if it throws, nothing is posted and the consumer
        // never runs.
        Object result = producer.call();
        // A null consumer means fire-and-forget: the result is dropped and no main-thread message
        // is posted.
        if (consumer != null) {
            MAIN_HANDLER.post(() -> dispatchIfAlive(obj, consumer, result));
        }
    }

    /**
     * 执行一个无返回值的任务
     */
    public static void executeRunnable(LifecycleOwner lifecycleOwner, @NotNull Runnable runnable, Runnable onFinish) {
        executeRunnableWithTag(lifecycleOwner, null, runnable, onFinish);
    }

    public static void executeRunnableWithTag(LifecycleOwner lifecycleOwner, String tag, @NotNull Runnable runnable, Runnable onFinish) {
        // The producer returns null so a Runnable fits ResultProducer; onFinish is wrapped only
        // when non-null, so callAndDispatch can skip posting.
        executeWithTag(lifecycleOwner, tag, () -> {
            runnable.run();
            return null;
        }, onFinish == null ? null : _unused -> onFinish.run());
    }

    public static void executeRunnableWithoutOwner(@NotNull Runnable runnable, Runnable onFinish) {
        executeRunnable(null, runnable, onFinish);
    }
}
