/*
 * Click handler that asks the activity's bottom sheet for state 4, the Material library's
 * collapsed state, which the sheet callback answers by finishing.
 */
package com.quavolix.calendar.activity;

import android.view.View;

class ChouchouActivity$2 implements View.OnClickListener {
    final ChouchouActivity activity;

    ChouchouActivity$2(ChouchouActivity chouchouActivity) {
        this.activity = chouchouActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.bottomSheetBehavior.setState(4);
    }
}
