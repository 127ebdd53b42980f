/*
 * Posted to the UI thread by SetBlackListTask once both of its requests succeed. If the task has a
 * listener, it shows the same plugin string toast as the add-follow path and calls the listener
 * with 0; without a listener it does nothing.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

class SetBlackListSuccessRunnable extends NetworkRunnable {
    final SetBlackListTask task;

    SetBlackListSuccessRunnable(SetBlackListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.listener != null) {
            ToastUtils.showToastSafe(this.task.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowController_string_6));
            this.task.listener.OnCallBack(0);
        }
    }
}
