/*
 * Checks the temperature row's keypad path. The row is bound to a day nine days back, and its
 * click must show a dialog. Keys are pressed through the dialog's grid adapter, and OK commits the
 * entry. The value is read back as a string from the current record manager for that same day, so
 * the assertion covers both the entry and the form in which it is stored.
 */
package com.quavolix.calendar.util.panel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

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

/** The day's temperature row: a tap opens the keypad, 36.5 with OK is stored in the day's record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class TempViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void keypadTemperatureIsStoredInDayRecord() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -9);
        CalendarModel model = new CalendarModel();
        model.calendar = day;
        model.record.setmCalendar((Calendar) day.clone());
        TempView view = new TempView(activity);
        view.setActivity(activity);
        view.setCalendarModel(model);
        idle();
        view.findViewById(R.id.linearTemperature).performClick();
        idle();
        // The latest dialog shown is taken to be the keypad. Any dialog shown after the row click
        // would be picked up here instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView keys = dialog.findViewById(R.id.dltp_gl_keyboard);
        for (int key : new int[] {2, 5, 9, 4}) { // 3 6 . 5
            // Each key view is built straight from the adapter and clicked without laying out the
            // grid, so the test depends on the click handler sitting on the item view itself.
            keys.getAdapter().getView(key, null, keys).performClick();
        }
        idle();
        dialog.findViewById(R.id.ok_tv).performClick();
        idle();
        CalendarRecordModel stored = CalendarController2.getInstance().getCurrentRecordManager().getRecord(day);
        // The comparison is on the exact string, so a stored form such as 36.50 would fail.
        assertEquals("36.5", stored.getmTemperature());
    }

    private static void idle() throws InterruptedException {
        // Saves run on background tasks and the app drops a tap within 300 ms of the last one:
        // the clock goes on in steps, with real time between.
        AppRun.steps(30);
    }
}
