/*
 * Opens the reply input on the detail activity when the view it is attached to is tapped.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    RetryClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showReplyInput();

    }

}
