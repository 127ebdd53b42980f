/*
 * Checks the due-date calculation by opening the step 2 page with a last-period date ten days back
 * and tapping its bottom button without setting a cycle. It then checks that the started intent
 * targets the result page and carries the due date and a 28-day cycle. Finally it builds the
 * result page from that same intent and compares the shown date with
 * DratevioCalendarUtil.formatDate of the expected day. The before/after pair swaps the
 * FrameworkApplication global so the pages can read an application while they run, then puts the
 * earlier one back.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oblatia.framework.base.FrameworkApplication;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.DratevioCalendarUtil;

/** Due-date calculator: last period (step 1) and cycle length (step 2) give the due date the result page shows. */
@RunWith(RobolectricTestRunner.class)
public class DueDateCalculatorTest {

    /**
     * Whatever global application was set before this test, possibly null, kept only so restore()
     * can put it back.
     */
    private Application before;

    @Before
    public void frameworkContext() {
        // What SeeyouApplication sets first; the pregnancy module's log config reads it.
        before = FrameworkApplication.getApplication();
        // Must run before any activity is built, since the pages read this global while they
        // start.
        FrameworkApplication.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() {
        FrameworkApplication.setApplication(before);
    }

    @Test
    public void computesDueDateFromLastPeriod() {
        Calendar lastPeriod = Calendar.getInstance();
        // Ten days back, so the expected due date below lands 270 days from now.
        lastPeriod.add(Calendar.DAY_OF_YEAR, -10);
        Intent step2 = new Intent(RuntimeEnvironment.getApplication(), IdentifyCalYcqStep2Activity.class)
                .putExtra("lastPeriodCalendar", lastPeriod.getTimeInMillis());
        IdentifyCalYcqStep2Activity page = Robolectric.buildActivity(IdentifyCalYcqStep2Activity.class, step2).setup().get();
        page.findViewById(R.id.btn_bottom).performClick();
        // Runs the work the click posted to the main looper, so the next started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the oldest started intent; it is null if the click started nothing, which the next
        // assertion catches.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(IdentifyCalYcqResultActivity.class.getName(), result.getComponent().getClassName());
        // Default 28-day cycle: 280 days after the last period.
        Calendar due = (Calendar) lastPeriod.clone();
        due.add(Calendar.DAY_OF_YEAR, 280);
        // Exact millisecond match: the expected value is the clone plus 280 days, so it keeps
        // lastPeriod's time of day, not midnight.
        assertEquals(due.getTimeInMillis(), result.getLongExtra(BaseIdentifyDratevioSettingActivity.EXTRA_YCQ, 0));
        // No cycle was entered on the page, so the default of 28 is expected.
        assertEquals(28, result.getIntExtra(BaseIdentifyDratevioSettingActivity.EXTRA_PERIOD_CIRCLE, 0));

        IdentifyCalYcqResultActivity shown = Robolectric.buildActivity(IdentifyCalYcqResultActivity.class, result).setup().get();
        // The result page is built from the captured intent, so the date it shows comes from the
        // extras checked above.
        assertEquals(DratevioCalendarUtil.formatDate(due), ((TextView) shown.findViewById(R.id.tv_yuchan)).getText().toString());
    }
}
