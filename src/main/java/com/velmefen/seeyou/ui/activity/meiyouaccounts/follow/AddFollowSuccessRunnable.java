/*
 * Runs on the UI thread after an add-follow request succeeds. If the task has a listener, it shows
 * a plugin string toast and then calls the listener with 0.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils;

class AddFollowSuccessRunnable implements Runnable {
    final AddFriendFollowTask task;

    AddFollowSuccessRunnable(AddFriendFollowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // With no listener, nothing happens at all, not even the toast.
        if (this.task.listener != null) {
            ToastUtils.showToastSafe(this.task.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_6));
            this.task.listener.OnCallBack(0);
        }
    }
}
