/*
 * Click handler that closes the owning skin home screen by calling finish on the activity it
 * received.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
    final SkinHomeActivity homeActivity;

    CloseClickListener(SkinHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.homeActivity.finish();
    }
}
