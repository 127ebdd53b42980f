/*
 * Saves a sport record for three days ago through CalendarController, opens MyRecordsActivity, and
 * checks that the list shows that day after today's row while the empty-state layout stays hidden.
 * The adapter fills after setup, so the test polls its count before asserting the exact rows.
 */
package com.quavolix.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.framework.util.DateUtils;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.model.AllRecordModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** My records: a day with an activity recorded in the calendar (sport) is listed on the records page, after today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MyRecordsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void recordedDayIsListed() throws Exception {
        ShadowChoreographer.setPaused(true);
        Calendar day = Calendar.getInstance();
        // Three days back, so the recorded day cannot coincide with today's row at the head of the
        // list.
        day.add(Calendar.DAY_OF_YEAR, -3);
        CalendarRecordModel record = new CalendarRecordModel();
        record.setmCalendar(day);
        // Sport is the only flag set on the record.
        record.setmSport(true);
        CalendarController.getInstance().saveRecord(record);

        MyRecordsActivity page = Robolectric.buildActivity(MyRecordsActivity.class).setup().get();
        ListView list = page.findViewById(R.id.ps_listview);
        // today's row is always listed first; the recorded day follows it
        AppRun.until(30, () -> list.getAdapter().getCount() >= 2);
        // The wait accepts two or more rows, so the exact count is asserted again: an extra row
        // fails here instead of passing.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 must be the recorded day, compared by day only since both calendars carry a time
        // of day.
        assertTrue(DateUtils.isSameDay(day, ((AllRecordModel) list.getAdapter().getItem(1)).getmCalendar()));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list is visible and record_layout is gone.
        assertEquals(View.GONE, page.findViewById(R.id.record_layout).getVisibility());
    }
}
