/*
 * Picks the menu for the post shown on the detail screen. The signed-in user's own post gets the
 * delete menu, and any other post gets the report menu.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;

class UserActionClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    UserActionClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Nothing happens while the activity holds no post details.
        if (activity.dynamicDetail == null) {
            return;
        }
        // A post user id of zero or below never matches, so such posts always get the report menu.
        if (activity.dynamicDetail.usrId > 0 && activity.dynamicDetail.usrId == UserController.getInstance().getUserId(activity.context.getApplicationContext())) {
            activity.showDeleteDynamicMenu();
        } else {
            activity.showReportMenu();
        }
    }
}
