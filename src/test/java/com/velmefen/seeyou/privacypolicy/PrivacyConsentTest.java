/*
 * Starts the launcher activity on a fresh first run and steps the app until it starts
 * PrivacyPolicyDialogActivity. It then builds that screen from the captured intent and taps Agree.
 * The acceptance flag read from UserPrivacyPolicyController must go from false to true. The reset
 * runs both before and after the test, so the flag starts false and is left false for later tests.
 */
package com.velmefen.seeyou.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;

/** First run: the launcher asks for privacy consent; tapping Agree records the acceptance the start reads. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Test
    public void agreeRecordsFirstStartAcceptance() throws Exception {
        ShadowChoreographer.setPaused(true);
        assertFalse(UserPrivacyPolicyController.getInstance().isAcceptFirstStart());
        Robolectric.buildActivity(SeeyouActivity.class).setup();
        Intent dialog = null;
        // Takes at most 60 steps and stops as soon as a dialog intent is seen. Within one batch of
        // started intents, the last match is kept.
        for (int step = 0; step < 60 && dialog == null; step++) {
            AppRun.step();
            for (Intent next : AppRun.started()) {
                if (PrivacyPolicyDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    dialog = next;
                }
            }
        }
        assertNotNull("no privacy dialog", dialog);
        // Confirms the dialog was opened in its first-run mode and not with another launch type.
        assertEquals(PrivacyPolicyDialogActivity.LAUNCH_TYPE_FIRST, dialog.getIntExtra("launch_type", 0));
        PrivacyPolicyDialogActivity page = Robolectric.buildActivity(PrivacyPolicyDialogActivity.class, dialog).setup().get();
        page.findViewById(R.id.tv_accept).performClick();
        // Agree closes the dialog at once, so isFinishing is true right after the click.
        assertTrue(page.isFinishing());
        assertTrue(UserPrivacyPolicyController.getInstance().isAcceptFirstStart());
    }

    @Before
    @After
    public void reset() throws Exception {
        // The controller is a singleton that caches an acceptance for the rest of the process.
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(false);
        Field cached = UserPrivacyPolicyController.class.getDeclaredField("acceptFirstStart");
        cached.setAccessible(true);
        // Besides the setter, the acceptFirstStart field is written directly. The field is looked
        // up by name, so renaming it makes getDeclaredField throw.
        cached.setBoolean(UserPrivacyPolicyController.getInstance(), false);
    }
}
