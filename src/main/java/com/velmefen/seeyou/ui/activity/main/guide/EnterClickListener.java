/*
 * Click handler for the guide's start button; it passes control to GuideActivity.enterApp, which
 * opens the next screen.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;

/**
 * 点击进入应用
 */
class EnterClickListener implements View.OnClickListener {
     final GuideActivity activity;

    EnterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterApp();
    }
}
