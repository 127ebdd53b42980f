/*
 * Registers an object whose methods carry Usopp's event annotations, then fires lifecycle events.
 * It checks which methods run, that each run is timed into UsoppManager's timer list, and that
 * disabling the manager stops dispatch. Calling getTimerDatas(true) both returns and empties the
 * list, as the later empty read with false shows, so it is called once before registering to drop
 * earlier timings.
 */
package com.oblatia.usopp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.AppBackground;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.data.TimerData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsoppTest {
    public static class Module {
        final List<String> calls = new ArrayList<>();

        @ModuleApplication
        public void atStart() {
            calls.add("start");
        }

        @AppBackground
        public void inBackground() {
            calls.add("background");
        }

        @Activity("a.Main")
        public void atMain() {
            calls.add("main");
        }
    }

    @After
    public void tearDown() {
        // The enabled flag is set through a static call, so it is restored after each test to keep
        // the disabled state from carrying over.
        UsoppManager.setEnabled(true);
    }

    @Test
    public void runsTheAnnotatedMethodsOfEachEventAndTimesThem() {
        Module module = new Module();
        UsoppManager.getTimerDatas(true);
        Usopp.getInstance().register(module);
        // Only the class name given in @Activity triggers atMain. a.Other matches nothing, and no
        // method here handles the foreground event.
        Usopp.getInstance().fireActivityCreate("a.Other");
        Usopp.getInstance().fireActivityCreate("a.Main");
        Usopp.getInstance().fireAppForeground();
        Usopp.getInstance().fireAppBackground();
        // start comes first even though the test fires no application event itself.
        assertEquals(List.of("start", "main", "background"), module.calls);

        List<TimerData> timers = UsoppManager.getTimerDatas(true);
        assertEquals(3, timers.size());
        // Timer entries are named by simple class name and method.
        assertEquals("Module.atStart", timers.get(0).getMethod());
        assertTrue(UsoppManager.getTimerDatas(false).isEmpty());

        UsoppManager.setEnabled(false);
        Usopp.getInstance().fireAppBackground();
        // The count stays at three because inBackground is not called while dispatch is disabled.
        assertEquals(3, module.calls.size());
    }
}
