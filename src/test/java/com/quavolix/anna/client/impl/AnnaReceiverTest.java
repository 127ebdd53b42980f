/*
 * Registers receivers for the method name testHook by putting their class names under the key '**
 * testHook' in AnnaInjectMetas.map. It then calls the static AnnaReceiver hooks and checks which
 * receivers were reached and what reached the exception callback. Blocking records each enter and
 * intercept, returns true from onMethodEnter only for the argument stop, and throws from every
 * onMethodExit. The second listed name names no class, and across all the hook calls it shows up
 * once in the callback, as ClassNotFoundException.
 */
package com.quavolix.anna.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavolix.anna.inject.support.AnnaInjectMetas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnaReceiverTest {
    /**
     * Static, because the receiver is named to the hook layer only by its class name, yet the test
     * must read what it recorded.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Blocking extends IAnnaReceiver {
        @Override
        public boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
            calls.add("enter " + args[0]);
            return "stop".equals(args[0]);
        }

        @Override
        public Object onIntercept(String className, Object obj, String methodName, Object[] args, String descriptor) {
            calls.add("intercept " + args[0]);
            return null;
        }

        @Override
        public void onMethodExit(String className, Object obj, String methodName, Object[] args, String descriptor) {
            throw new IllegalStateException("exit " + args[0]);
        }
    }

    @Test
    public void hooksReachTheReceiversListedUnderTheMethodName_andTheirErrorsGoToTheCallback() {
        ArrayList<String> names = new ArrayList<>();
        names.add(Blocking.class.getName());
        names.add("no.such.Receiver");
        AnnaInjectMetas.map.put("** testHook", names);
        final List<String> errors = new ArrayList<>();
        AnnaManager.setExceptionCallback(new AnnaManager.Callback() {
            @Override
            public void onException(Throwable ex) {
                errors.add(ex.getClass().getSimpleName());
            }
        });

        // go makes Blocking return false from onMethodEnter, and the static hook returns false as
        // well.
        assertFalse(AnnaReceiver.onMethodEnter("A", this, "testHook", new Object[]{"go"}, "V"));
        AnnaReceiver.onMethodExit("A", this, "testHook", new Object[]{"go"}, "V");
        // stop makes Blocking return true, and the static hook passes that on.
        assertTrue(AnnaReceiver.onMethodEnter("A", this, "testHook", new Object[]{"stop"}, "V"));
        AnnaReceiver.onIntercept("A", this, "testHook", new Object[]{"stop"}, "V");
        // otherHook has no entry in the map, so nothing is recorded and the hook returns false.
        assertFalse(AnnaReceiver.onMethodEnter("A", this, "otherHook", new Object[]{"x"}, "V"));

        assertEquals(List.of("enter go", "enter stop", "intercept stop"), calls);
        // The IllegalStateException thrown from the exit hook reaches the callback rather than
        // escaping onMethodExit.
        assertEquals(List.of("ClassNotFoundException", "IllegalStateException"), errors);
    }
}
