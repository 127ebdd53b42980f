/*
 * Opens the app's add-friend route through the Router whenever the attached view is clicked; the
 * stored activity is never read.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.oblatia.dilutions.Router;

class AddFriendClickListener implements View.OnClickListener {
    final DynamicFollowActivity activity;

    AddFriendClickListener(DynamicFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Router.getInstance().open("demoapp:///addfriend");
    }
}
