/*
 * Callback for a resend request that casts the task's result to an Integer number of seconds and
 * restarts the activity's countdown with it.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;

class ResendCallback extends TaskCallback {
    final RegisterPhoneCodeActivity activity;
    
    ResendCallback(RegisterPhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        int time = (Integer)obj;
        activity.handleTimer(time);
    }
}
