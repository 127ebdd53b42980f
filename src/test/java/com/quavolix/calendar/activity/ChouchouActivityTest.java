package com.quavolix.calendar.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.quavolix.calendar.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 38: a diaper entry recorded on today's diaper screen is stored at its minute and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class ChouchouActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void recordedEntryIsStoredForToday() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        Calendar today = Calendar.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChouchouActivity.class)
                .putExtra(ChouchouActivity.KEY_CALENDAR, today);
        ChouchouActivity page = Robolectric.buildActivity(ChouchouActivity.class, intent).setup().get();
        AppRun.steps(5);
        long at = page.selectedCalendar.getTimeInMillis() / 1000;
        assertFalse(page.mController.hasRecord(at));
        page.findViewById(R.id.btn_record).performClick();
        AppRun.until(80, page::isFinishing);
        assertTrue(page.isFinishing());
        // The same reader the record button asks before offering to overwrite an entry at that minute.
        AppRun.until(50, () -> page.mController.hasRecord(at));
        assertTrue(page.mController.hasRecord(at));
    }
}
