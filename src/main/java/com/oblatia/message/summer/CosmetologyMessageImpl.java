package com.oblatia.message.summer;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.MessageController;
import com.oblatia.message.ui.chat.ChatController;

import callback.ResultCallback;
import constants.MessageType;

/**
 * Served under "ICosmetologyMessageFunction": the cosmetology (yimei) side's unread count and its
 * push commands to the chat server.
 */
@Protocol("ICosmetologyMessageFunction")
public class CosmetologyMessageImpl {

    /**
     * Hands the callback the number of unread yimei order messages of the current user.
     */
    public void getYiMeiUnreadMsg(ResultCallback callback) {
        MessageController.getInstance().countUnreadByType(MessageType.TYPE_YIMEI_ORDER, callback);
    }

    public void sendMessage(int businessType, String businessUserId, String activityId) {
        ChatController.getInstance().sendPushCommand(businessType, businessUserId, activityId);
    }
}
