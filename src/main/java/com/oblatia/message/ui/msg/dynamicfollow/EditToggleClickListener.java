/*
 * Switches the activity's edit mode when clicked. The notEmpty value is fixed at construction, and
 * when it is false a click does nothing.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
    final DynamicFollowActivity activity;
    final boolean notEmpty;

    EditToggleClickListener(DynamicFollowActivity activity, boolean notEmpty) {
        this.activity = activity;
        this.notEmpty = notEmpty;
    }

    @Override
    public void onClick(View arg0) {
        if (notEmpty) {
            activity.toggleEditMode();
        }
    }
}
