package com.quavolix.calendar.util.panel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import app.AppRun;
import com.quavolix.calendar.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The day's love row: a tap opens the time and method wheels, OK adds one love record to the day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class LoveViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void confirmedLoveIsAddedToDay() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -7);
        CalendarModel model = new CalendarModel();
        model.calendar = day;
        model.record.setmCalendar((Calendar) day.clone());
        LoveView view = new LoveView(activity);
        view.setActivity(activity);
        view.setCalendarModel(model);
        idle();
        view.findViewById(R.id.linearSexual).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        CalendarRecordModel stored = CalendarController2.getInstance().getCurrentRecordManager().getRecord(day);
        assertEquals(1, stored.getLoveList().size());
        assertEquals(1, CalendarController2.getInstance().getCurrentRecordManager().getLoveList(day).size());
    }

    private static void idle() throws InterruptedException {
        // Saves run on background tasks and the app drops a tap within 300 ms of the last one:
        // the clock goes on in steps, with real time between.
        AppRun.steps(30);
    }
}
