/*
 * Builds the manual-ovulation row on a bare activity for a day four days back, switches its
 * control on, confirms the dialog that follows and reads that day's record, which must hold 1 as
 * its manual-ovulation value. The model's calendar and its record's calendar are both set to that
 * day, so the row and the stored record refer to the same date. Each step is followed by idle so
 * background saves can finish before the next one.
 */
package com.quavolix.calendar.util.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import java.util.Calendar;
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
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The day's manual-ovulation row: switching it on and confirming marks the day's record as the ovulation day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class ManualOvulationViewTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void switchOnMarksDayAsOvulation() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -4);
        CalendarModel model = new CalendarModel();
        model.calendar = day;
        // The record gets a clone, so its date and the model's calendar are separate objects and a
        // change to one does not move the other.
        model.record.setmCalendar((Calendar) day.clone());
        ManualOvulationView view = new ManualOvulationView(activity);
        view.setActivity(activity);
        view.setCalendarModel(model);
        idle();
        ((CompoundButton) view.findViewById(R.id.radiogroup_ovulation)).setChecked(true);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The record is read only after the idle that follows, since the save runs on background
        // work.
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
        CalendarRecordModel stored = CalendarController2.getInstance().getCurrentRecordManager().getRecord(day);
        assertNotNull(stored);
        assertEquals(1, stored.getmManualOvulation());
    }

    /**
     * Thirty AppRun steps, each advancing the clock with real time in between, as in the other
     * panel row tests.
     */
    private static void idle() throws InterruptedException {
        AppRun.steps(30);
    }
}
