/*
 * Carries a topic's stored replies, never null, to EventBus subscribers.
 */
package com.oblatia.message.ui.community.reply;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

import java.util.List;

public class ReplyMsgListEvent {
    public List<ReplyMsgDetailsModel> items;
}
