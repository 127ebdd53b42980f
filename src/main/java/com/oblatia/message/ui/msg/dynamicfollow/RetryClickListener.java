/*
 * Calls initLogic again on click, which reloads the data and registers the activity's legacy
 * callback once more.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DynamicFollowActivity activity;

    RetryClickListener(DynamicFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initLogic();
    }
}
