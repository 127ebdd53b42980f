/*
 * Click listener for tabV4; it requests mode 3 through the helper's switchMode, which shows the
 * mode-change dialog and logs the choice.
 */
package com.quavolix.calendar.util;

import android.view.View;

class FourthTabClickListener implements View.OnClickListener {
    final CalendarTitleTabHelper helper;

    FourthTabClickListener(CalendarTitleTabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.switchMode(3);
    }
}
