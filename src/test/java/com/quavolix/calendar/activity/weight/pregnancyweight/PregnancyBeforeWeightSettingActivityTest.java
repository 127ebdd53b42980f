/*
 * Stores a user height of 165, opens the pre-pregnancy weight page and waits for the weight picker
 * dialog the page opens by itself. It confirms the picker's starting value, taps analyze and waits
 * for the page to finish. The weight label, ending in " kg", must then equal the stored record's
 * weight for the page's record day, and the height must still read 165. Each wait steps the main
 * looper 50 ms at a time with short real sleeps, for at most 50 rounds.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The pre-pregnancy weight page: with a height set, the weight picker opens; its pick, saved by "analyze", is the day's stored weight. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PregnancyBeforeWeightSettingActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void pickedWeightIsSavedAsRecord() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Set before the page is built, since the page decides during setup whether to open the
        // picker.
        CalendarController2.getInstance().getConfigProvider().setUserHeight(165f);
        PregnancyBeforeWeightSettingActivity page =
                Robolectric.buildActivity(PregnancyBeforeWeightSettingActivity.class).setup().get();
        // Each round moves the main looper clock 50 ms and sleeps 10 ms of real time for
        // background work; it stops once any dialog has been created.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // OK accepts whatever value the picker starts on, so the expected weight is read back from
        // the label rather than fixed in the test.
        picker.findViewById(R.id.ok_tv).performClick();
        String shown = ((android.widget.TextView) page.findViewById(R.id.tv_weight)).getText().toString();
        assertTrue(shown, shown.endsWith(" kg"));
        // The analyze button must be enabled after a pick, otherwise the click below would do
        // nothing.
        assertTrue(page.findViewById(R.id.tv_to_look_analyze).isEnabled());
        page.findViewById(R.id.tv_to_look_analyze).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(page.isFinishing());
        // read back from the calendar's records, for the day the page recorded on
        CalendarRecordModel saved = CalendarController2.getInstance().getCurrentRecordManager().getRecord(page.record.getCalendar());
        assertNotNull(saved);
        // The stored weight with " kg" appended must match the label exactly; for example, a label
        // of "50.0 kg" needs a stored weight that prints as 50.0.
        assertEquals(shown, saved.getmWeight() + " kg");
        // The 0.01 tolerance covers float rounding; saving the weight must leave the height as it
        // was.
        assertEquals(165f, CalendarController2.getInstance().getConfigProvider().getUserHeight(), 0.01f);
    }
}
