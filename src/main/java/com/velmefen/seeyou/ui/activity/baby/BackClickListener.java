package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

/**
 * Sends the title close button through onBackPressed, so it gets the same exit confirmation as the
 * back key.
 */
class BackClickListener implements View.OnClickListener {

    final BabyAddActivity activity;

    BackClickListener(BabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        this.activity.onBackPressed();

    }
}
