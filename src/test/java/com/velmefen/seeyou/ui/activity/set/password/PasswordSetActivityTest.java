/*
 * Enters the same four digits twice into the lock password field and checks that the page closes
 * with the code stored. Setting the text alone drives the page, with no button click. After the
 * first entry and an idle the field is empty again, ready for the confirming entry. Teardown
 * writes an empty password back.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quavolix.circle.R;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;

/** The app lock: the same four digits entered twice are stored as the lock password and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSetActivityTest {

    @After
    public void reset() {
        DataSaverPrefs.getInstance(RuntimeEnvironment.getApplication()).setPassword("");
    }

    @Test
    public void twoMatchingEntriesSetThePassword() {
        Context app = RuntimeEnvironment.getApplication();
        PasswordSetActivity page = Robolectric.buildActivity(PasswordSetActivity.class,
                new Intent(app, PasswordSetActivity.class)).setup().get();
        EditText input = page.findViewById(R.id.password);
        input.setText("4821");
        shadowOf(Looper.getMainLooper()).idle();
        // The cleared field shows the four digits were taken as the first entry.
        assertEquals("", input.getText().toString());
        input.setText("4821");
        // Idling runs the page's handling of the matching second entry, which stores the code and
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals("4821", DataSaverPrefs.getInstance(app).getPassword());
    }
}
