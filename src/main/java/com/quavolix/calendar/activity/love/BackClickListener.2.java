/*
 * Routes a click on the title bar's left button to the activity's onBackPressed and rethrows
 * anything that call throws.
 */
package com.quavolix.calendar.activity.love;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LoveAnalysisOneActivity activity;

    BackClickListener(LoveAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.onBackPressed();
        } catch (Throwable e) {
            throw e;
        }
    }
}
