/*
 * Checks that FrameCallbackManager holds posted work until an Activity has drawn its first frame.
 * It also checks that runPending flushes queued work, dropping work posted with the third
 * postAfterFrame argument true and running work posted with it false.
 */
package com.oblatia.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class FrameCallbackManagerTest {

    @Test
    public void startWorkWaitsForTheFirstFrameAndRunPendingSkipsCancelableWork() {
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        List<String> ran = new ArrayList<>();
        FrameCallbackManager manager = FrameCallbackManager.getInstance();
        manager.postAfterFrame(false, true, false, () -> ran.add("socket"));
        // Idling the main looper alone is not enough: no Activity has drawn yet, so "socket" stays
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ran.size());

        // setup takes the Activity through creation, start and resume; once the looper is idled,
        // the queued "socket" work runs.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[socket]", ran.toString());

        manager.postAfterFrame(true, false, true, () -> ran.add("optional"));
        manager.postAfterFrame(true, false, false, () -> ran.add("needed"));
        manager.runPending();
        assertEquals("[socket, needed]", ran.toString());
    }
}
