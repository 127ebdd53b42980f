/*
 * Background job that blacklists one user id through two chained protocol calls:
 * getCancleAndAddBlacklistFriendIDWithoutToast with 1, then getAddFriendFollow with 5. Only when
 * both succeed does it hand itself to SetBlackListSuccessRunnable on the UI thread, which reads
 * this task's activity and listener fields.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.app.Activity;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

class SetBlackListTask extends NetworkRunnable {
    final MyFollowController controller;
    final Activity activity;
    final long id;
    final CallBackListener listener;

    SetBlackListTask(MyFollowController controller, Activity activity, long id, CallBackListener listener) {
        this.controller = controller;
        this.activity = activity;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void run() {
        final MineMainControllerProtocol mineMainController =
                ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
        final HttpResult<?> result = mineMainController
                .getCancleAndAddBlacklistFriendIDWithoutToast(activity.getApplicationContext(), id, 1);
        // The second call is made only after the first one succeeds. If the first fails, the fail
        // string resource is shown only when the server's error message is empty; a non-empty
        // message is not displayed.
        if (result.isSuccess()) {
            final HttpResult<?> blackPersonResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                    .getAddFriendFollow(activity.getApplicationContext(), id, 5);
            // If the second call fails, nothing is reported and the listener is never called.
            if (blackPersonResult.isSuccess()) {
                this.activity.runOnUiThread(new SetBlackListSuccessRunnable(this));
            }
        } else if (StringUtils.isEmpty(result.getErrorMessage())) {
            ToastUtils.showToastSafe(activity.getApplicationContext(), this.activity.getResources().getString(R.string.personal_removebacklist_fail));
        }
    }
}
