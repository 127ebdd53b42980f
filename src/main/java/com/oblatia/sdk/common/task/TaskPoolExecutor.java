/*
 * A ThreadPoolExecutor that works only with Task2 objects and reports their lifecycle to a
 * TaskPool.TaskListener: onExecute after execute accepts a task, onBeforeExecute before a worker
 * runs it, and onSuccess or onFailure after it ends. newTaskFor returns the submitted object cast
 * to Task2 instead of wrapping it, so submit passes the Task2 itself to execute and afterExecute
 * can read its outcome through get.
 */
package com.oblatia.sdk.common.task;

import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.core.Logger2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPoolExecutor extends ThreadPoolExecutor {
    private static final String logTag = "TaskPoolExecutor";
    private TaskPool.TaskListener listener;

    public TaskPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, TaskPool.TaskListener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.listener = listener;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Any non-Task2 runnable fails here with ClassCastException; the null check only covers
        // null.
        Task2 task = (Task2) r;
        if (task == null) {
            Logger2.d(logTag, "beforeExecute  task is null");
            return;
        }
        listener.onBeforeExecute(task);

    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        handleAfterExecute(r, t);
    }

    public void execute(Runnable command) {
        // The listener runs after super.execute returns, so a rejected task throws before
        // onExecute, and a worker may already be running the task when onExecute fires.
        super.execute(command);
        Task2 task = (Task2) command;
        listener.onExecute(task);

    }

    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // No wrapper is built: the Future handed back is the same Task2 object that was submitted.
        RunnableFuture<T> callableTask = (Task2) callable;
        return callableTask;
    }

    /**
     * The result value argument is ignored; the Task2 itself serves as the future.
     */
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        RunnableFuture<T> callableTask = (Task2) runnable;
        return callableTask;
    }

    /**
     * 任务执行结束后检查结果并通知监听器
     *
     * @param r
     * @param t
     */
    private void handleAfterExecute(Runnable r, Throwable t) {
        // With t non-null the method returns at once, so only failures captured by the task and
        // rethrown from get reach onFailure here.
        if (t != null || !(r instanceof Task2)) {
            return;
        }

        Task2 task = (Task2) r;
        Logger2.d(logTag, task.toString());
        try {
            // An ExecutionException's cause becomes t, which triggers onFailure and the error log;
            // cancellation returns quietly, and an interrupt only restores the flag, leaving t
            // null so no listener is called.
            task.get();
            listener.onSuccess(task);
        } catch (CancellationException ce) {
            Logger2.d(logTag, ce.getMessage());
            return;
        } catch (ExecutionException ee) {
            t = ee.getCause();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt(); // ignore/reset
        } catch (Throwable th) {
            Logger2.d(logTag, th.getMessage());
        }
        if (t != null) {
            listener.onFailure(task);
            Logger2.errorWithCause(logTag, "task " + task.getGroup() + "  "
                    + task.getTag() + " afterExecute " + " ex: ", t);
        }
    }

    public Future<?> submitFuture(Task2 task) {
        // The cast selects submit(Runnable), which through newTaskFor returns the task itself as
        // the Future.
        return submit((Runnable) task);
    }
}
