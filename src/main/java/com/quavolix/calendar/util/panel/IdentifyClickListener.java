/*
 * Click handler set on PregnancyView's row when the switch is replaced by the arrow; each click
 * opens the identity-change screen with fixed arguments.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.activity.identity.new_activity.CalendarIdentifyChangeActivity;
import com.quavolix.calendar.controller.CalendarController2;

class IdentifyClickListener implements View.OnClickListener {

    final PregnancyView pregnancyView;

    IdentifyClickListener(PregnancyView pregnancyView) {
        this.pregnancyView = pregnancyView;
    }

    @Override
    public void onClick(View v) {
        // The mode is read from the cycle manager at click time, not when the listener was
        // created.
        CalendarIdentifyChangeActivity.Companion.start(1, CalendarController2.getInstance().getCycleManager().getMode(), 5);
    }

}
