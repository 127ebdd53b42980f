/*
 * Checks HomeTaskDispatcher. Tasks added before executeTasks are queued and then run according to
 * their three boolean flags. A task added after executeTasks runs at once.
 */
package com.oblatia.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTaskDispatcherTest {

    @Test
    public void homeTasksWaitForTheHomeScreenThenRunByTheirFlags() {
        HomeTaskDispatcher dispatcher = HomeTaskDispatcher.getInstance();
        List<String> ran = new ArrayList<>();
        dispatcher.addTask(false, false, true, () -> ran.add("idle"));
        dispatcher.addTask(true, true, false, () -> ran.add("ui"));
        dispatcher.addTask(false, false, false, () -> ran.add("inPlace"));
        assertEquals(0, ran.size());

        // The all-false task runs in place. The "ui" task (first two flags true) and the "idle"
        // task (third flag true) run only once the main looper is idled, "ui" before "idle".
        dispatcher.executeTasks();
        assertEquals(Arrays.asList("inPlace"), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("inPlace", "ui", "idle"), ran);

        // Added after executeTasks, an all-false task runs immediately, so it is the fourth entry
        // without any idling.
        dispatcher.addTask(false, false, false, () -> ran.add("late"));
        assertEquals("late", ran.get(3));
    }
}
