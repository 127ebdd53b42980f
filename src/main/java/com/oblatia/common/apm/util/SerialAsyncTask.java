/*
 * Runs AsyncTask work one task at a time on a private thread pool. executeSerially queues the task
 * in a static serial executor shared by all subclasses. That executor hands one wrapped runnable
 * at a time to the pool and starts the next only when the current one ends.
 */
package com.oblatia.common.apm.util;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SerialAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static class SerialExecutor implements Executor {
        /**
         * mTasks is the FIFO of waiting wrappers, and mActive is the wrapper last handed to the
         * pool (null once the queue drains); both are guarded by this executor's monitor.
         */
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        // The finally starts the next queued task even when command throws;
                        // without it one failure would stall the whole queue.
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle; otherwise the running task's finally picks this one
            // up.
            if (mActive == null) {
                scheduleNext();
            }
        }
    }

    private static final int SINGLE_THREAD_FLAG = 1;
    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the core size is 5 and the maximum 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + SINGLE_THREAD_FLAG;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + SINGLE_THREAD_FLAG;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(SINGLE_THREAD_FLAG);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncTaskSerial #" + threadCount.getAndIncrement());
            return thread;
        }
    };
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
    /**
     * Threads beyond the core size are created only once the 128-slot queue is full, and idle ones
     * end after 1 second.
     */
    static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1,
            TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

    @SafeVarargs
    public final void executeSerially(Params... params) {
        executeOnExecutor(SERIAL_EXECUTOR, params);
    }
}
