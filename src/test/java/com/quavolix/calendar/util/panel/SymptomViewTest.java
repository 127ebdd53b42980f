/*
 * Drives the symptom row from end to end. The row is bound to a day eight days back, and its click
 * must start SymptomActivity. That screen is then built from the captured intent, one head item is
 * ticked and the right title-bar button is pressed. Every user step is followed by idle(), so
 * background saves and the tap pause settle before the next step. The result is read back through
 * the controller's current record manager with the same Calendar, so the row and the lookup share
 * one day value.
 */
package com.quavolix.calendar.util.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.symptom.SymptomActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The day's symptoms row: a tap opens the symptom screen, a head symptom ticked and confirmed is stored in the day's record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class SymptomViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void confirmedSymptomIsStoredInDayRecord() throws Exception {
        // Paused, the choreographer runs frame callbacks only when idle() moves the clock on, not
        // by itself.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -8);
        CalendarModel model = new CalendarModel();
        model.calendar = day;
        // The record gets its own clone, so moving one Calendar never shifts the other's day.
        model.record.setmCalendar((Calendar) day.clone());
        SymptomView view = new SymptomView(activity);
        view.setActivity(activity);
        view.setCalendarModel(model);
        idle();
        view.findViewById(R.id.rl_symptom_layout).performClick();
        idle();
        // Takes the oldest started intent not yet read. This is the row's launch only if nothing
        // else started an activity earlier in the test.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SymptomActivity.class.getName(), open.getComponent().getClassName());
        // Building the screen from the same intent hands it whatever extras the row put in.
        SymptomActivity page = Robolectric.buildActivity(SymptomActivity.class, open).setup().get();
        View head = page.findViewById(R.id.symptomHead_lg);
        head.findViewById(R.id.symptom_item_icon_cb_iv).performClick();
        idle();
        page.findViewById(R.id.baselayout_tv_right).performClick();
        idle();
        CalendarRecordModel stored = CalendarController2.getInstance().getCurrentRecordManager().getRecord(day);
        boolean any = false;
        // Any true entry passes, because the test does not pin which array index the head item
        // maps to.
        for (boolean b : stored.getmSymptom().symptomArray) {
            any |= b;
        }
        assertTrue(any);
    }

    private static void idle() throws InterruptedException {
        // Saves run on background tasks and the app drops a tap within 300 ms of the last one:
        // the clock goes on in steps, with real time between.
        AppRun.steps(30);
    }
}
