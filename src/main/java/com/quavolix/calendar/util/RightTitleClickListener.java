/*
 * Forwards right-title clicks to the title manager's analysis screen, and does nothing when the
 * helper was built with a null manager.
 */
package com.quavolix.calendar.util;

import android.view.View;

class RightTitleClickListener implements View.OnClickListener {
    final CalendarTitleTabHelper helper;

    RightTitleClickListener(CalendarTitleTabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.titleManager != null) helper.titleManager.openAnalysis();
    }
}
