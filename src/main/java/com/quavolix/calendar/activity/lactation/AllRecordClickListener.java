package com.quavolix.calendar.activity.lactation;

import android.content.Intent;
import android.view.View;

/**
 * Title-bar right action that opens the full record list. This screen stays on the back stack.
 */
class AllRecordClickListener implements View.OnClickListener {
    final LactationAnalysisActivity activity;

    AllRecordClickListener(LactationAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LactationAllRecordActivity.class));
    }

}
