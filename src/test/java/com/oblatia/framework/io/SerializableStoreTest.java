/*
 * Round-trips a Serializable Note and an ArrayList of Notes through SerializableStore under string
 * keys. It also checks that a key never written reads as null and that putString3 answers false
 * when one of its arguments is an empty string.
 */
package com.oblatia.framework.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class SerializableStoreTest {

    /**
     * Static and nested, so Java serialization writes only the two public fields and never needs
     * the enclosing test instance, which is not Serializable.
     */
    public static class Note implements Serializable {
        public String title;
        public int day;
    }

    private static Note note(String title, int day) {
        Note n = new Note();
        n.title = title;
        n.day = day;
        return n;
    }

    @Test
    public void objectsAndListsReadBackAndEmptyKeyIsRefused() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();

        // putObject takes the value before the key, while getObject takes the key and then the
        // class of the result.
        SerializableStore.putObject(context, note("cycle", 28), "note");
        assertEquals(28, SerializableStore.getObject(context, "note", Note.class).day);

        ArrayList<Note> notes = new ArrayList<>();
        notes.add(note("a", 1));
        notes.add(note("b", 2));
        SerializableStore.putObject(context, notes, "notes");
        // getList rebuilds the stored list in its saved order, so index 1 is the second note, "b".
        List<Note> back = SerializableStore.getList(context, "notes", Note.class);
        assertEquals("b", back.get(1).title);

        assertNull(SerializableStore.getObject(context, "absent", Note.class));
        assertFalse(SerializableStore.putString3(context, "x", ""));
    }
}
