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

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void openAllRecord(AllRecordClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
