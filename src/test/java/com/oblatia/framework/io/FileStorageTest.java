/*
 * Checks the static FileStorage helpers under Robolectric: strings, booleans and longs saved under
 * keys read back, remove deletes a key, and typed getters fall back to the caller's default when a
 * key is missing or holds text of another kind. Before each test, setUp points AppContextHolder at
 * the Robolectric application that the tests also pass as context.
 */
package com.oblatia.framework.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(context);
    }

    @Test
    public void savedValuesReadBackUntilRemoved() {
        // Argument order differs between helpers: saveString and getString take the key before the
        // context, saveBoolean and getBoolean take the context first, and saveLong takes the value
        // last.
        FileStorage.saveString("nick", "Ann", context);
        FileStorage.saveBoolean(context, "first_run", false);
        FileStorage.saveLong("last_sync", context, 1700000000000L);

        assertEquals("Ann", FileStorage.getString("nick", context));
        assertFalse(FileStorage.getBoolean(context, "first_run", true));
        assertEquals(1700000000000L, FileStorage.getLong("last_sync", context, 0));

        FileStorage.remove(context, "nick");
        // After remove the key reads as null, not as an empty string.
        assertNull(FileStorage.getString("nick", context));
    }

    @Test
    public void gettersGiveDefaultForAbsentOrForeignText() {
        FileStorage.saveString("mode", "dark", context);

        // "dark" parses as neither a boolean nor a number, so getBoolean gives back true and
        // getInt gives back 7. "absent" was never saved, so getLong gives 3.
        assertTrue(FileStorage.getBoolean(context, "mode", true));
        assertEquals(7, FileStorage.getInt("mode", context, 7));
        assertEquals(3L, FileStorage.getLong("absent", context, 3));
    }
}
