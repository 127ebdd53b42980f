/*
 * Registered for the home screen; showInviteComment passes the context and scene to
 * InviteCommentManager, which schedules the rating-invite check.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.ui.application.controller.door.InviteCommentManager;
import com.oblatia.framework.summer.Protocol;

/**
 * 首页 评分邀请
 */
@Protocol("InviteCommentQuavolixHomeStub")
public class InviteCommentQuavolixHomeStub {
    //显示应用内部评价弹窗
    public void showInviteComment(Context context, int inviteScene) {
        InviteCommentManager.getInstance().scheduleCheck(context, inviteScene);
    }
}
