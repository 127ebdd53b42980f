package com.oblatia.message.summer;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.MessageEventController;

import callback.ResultCallback;

/**
 * Served under "MkiiCommunityMessage": the community side asks for the unread message count.
 */
@Protocol("MkiiCommunityMessage")
public class MkiiCommunityMessageImpl {

    /**
     * Hands the callback an Object[] whose first element is the unread count as an Integer, the
     * form the unread-count callbacks read.
     */
    public void getUnreadMsgCount(ResultCallback callback) {
        if (callback != null) {
            callback.onResult(new Object[]{MessageEventController.getInstance().getUnreadCount()});
        }
    }
}
