/*
 * Wraps a ThreadPoolExecutor built from the constructor's arguments. execute hands runnables
 * straight to it, and getExecutor exposes it. setName only stores the name, and nothing here reads
 * it.
 */
package com.oblatia.sdk.common.taskold;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One of ThreadPoolManager's pools: a thread pool named after the task that it runs last.
 */
class HomeBannerHelper {
    private final ThreadPoolExecutor executor;
    private String name;

    HomeBannerHelper(int corePoolSize, int maxPoolSize, long keepAlive, TimeUnit unit, BlockingQueue<Runnable> queue,
                     ThreadFactory threadFactory, RejectedExecutionHandler rejectHandler) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAlive, unit, queue, threadFactory, rejectHandler);
    }

    ThreadPoolExecutor getExecutor() {
        return executor;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * A rejected runnable goes to the rejection handler given to the constructor.
     */
    void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
