/*
 * Click handler that closes the home activity by calling finish on the activity it was built with.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DynamicHomeActivity activity;
    CloseClickListener(DynamicHomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
