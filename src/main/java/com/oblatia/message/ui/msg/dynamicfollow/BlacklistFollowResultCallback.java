/*
 * Acts on the follow status code that checkFollowStatus returns for a blacklisted row. Code 3 asks
 * the user to confirm before removing the block and following. Code 5 shows a refusal toast and
 * reports the row as stopped. Any other code follows at once through the adapter's followUser.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class BlacklistFollowResultCallback implements CallBackListener {
    final BlacklistFollowClickListener clickListener;

    BlacklistFollowResultCallback(BlacklistFollowClickListener blacklistFollowClickListener) {
        this.clickListener = blacklistFollowClickListener;
    }

    @Override
    public void OnCallBack(Object o) {
        // Unboxes the result as an int, so a null or non-Integer value throws a ClassCastException
        // or NullPointerException here.
        int result = (int) o;
        if (result == 3) {
            // The dialog is final so the anonymous listener below can dismiss it.
            final ConfirmDialog dialog = new ConfirmDialog(this.clickListener.outer.activity, "提示", "她在你的黑名单中,是否解除她的黑名单并关注她?");
            dialog.setButtonCancleText("算了不解除").setButtonOkText("解除并关注").setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                    dialog.dismiss();
                }

                @Override
                public void onOk() {
                    // removeFromBlacklist shows its own progress dialog and, on success, goes on
                    // to follow the user and refresh the list.
                    clickListener.outer.removeFromBlacklist(clickListener.outer.activity, clickListener.model, clickListener.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (result == 5) {
            ToastUtils2.showToastSafe(this.clickListener.outer.activity.getApplicationContext(),
                    "关注失败，不好意思对方太害羞，她想静静呢~");
            if (this.clickListener.outer.listener != null) {
                this.clickListener.outer.listener.onItemStop(this.clickListener.position);
            }
        } else
            this.clickListener.outer.followUser(this.clickListener.model);
    }
}
