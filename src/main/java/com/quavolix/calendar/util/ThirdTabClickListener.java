/*
 * Click listener bound to tabV2; it requests mode 2, which selectTabByMode maps back to tabV2.
 */
package com.quavolix.calendar.util;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
    final CalendarTitleTabHelper helper;

    ThirdTabClickListener(CalendarTitleTabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.switchMode(2);
    }
}
