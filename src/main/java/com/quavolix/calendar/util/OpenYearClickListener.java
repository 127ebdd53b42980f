/*
 * Opens the year picker from the title bar, seeded with the year and month of the helper's stored
 * calendar. The picker's result goes back through YearPickCallback, which reaches the helper
 * through this listener. Clicks are ignored until setCalendar has stored a date.
 */
package com.quavolix.calendar.util;

import android.view.View;

import app.AppContextHolder;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.crsdk.CalendarAdManager;
import com.quavolix.calendar.year_date.activity.CYYearActivity;

import java.util.Calendar;

class OpenYearClickListener implements View.OnClickListener {
    final CalendarTitleTabHelper helper;

    OpenYearClickListener(CalendarTitleTabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.calendar != null) {
            CalendarAdManager.INSTANCE.setScene(CalendarAdManager.EnterScene.Calendar);
            // Calendar.MONTH is zero-based, so adding 1 passes 1 to 12; a MONTH of 4 opens the
            // picker at month 5. The ad scene is set before the activity starts.
            CYYearActivity.toIntent(AppContextHolder.getContext(), helper.calendar.get(Calendar.YEAR), helper.calendar.get(Calendar.MONTH) + 1, new YearPickCallback(this));
            CalendarController2.sendEvent("djjrnst", 2);
        }
    }
}
