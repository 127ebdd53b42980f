/*
 * Closes the activity it was constructed with when the attached view is clicked; the title bar's
 * left button uses it.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DynamicFollowActivity activity;

    FinishClickListener(DynamicFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
