package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.ui.application.controller.door.InviteCommentManager;
import com.oblatia.framework.summer.Protocol;

/**
 * 评分邀请
 */
@Protocol("InviteCommentStub")
public class InviteCommentStub {
    //显示应用内部评价弹窗
    public void showInviteComment(Context context, int inviteScene) {
        // Identical to InviteCommentQuavolixHomeStub; keep the two in step when changing this call.
        InviteCommentManager.getInstance().scheduleCheck(context, inviteScene);
    }
}
