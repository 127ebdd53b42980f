/*
 * Walks from the settings screen to the weight unit screen and back, checking both the stored unit
 * and the unit shown. The click on the settings row is only recorded as a started intent, and the
 * test builds the unit screen from it. On that screen the row with id ll_Married selects the
 * imperial unit, and back closes the screen. The settings activity built earlier is then read for
 * its weight label. The unit is forced to metric before and after the flow, so the result does not
 * depend on an earlier test.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quavolix.circle.R;
import com.velmefen.seeyou.ui.activity.set.SetActivity;
import com.quavolix.intl.IntlManager;

/** Settings, weight unit: the unit screen opened from the settings row, pounds chosen, back; the unit is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class SetTempGeneralSelectActivityTest {

    @After
    public void reset() {
        IntlManager.Companion.getInstance().setWeightUnit(IntlManager.Companion.getWeightMetricUnit());
    }

    /** Real time passes the click debounce window between taps. */
    private static void idle() throws Exception {
        // About 500 ms of looper time and at least 400 ms of real sleep per call.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
    }

    @Test
    public void poundsChosenIsStoredAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from metric makes a switch to imperial visible in both checks.
        IntlManager.Companion.getInstance().setWeightUnit(IntlManager.Companion.getWeightMetricUnit());
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, SetActivity.getNotifyIntent(app)).setup().get();
        idle();
        settings.findViewById(R.id.set_weight).performClick();
        idle();
        // The tap only records the start request; it is read here and checked to target the unit
        // screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SetTempGeneralSelectActivity.class.getName(), opened.getComponent().getClassName());

        SetTempGeneralSelectActivity page = Robolectric.buildActivity(SetTempGeneralSelectActivity.class, opened).setup().get();
        // The row with id ll_Married selects pounds on this screen, as the imperial check below
        // shows.
        page.findViewById(R.id.ll_Married).performClick();
        idle();
        page.onBackPressed();

        assertTrue(page.isFinishing());
        assertEquals(IntlManager.Companion.getWeightImperialUnit(), IntlManager.Companion.getInstance().getWeightUnit());
        // The label is compared with getWeightUnitLabel instead of a fixed string, and it is read
        // from the same settings instance built before the change.
        assertEquals(IntlManager.Companion.getInstance().getWeightUnitLabel(),
                ((TextView) settings.findViewById(R.id.tvWeightUnit)).getText().toString());
    }
}
