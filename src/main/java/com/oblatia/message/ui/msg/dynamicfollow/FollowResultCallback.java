/*
 * Acts on the follow status code that checkFollowStatus returns for an ordinary follow tap. Code 0
 * asks for confirmation before following. Code 3 asks to remove the block before following. Code 5
 * shows a refusal toast and stops the row. Any other code follows at once.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class FollowResultCallback implements CallBackListener {
    final FollowClickListener clickListener;

    FollowResultCallback(FollowClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void OnCallBack(Object o) {
        // Unboxes the result as an int. A null or non-Integer value throws here.
        int result = (int) o;
        if (result == 0) {
            // The dialog is final so the anonymous listener can dismiss it after acting.
            final ConfirmDialog dialog = new ConfirmDialog(this.clickListener.outer.activity, "提示", "对方已取消对您的关注，还要继续关注吗？");
            dialog.setButtonCancleText("取消").setButtonOkText("确定").setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }

                @Override
                public void onOk() {
                    // followUser runs first and dismiss runs after it, but the request itself
                    // happens on a background task.
                    clickListener.outer.followUser(clickListener.model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (result == 3) {
            final ConfirmDialog dialog = new ConfirmDialog(this.clickListener.outer.activity, "提示", "她在你的黑名单中,是否解除她的黑名单并关注她?");
            dialog.setButtonCancleText("算了不解除").setButtonOkText("解除并关注").setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                    dialog.dismiss();
                }

                @Override
                public void onOk() {
                    // removeFromBlacklist shows a progress dialog and follows the user once the
                    // block is removed.
                    clickListener.outer.removeFromBlacklist(clickListener.outer.activity, clickListener.model, clickListener.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (result == 5) {
            ToastUtils2.showToastSafe(this.clickListener.outer.activity.getApplicationContext(),
                    "关注失败，不好意思对方太害羞，她想静静呢~");
            // onItemStop is skipped when no listener is set.
            if (this.clickListener.outer.listener != null) {
                this.clickListener.outer.listener.onItemStop(this.clickListener.position);
            }
        } else
            this.clickListener.outer.followUser(this.clickListener.model);
    }
}
