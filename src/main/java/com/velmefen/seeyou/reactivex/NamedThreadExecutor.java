/*
 * Executor that hands every runnable to the shared TaskManager queue instead of running it on a
 * thread of its own.
 */
package com.velmefen.seeyou.reactivex;

import androidx.annotation.NonNull;

import com.oblatia.sdk.common.task.TaskManager;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadExecutor implements Executor {

    private static final String TAG = "RxAndroidExecutor";
    private AtomicInteger threadCounter;

    public NamedThreadExecutor() {
        threadCounter = new AtomicInteger();
    }

    @Override
    public void execute(@NonNull Runnable r) {
        // incrementAndGet gives each task a unique name per instance: the first is
        // RxAndroidExecutor_1, then RxAndroidExecutor_2, and so on.
        TaskManager.getInstance().enqueueRunnable(TAG + "_" + threadCounter.incrementAndGet(), TAG, r);
    }
}
