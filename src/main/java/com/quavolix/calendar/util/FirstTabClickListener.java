/*
 * Click listener for tabV1; it asks the shared helper for mode 0, and switchMode ignores the click
 * if that mode is already current.
 */
package com.quavolix.calendar.util;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final CalendarTitleTabHelper helper;

    FirstTabClickListener(CalendarTitleTabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.switchMode(0);
    }
}
