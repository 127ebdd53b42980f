/*
 * Listener for the confirm dialog opened when isfollow is 3. OK cancels the blacklist entry for
 * the row's user_id through FriendFollowController, using the adapter's activity; cancel does
 * nothing. It neither changes the model nor refreshes the list.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.adapter;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.FriendFollowController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class UnfollowConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final FollowClickListener followListener;

    UnfollowConfirmListener(FollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onOk() {
        FriendFollowController.getInstance().cancelBlacklist(
                followListener.adapter.activity, followListener.model.user_id);
    }


    @Override
    public void onCancle() {
    }
}
