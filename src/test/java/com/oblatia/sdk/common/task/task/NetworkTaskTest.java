/*
 * Builds a serial NetworkTask with a listener that records each callback, dispatches it through
 * TaskManager, and compares the recorded sequence for work that completes and for work that
 * throws. Callbacks posted to the main looper run only while the test idles Robolectric's main
 * looper. The helper therefore waits on the task and then pumps the looper until three events have
 * arrived.
 */
package com.oblatia.sdk.common.task.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatia.sdk.common.task.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Network tasks tell their state listener (which shows and hides the progress dialog) that they
 * started, then whether they succeeded, then that they finished, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {

    private static List<String> run(Runnable work) throws Exception {
        List<String> events = new ArrayList<>();
        TaskInstance task = new NetworkTask("p1test", "tag", work).setSerial(true).setTaskStateListener(new TaskStateListener() {
            @Override
            public void onStart(Task2 t) {
                events.add("start");
            }

            @Override
            public void onSuccess(Task2 t) {
                events.add("success");
            }

            @Override
            public void onFailure(Task2 t) {
                events.add("failure");
            }

            @Override
            public void onFinish(Task2 t) {
                // Whether this callback ran on the main looper becomes part of the compared
                // string, so running on another thread fails the test.
                events.add("finish " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        }).build();
        assertTrue(task.isSerial());
        TaskManager.getInstance().dispatch(task);
        // get may throw when the work fails. The exception is dropped because the outcome is read
        // from the listener's events.
        try {
            task.get(5, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds, stopping
        // once three events are recorded. A missing callback leaves a shorter list, which then
        // fails the comparison.
        for (int i = 0; i < 500 && events.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void listenerHearsStartThenOutcomeThenFinishOnTheMainThread() throws Exception {
        // Each run builds its own task and event list, so the two runs share no events.
        assertEquals(List.of("start", "success", "finish true"), run(() -> { }));
        assertEquals(List.of("start", "failure", "finish true"), run(() -> {
            throw new IllegalStateException("network down");
        }));
    }
}
