/*
 * Exercises two parts of the task layer: the pool behind TaskManager, checked by the name of the
 * thread a submitted runnable runs on, and a SerialTaskPool built here with the JDK's default
 * thread factory. The serial test depends on the pool running its tasks one at a time. A first
 * task blocks on a latch, so the tasks queued behind it stay waiting, and the test can look them
 * up and remove them by tag and group before the latch is released.
 */
package com.oblatia.sdk.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.sdk.common.task.task.RunnableTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background work: submitted tasks run off the caller's thread, and waiting tasks can
 * be cancelled by tag until a thread takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPoolTest {

    @Test
    public void submittedRunnableRunsOnAPoolThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the lambda hand back the thread name, since a lambda can only
        // capture effectively final locals.
        String[] thread = new String[1];
        TaskManager.getInstance().submitRunnable("p1test", () -> {
            thread[0] = Thread.currentThread().getName();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The await is asserted first, so a timeout fails there instead of as a null name here.
        assertTrue(thread[0].startsWith("TaskManagerNew-"));
    }

    @Test
    public void waitingTaskCancelledByTagNeverRuns() throws Exception {
        SerialTaskPool pool = new SerialTaskPool(Executors.defaultThreadFactory());
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        // 'busy' occupies the pool's thread until release is counted down, so 'later' cannot start
        // and stays removable.
        pool.enqueue(new RunnableTask("g", "busy", () -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        }));
        pool.enqueue(new RunnableTask("g", "later", ran::incrementAndGet));
        assertTrue(pool.hasTask("later", "g"));
        // The right tag under another group does not match, so nothing is removed.
        assertFalse(pool.removeByTag("later", "other"));
        assertTrue(pool.removeByTag("later", "g"));
        release.countDown();
        // Waiting on 'last', queued after the release, shows the queue has drained past where
        // 'later' stood. ran is 1 because only 'last' incremented it.
        RunnableTask last = new RunnableTask("g", "last", ran::incrementAndGet);
        pool.enqueue(last);
        last.get(5, TimeUnit.SECONDS);
        assertEquals(1, ran.get());
        assertFalse(pool.hasTask("later", "g"));
    }
}
