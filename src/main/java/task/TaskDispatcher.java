/*
 * Wraps each task in a comparable QueuedTask so that the pool's priority queue can order the work
 * waiting in it. The counter stamps each task when dispatch is called, so a delayed task keeps its
 * place from that moment, not from when it joins the queue. Delays wait on one scheduler thread,
 * which only hands tasks on to the pool.
 */
package task;

import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs background tasks on a small thread pool. Waiting tasks run urgent ones first, then by
 * higher priority, then in the order they were dispatched; a delay holds the task back before it
 * joins the queue.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor;
    private final ScheduledExecutorService delayer = Executors.newSingleThreadScheduledExecutor();

    private TaskDispatcher() {
        // The processor count clamped to the range 2 to 4: one core gives 2 threads, eight cores
        // give 4.
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        // Even core threads exit after 30 idle seconds; the next task starts one again.
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Runnable task, int priority, boolean cancelable, long delay, boolean urgent) {
        final QueuedTask queued = new QueuedTask(task, priority, cancelable, urgent, sequence.incrementAndGet());
        if (delay > 0) {
            delayer.schedule(new Runnable() {
                @Override
                public void run() {
                    executor.execute(queued);
                }
            }, delay, TimeUnit.MILLISECONDS);
        } else {
            // The ordering applies only to queued tasks; while fewer than the core number of
            // threads exist, execute starts a new thread with this task directly.
            executor.execute(queued);
        }
    }

    private static final class QueuedTask implements Runnable, Comparable<QueuedTask> {
        final Runnable task;
        final int priority;
        final boolean cancelable;
        final boolean urgent;
        final long order;

        QueuedTask(Runnable task, int priority, boolean cancelable, boolean urgent, long order) {
            this.task = task;
            this.priority = priority;
            this.cancelable = cancelable;
            this.urgent = urgent;
            this.order = order;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(QueuedTask other) {
            // Urgency outranks priority: an urgent priority-0 task runs before a non-urgent
            // priority-9 one.
            if (urgent != other.urgent) {
                return urgent ? -1 : 1;
            }
            if (priority != other.priority) {
                // A higher priority number sorts first.
                return priority > other.priority ? -1 : 1;
            }
            // With equal urgency and priority, the earlier dispatch runs first.
            return Long.compare(order, other.order);
        }
    }
}
