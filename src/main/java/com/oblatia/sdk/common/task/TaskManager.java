/*
 * Routes background work to thread pools: the submit and enqueue methods wrap a Runnable or
 * TaskCallback into a Task2 carrying a group and tag, then dispatch asks selectExecutor for a
 * TaskPool and enqueues the task there. Serial tasks get one pool per group kept in
 * serialExecutors, while all other tasks share a growing list of ordinary pools. A new ordinary
 * pool is added only when every existing one has exactly corePoolSize active threads, up to
 * maxPoolCount pools. Cancellation and removal walk the ordinary pool list and match tasks by tag
 * and group. Callers reach the manager through the lazily created singleton from getInstance.
 */
package com.oblatia.sdk.common.task;

import com.oblatia.sdk.common.task.priority.PriorityEntry;
import com.oblatia.sdk.common.task.task.CallableTask;
import com.oblatia.sdk.common.task.task.RunnableTask;
import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.common.task.task.TaskCallback;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池框架
 * <li>——普通任务：分配到多个线程池中执行
 * <li>——串行任务：按分组放入单独的线程池中执行
 */
public class TaskManager {
    private static final String logTag = "TaskManagerNew";
    private static TaskManager instance;
    /**
     * Sizing example: on a 4-core device corePoolSize is 4, and maxPoolSize and maxPoolCount are
     * both 4 * 2 + 1 = 9.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int keepAliveSeconds = 30; // 线程存活的时间
    private static final int corePoolSize = cpuCount; // 核心线程数
    private static final int maxPoolSize = corePoolSize * 2 + 1; // 最大线程数
    private static final int maxPoolCount = corePoolSize * 2 + 1; // 最大线程池数
    /**
     * Snapshot rebuilt on each selectExecutor call by summing active threads over the ordinary
     * pools only; it is not updated when threads finish, so getActiveThreadCount returns the value
     * from the last selection.
     */
    private static volatile int activeThreadCount = 0; // 当前活跃线程数
    private static final int queueCapacity = 256;// 队列容量

    /**
     * 是否只使用第一个线程池执行任务；默认允许多线程池
     */
    private boolean singlePoolMode = false;

    /**
     * 普通任务的线程池
     */
    private List<TaskPool> pools = new ArrayList<TaskPool>();
    /**
     * 按分组保存的串行任务线程池
     */
    private ConcurrentHashMap<String, TaskPool> serialExecutors = new ConcurrentHashMap<String, TaskPool>();

    private TaskManager() {
    }

    /**
     * 是否跳过提交；目前始终不跳过
     *
     * @return
     */
    private boolean shouldSkip(Runnable command) {
        return false;
    }

    /**
     * 根据标签取消该线程池中的任务
     *
     * @param task
     * @param tag
     */
    private void cancelByTag(TaskPool task, String tag) {
        // Each entry is removed with the tag and that entry's own group, so tasks sharing the tag
        // across several groups are all removed from this pool.
        List<PriorityEntry> entries = task.getEntries(tag);
        if (entries == null) {
            return;
        }
        for (PriorityEntry entry : entries) {
            task.removeByTag(tag, entry.task.getGroup());
        }
    }

    // 创建线程池
    private TaskPool createExecutor(Task2 task) {
        BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(queueCapacity);
        RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
        // The handler is AbortPolicy, which in a ThreadPoolExecutor throws
        // RejectedExecutionException on rejection; threads are named after the group of the task
        // that caused the pool's creation, even though tasks of other groups later run in it.
        TaskPool executor = new TaskPool(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, new NamedThreadFactory(task.getGroup()), handler);
        // Lets core threads also exit after 30 idle seconds, so an idle pool drops to zero threads
        // while the pool object stays in the list.
        executor.getExecutor().allowCoreThreadTimeOut(true);
        return executor;
    }

    // 创建序列化线程池
    private TaskPool createSerialExecutor(NamedThreadFactory threadFactory) {
        return new SerialTaskPool(threadFactory);
    }

    /**
     * The method lock on the class serializes callers, so the first caller creates the instance
     * and every later caller gets that same object.
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public static int getActiveThreadCount() {
        return activeThreadCount;
    }

    public static String normalizeTag(String tag) {
        return TaskPool.normalizeTag(tag);
    }

    /**
     * 选择线程池，必要时扩容
     *
     * @param task
     * @return
     */
    private synchronized TaskPool selectExecutor(Task2 task) {
        // Failures while counting are only printed, so selection still goes ahead.
        try {
            //输出当前线程池信息
            activeThreadCount = 0;
            for (int i = 0; i < pools.size(); i++) {
                int activeCount = pools.get(i).getExecutor().getActiveCount();// 正在执行任务的线程数
                activeThreadCount += activeCount;
            }
            Logger2.i(logTag, "当前线程池个数：" + pools.size() + " actviveCount:" + activeThreadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (task.isSerial()) {
                // putIfAbsent keeps a single pool per group: if another pool was stored first,
                // that one is returned and the new one is dropped; every serial pool names its
                // threads "serialTask" regardless of group.
                TaskPool executor = serialExecutors.get(task.getGroup());
                if (executor == null) {
                    executor = createSerialExecutor(new NamedThreadFactory("serialTask"));
                    TaskPool tmp = serialExecutors.putIfAbsent(task.getGroup(), executor);
                    if (tmp != null) {
                        executor = tmp;
                    }
                }
                return executor;
            }
            // The first non-serial task creates the first ordinary pool.
            if (pools.size() == 0) {
                TaskPool tmp = createExecutor(task);
                pools.add(tmp);
                return tmp;
            }
            if (isSinglePoolMode()) {
                return pools.get(0);
            }

            // A pool counts as full only when its active count equals corePoolSize exactly; with
            // core 4, counts [4, 4] add a new pool, but [4, 5] are treated as not full and pool 0
            // is chosen.
            int[] activeCountList = new int[pools.size()];
            boolean isFull = true;
            for (int i = 0; i < pools.size(); i++) {
                int activeCount = pools.get(i).getExecutor().getActiveCount();// 正在执行任务的线程数
                activeCountList[i] = activeCount;
                if (activeCount != corePoolSize) {
                    isFull = false;
                }
            }

            if (isFull) {
                if (pools.size() < maxPoolCount) {
                    Logger2.i(logTag, "当前线程池满了，当前线程池个数为：" + pools.size() + "==>未超过Max:" + maxPoolCount
                            + "==>创建新的线程池");
                    TaskPool tmp = createExecutor(task);
                    pools.add(tmp);
                    return tmp;
                } else {
                    Logger2.i(logTag, "线程池全满，当前线程池个数为：" + pools.size() + "==>已超过Max:" + maxPoolCount
                            + "==>等待第0个线程池释放");
                    // Once maxPoolCount pools exist and all are full, work piles onto pool 0.
                    return pools.get(0);
                }
            } else {
                // Picks the pool with the fewest active threads, ties going to the lower index:
                // counts [3, 1, 1] select index 1.
                int index = 0;
                for (int j = 1; j < activeCountList.length; j++) {
                    if (activeCountList[j] < activeCountList[index]) {
                        index = j;
                    }
                }
                Logger2.i(logTag, "线程池未满，最小线程池索引为：" + index + "==》线程池大小为：" + pools.size());
                return pools.get(index);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // On any exception a fresh pool is appended, without checking maxPoolCount.
            TaskPool tmp = createExecutor(task);
            pools.add(tmp);
            return tmp;
        }
    }

    /**
     * 通过标签取消所有线程池中的任务
     *
     * @param tag
     */
    public void cancelAllByTag(String tag) {
        try {
            // Only the ordinary pools are searched; serial pools in serialExecutors are not.
            Iterator<TaskPool> it = pools.iterator();
            TaskPool take = null;
            while (it.hasNext()) {
                take = it.next();
                cancelByTag(take, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除已提交的同标签、同分组任务，包括为该任务选中的线程池中的任务
     *
     * @param task
     */
    public void resubmitTask(Task2 task) {
        // Removes matching tag-and-group tasks from every ordinary pool, then also from the pool
        // selectExecutor picks; that last step is the only way a serial group's pool is reached,
        // and it may create a pool. The task passed in is not enqueued here.
        TaskPool tmp = null;
        Iterator<TaskPool> tasks = pools.iterator();
        while (tasks.hasNext()) {
            tmp = tasks.next();
            if (tmp.hasTask(task.getTag(), task.getGroup())) {
                tmp.removeByTag(task.getTag(), task.getGroup());
            }
        }
        tmp = selectExecutor(task);
        tmp.removeByTag(task.getTag(), task.getGroup());
    }

    /**
     * 移除任务
     *
     * @param tag
     * @param group
     * @return
     */
    public boolean removeTask(String tag, String group) {
        // Stops at the first ordinary pool holding a match and returns its removal result; later
        // pools and serial pools are left as they are.
        TaskPool tmp = null;
        Iterator<TaskPool> tasks = pools.iterator();
        while (tasks.hasNext()) {
            tmp = tasks.next();
            if (tmp.hasTask(tag, group)) {
                return tmp.removeByTag(tag, group);
            }
        }
        return false;
    }

    public boolean isSinglePoolMode() {
        return singlePoolMode;
    }

    /**
     * 是否只使用一个线程池提交任务；默认多线程池提交
     *
     * @param singlePoolMode
     */
    public void setSinglePoolMode(boolean singlePoolMode) {
        this.singlePoolMode = singlePoolMode;
    }

    /**
     * 以默认分组提交任务
     *
     * @param tag
     */
    public String submitTask(String tag, TaskCallback task) {
        // normalizeTag(null) supplies the default group, so every task submitted through these
        // shortcuts shares one group.
        return enqueueCallback(normalizeTag(null), tag, task);
    }

    /**
     * 以默认分组提交 Runnable
     *
     * @param tag
     * @param command
     * @return
     */
    public String submitRunnable(String tag, Runnable command) {
        return enqueueRunnable(normalizeTag(null), tag, command);
    }

    /**
     * Same as submitRunnable.
     */
    public String submit(String tag, Runnable command) {
        return submitRunnable(tag, command);
    }

    public String submitDelayed(String tag, Runnable command, long minDelay) {
        return enqueueDelayedRunnable(normalizeTag(null), tag, command, minDelay);
    }

    /**
     * Returns the given group whether or not the task is dispatched; shouldSkip currently returns
     * false, so every call wraps and dispatches.
     */
    public String enqueueCallback(String group, String tag, TaskCallback task) {
        if (shouldSkip(task)) {
            return group;
        }
        Task2 callable = new CallableTask(group, tag, task);
        dispatch(callable);
        return group;
    }

    public String enqueueCallbackFlagged(String group, String tag, TaskCallback task, boolean isForceExcute) {
        if (shouldSkip(task)) {
            return group;
        }
        Task2 callable = new CallableTask(group, tag, task, isForceExcute);
        dispatch(callable);
        return group;
    }

    public String enqueueRunnable(String group, String tag, Runnable command) {
        if (shouldSkip(command)) {
            return group;
        }
        Task2 task = new RunnableTask(group, tag, command);
        dispatch(task);
        return group;
    }

    public String enqueueDelayedRunnable(String group, String tag, Runnable command, long minDelay) {
        if (shouldSkip(command)) {
            return group;
        }
        Task2 task = new RunnableTask(group, tag, command);
        dispatchDelayed(task, minDelay);
        return group;
    }

    public String enqueueRunnableFlagged(String group, String tag, Runnable command, boolean isForceExcute) {
        if (shouldSkip(command)) {
            return group;
        }
        Task2 task = new RunnableTask(group, tag, command, isForceExcute);
        dispatch(task);
        return group;
    }

    public void dispatch(Task2 task) {
        // Selection runs under the manager's lock but the enqueue does not, so pool load can
        // change between the two steps.
        TaskPool executor = selectExecutor(task);
        executor.enqueue(task);
    }

    public void dispatchDelayed(Task2 task, long minDelay) {
        TaskPool executor = selectExecutor(task);
        executor.enqueueDelayed(task, minDelay);
    }

    @Deprecated
    public void tasklist(int key, String message) {
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private String poolName;
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public NamedThreadFactory(String poolName) {
            this.poolName = poolName;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names combine the pool name with a per-factory counter starting at 1, e.g.
            // "TaskManagerNew-serialTask-1".
            return new Thread(r, "TaskManagerNew-" + this.poolName + "-" + threadCounter.getAndIncrement());
        }

    }
}
