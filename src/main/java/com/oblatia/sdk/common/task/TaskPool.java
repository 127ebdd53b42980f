/*
 * Keeps a tag-keyed record of tasks that are queued but not started, beside a TaskPoolExecutor.
 * enqueue records each task under its tag and then hands it to the executor. The listener given to
 * the executor drops a task from that record in onBeforeExecute. removeByTag cancels the matching
 * waiting tasks, pulls them from the executor queue and drops their entries. Delayed tasks pass
 * through one scheduler thread shared by every pool.
 */
package com.oblatia.sdk.common.task;

import com.oblatia.sdk.common.task.priority.PriorityEntry;
import com.oblatia.sdk.common.task.task.Task2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that remembers its waiting tasks by tag, so that they can be found and cancelled
 * until a thread takes them.
 */
public class TaskPool {
    /**
     * normalizeTag maps a null or empty tag to this value, but enqueue files tasks under
     * task.getTag() exactly as given.
     */
    public static final String DEFAULT_TAG = "default";

    public interface TaskListener {
        void onBeforeExecute(Task2 task);

        void onExecute(Task2 task);

        void onSuccess(Task2 task);

        void onFailure(Task2 task);
    }

    /**
     * A single daemon thread is shared by every TaskPool, so it does not hold the process open,
     * and delayed enqueues from all pools fire on it in due-time order.
     */
    private static final ScheduledExecutorService DELAYER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskPool-delay");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Guarded by synchronizing on the map itself; remove deletes a tag once its list is empty.
     */
    private final Map<String, List<PriorityEntry>> waiting = new HashMap<>();
    private final TaskPoolExecutor executor;

    public TaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue,
                    ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        executor = new TaskPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler,
                new TaskListener() {
                    @Override
                    public void onBeforeExecute(Task2 task) {
                        // Dropping the task as a thread takes it keeps waiting limited to tasks
                        // that have not started.
                        remove(task);
                    }

                    @Override
                    public void onExecute(Task2 task) {
                    }

                    @Override
                    public void onSuccess(Task2 task) {
                    }

                    @Override
                    public void onFailure(Task2 task) {
                    }
                });
    }

    public static String normalizeTag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * The entry is added before execute; in the other order a fast thread could reach
     * onBeforeExecute before the entry exists, leaving a stale entry behind.
     */
    public void enqueue(Task2 task) {
        synchronized (waiting) {
            List<PriorityEntry> list = waiting.get(task.getTag());
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(task.getTag(), list);
            }
            list.add(new PriorityEntry(task));
        }
        executor.execute(task);
    }

    /** Hands the task to the pool after delayMillis. */
    public void enqueueDelayed(Task2 task, long delayMillis) {
        // During the delay the task is not yet in waiting, so hasTask and removeByTag do not see
        // it.
        DELAYER.schedule(() -> enqueue(task), delayMillis, TimeUnit.MILLISECONDS);
    }

    private void remove(Task2 task) {
        synchronized (waiting) {
            List<PriorityEntry> list = waiting.get(task.getTag());
            if (list == null) {
                return;
            }
            // Matches by identity, so a task object enqueued twice loses both of its entries.
            for (Iterator<PriorityEntry> it = list.iterator(); it.hasNext(); ) {
                if (it.next().task == task) {
                    it.remove();
                }
            }
            if (list.isEmpty()) {
                waiting.remove(task.getTag());
            }
        }
    }

    /** The waiting tasks of a tag, or null. */
    public List<PriorityEntry> getEntries(String tag) {
        synchronized (waiting) {
            List<PriorityEntry> list = waiting.get(tag);
            // A copy lets callers iterate without the lock while remove changes the live list.
            return list == null ? null : new ArrayList<>(list);
        }
    }

    /**
     * A null group matches any group. For example, tag "a" holding groups x and y gives true for
     * x, y or null and false for z.
     */
    public boolean hasTask(String tag, String group) {
        List<PriorityEntry> list = getEntries(tag);
        if (list != null) {
            for (PriorityEntry entry : list) {
                if (group == null || group.equals(entry.task.getGroup())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Cancels the waiting tasks of the tag and group; true when there was one. */
    public boolean removeByTag(String tag, String group) {
        List<PriorityEntry> list = getEntries(tag);
        boolean removed = false;
        if (list != null) {
            for (PriorityEntry entry : list) {
                if (group == null || group.equals(entry.task.getGroup())) {
                    // cancel(false) does not interrupt a running thread; a FutureTask cancelled
                    // before it starts never calls its callable.
                    entry.task.cancel(false);
                    // Removes the task from the executor's work queue if it is still there.
                    executor.remove(entry.task);
                    // The entry is removed here because a task taken off the queue never reaches
                    // onBeforeExecute.
                    remove(entry.task);
                    removed = true;
                }
            }
        }
        return removed;
    }
}
