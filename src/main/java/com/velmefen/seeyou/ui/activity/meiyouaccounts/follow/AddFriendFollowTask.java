/*
 * Background network job that makes the add-follow protocol call for one id, passing 5 as the last
 * argument, and reports the outcome. On success it hands itself to AddFollowSuccessRunnable on the
 * UI thread, which reads this task's activity and listener fields. On failure it may show the
 * server's error message.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.app.Activity;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

class AddFriendFollowTask extends NetworkRunnable {
    final MyFollowController controller;
    final Activity activity;
    final long id;
    final CallBackListener listener;

    AddFriendFollowTask(MyFollowController controller, Activity activity, long id, CallBackListener listener) {
        this.controller = controller;
        this.activity = activity;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The protocol implementation is looked up again through ProtocolInterpreter each time the
        // task runs.
        final MineMainControllerProtocol mineMainController =
                ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
        final HttpResult<?> result = mineMainController.getAddFriendFollow(
                activity.getApplicationContext(), id, 5);
        // A null result counts as a failure and goes to the else branch.
        if (result != null && result.isSuccess()) {
            this.activity.runOnUiThread(new AddFollowSuccessRunnable(this));
        } else {
            // The error toast needs both a supplied listener and a non-empty server message; in
            // every other failure case nothing is shown and the listener is never called.
            if (listener != null) {
                if (result != null &&!StringUtils.isEmpty(result.getErrorMessage())) {
                    ToastUtils.showToastSafe(activity, result.getErrorMessage());
                }
            }
        }
    }
}
