/*
 * Debounces an operation so that only the latest of several quick calls runs and reports back.
 * postDelayedRun cancels any pending post on the main-looper handler and re-posts after
 * defaultDelay. When the post fires, scheduleRun advances the shared callTimes counter and hands
 * the work to AsyncCallUtils. Both the run and the delivery check that counter again, so a call
 * overtaken by a newer one neither runs nor calls back. flush skips the delay and the counter.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.ResultConsumer;
import com.quavolix.calendar.ovulatepaper.utils.ResultProducer;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * 延迟操作帮助类 <br/>
 * 1.一定时间内多次调用仅执行最后一次 <br/>
 * 2.仅回调最后一次调用的执行结果 <br/>
 */
public class DebouncedOperateHelper<T> {

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Generation counter. Each scheduled run records the value it produced and compares it again
     * later.
     */
    private AtomicLong callTimes = new AtomicLong(0);
    private LifecycleOwner owner;
    private ResultProducer<T> operation;
    private ResultConsumer<T> callback;
    /**
     * Stays 0 when a non-positive delay is passed, because the constructor only assigns positive
     * values.
     */
    private long defaultDelay;

    public DebouncedOperateHelper(@NotNull ResultProducer<T> operation, @NotNull ResultConsumer<T> callback) {
        this(null, operation, callback);
    }

    public DebouncedOperateHelper(LifecycleOwner owner, @NotNull ResultProducer<T> operation, @NotNull ResultConsumer<T> callback) {
        this(owner, operation, callback, 100);
    }

    public DebouncedOperateHelper(@NotNull ResultProducer<T> operation, @NotNull ResultConsumer<T> callback, long defaultDelay) {
        this(null, operation, callback, defaultDelay);
    }

    public DebouncedOperateHelper(LifecycleOwner owner, @NotNull ResultProducer<T> operation, @NotNull ResultConsumer<T> callback, long defaultDelay) {
        this.owner = owner;
        this.operation = operation;
        this.callback = callback;
        if (defaultDelay > 0) {
            this.defaultDelay = defaultDelay;
        }
    }

    private T runOperation(long curCallTimes) {
        // A newer scheduleRun has advanced the counter, so this stale run returns null without
        // calling the producer.
        if (curCallTimes == callTimes.get()) {
            return operation.call();
        }
        return null;
    }

    private void deliverResult(long curCallTimes, T result) {
        // This check repeats the one in runOperation because a newer call may arrive while the
        // operation is running.
        if (curCallTimes == callTimes.get()) {
            callback.accept(result);
        }
    }

    private void scheduleRun() {
        long curCallTimes = callTimes.incrementAndGet();
        AsyncCallUtils.executeWithTag(owner, "SingleOperateHelper", () -> {
            return runOperation(curCallTimes);
        }, (result) -> {
            deliverResult(curCallTimes, result);
        });
    }

    /**
     * 立即执行操作
     */
    public void flush() {
        // Dropping every pending post cancels a debounced run that has not fired yet. callTimes is
        // not advanced, so a run already handed to scheduleRun still delivers if it is the latest.
        handler.removeCallbacksAndMessages(null);
        AsyncCallUtils.executeWithTag(owner, "SingleOperateHelper", operation, callback);
    }

    /**
     * 延迟指定时间后执行操作
     */
    public void postDelayedRun() {
        // Re-posting each time restarts the delay. With the default of 100 ms, calls 60 ms apart
        // keep pushing the run back until 100 ms pass with no new call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            scheduleRun();
        }, defaultDelay);
    }
}
