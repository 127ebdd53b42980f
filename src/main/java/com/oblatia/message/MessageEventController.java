package com.oblatia.message;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;

import message.MessageBaseModel;

import com.oblatia.period.base.adapter.HomeItemAdapter;

import java.util.List;

/**
 * Keeps the push registration id and the unread count of the home message adapters. The count is
 * taken again whenever operation -701 (messages changed) is dispatched.
 */
public class MessageEventController {
    private static final int OPERATION_MESSAGE_CHANGED = -701;

    private String regId;
    private int unreadCount;
    private final ExtendOperationListener unreadListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int operation, Object obj) {
            if (operation == OPERATION_MESSAGE_CHANGED) {
                countUnread();
            }
        }
    };

    private MessageEventController() {
    }

    private static class InstanceHolder {

        static MessageEventController INSTANCE = new MessageEventController();
    }

    public static MessageEventController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Listens for message changes (once, however often it is called) and counts the unread
     * updates now.
     */
    public void registerUnreadListener() {
        ExtendOperationDispatcher.getInstance().addListener(unreadListener);
        countUnread();
    }

    public void saveRegId(String regId) {
        this.regId = regId;
    }

    public String getRegId() {
        return regId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    private void countUnread() {
        int count = 0;
        for (HomeItemAdapter adapter : MessageAdapterRegistry.getInstance().getAdapters()) {
            List<MessageBaseModel> items = adapter.getItems();
            if (items != null) {
                for (MessageBaseModel item : items) {
                    if (item != null) {
                        count += item.getUpdates();
                    }
                }
            }
        }
        unreadCount = count;
    }
}
