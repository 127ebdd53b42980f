/*
 * Click listener bound to tabV3; it requests mode 1, which selectTabByMode maps back to tabV3.
 */
package com.quavolix.calendar.util;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final CalendarTitleTabHelper helper;

    SecondTabClickListener(CalendarTitleTabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.switchMode(1);
    }
}
