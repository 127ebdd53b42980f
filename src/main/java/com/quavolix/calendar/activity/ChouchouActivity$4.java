/*
 * Click handler on the time row that opens the owning activity's time picker through
 * showTimePicker.
 */
package com.quavolix.calendar.activity;

import android.view.View;

class ChouchouActivity$4 implements View.OnClickListener {
    final ChouchouActivity activity;

    ChouchouActivity$4(ChouchouActivity chouchouActivity) {
        this.activity = chouchouActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTimePicker();
    }
}
