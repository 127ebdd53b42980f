package com.quavolix.calendar.util.panel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The day's period row: switching it on starts a period on that day, which the period manager then holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class YimaViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void switchOnStartsPeriodOnDay() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        CalendarModel model = new CalendarModel();
        model.calendar = day;
        model.record.setmCalendar((Calendar) day.clone());
        YimaView view = new YimaView(activity);
        view.setActivity(activity);
        view.setCalendarModel(model);
        idle();
        assertFalse(CalendarController2.getInstance().getCurrentPeriodManager().isInPeriod(day));
        view.findViewById(R.id.radiogroup_yima).performClick();
        idle();
        assertTrue(CalendarController2.getInstance().getCurrentPeriodManager().isInPeriod(day));
    }

    private static void idle() throws InterruptedException {
        // Saves run on background tasks and the app drops a tap within 300 ms of the last one:
        // the clock goes on in steps, with real time between.
        AppRun.steps(30);
    }
}
