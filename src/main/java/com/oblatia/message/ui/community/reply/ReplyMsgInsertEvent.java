/*
 * Carries the reply stored by insertAndPost, which is null on failure, to subscribers.
 */
package com.oblatia.message.ui.community.reply;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

public class ReplyMsgInsertEvent {
    public ReplyMsgDetailsModel a;
}
