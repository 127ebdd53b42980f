/*
 * Checks ProtocolInterpreter.getDefault().create for protocol interfaces. With no stub behind
 * IDoor or IStat, calls give the type's default: false for boolean, null for objects.
 * getImplMethod gives null for a class name that does not exist. IConfig resolves to a class named
 * com.oblatia.framework.summer.data.impl.IConfig whose getStatus gives false.
 */
package com.oblatia.framework.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolInterpreterTest {

    @Test
    public void protocolWithoutStubAnswersDefaults() {
        IDoor door = ProtocolInterpreter.getDefault().create(IDoor.class);
        assertFalse(door.getStatus(RuntimeEnvironment.getApplication(), "apm"));
        assertNull(door.getValue(RuntimeEnvironment.getApplication(), "apm"));
        assertNull(ProtocolInterpreter.getDefault().create(IStat.class).getSessionId());
        // create keeps one object per interface: a second call returns the identical object, which
        // assertSame checks.
        assertSame(door, ProtocolInterpreter.getDefault().create(IDoor.class));
    }

    @Test
    public void missingDispatcherIsNullAndLoadedOneIsKept() {
        assertNull(ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.NoSuchMethod"));
        // the IConfig stub finds no dispatcher for its key and gives its fallback
        IConfig config = ProtocolInterpreter.getDefault().create(IConfig.class);
        assertEquals("com.oblatia.framework.summer.data.impl.IConfig", config.getClass().getName());
        assertFalse(config.getStatus(RuntimeEnvironment.getApplication(), "apm"));
    }
}
