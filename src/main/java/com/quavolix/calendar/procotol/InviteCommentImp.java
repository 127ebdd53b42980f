package com.quavolix.calendar.procotol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The calendar module's view of the "InviteCommentStub" protocol, served by
 * com.velmefen.seeyou.protocol.InviteCommentStub: asks the user for a store review after a record.
 */
@ProtocolShadow("InviteCommentStub")
public interface InviteCommentImp {

    void showInviteComment(Context context, int inviteScene);
}
