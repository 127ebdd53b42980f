/*
 * Forwards each tap on the title bar's left button to the activity's onBackPressed, so it acts
 * like the back key.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WeightAnalysisOneActivity activity;

    BackClickListener(WeightAnalysisOneActivity activity) {
        this.activity = activity;
    }

    // 返回
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
