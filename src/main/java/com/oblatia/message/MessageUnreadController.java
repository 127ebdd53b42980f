package com.oblatia.message;

import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

import constants.MessageType;

/**
 * Unread counters of the community head of the message centre: new fans (follow messages),
 * praises and replies, summed from the stored messages' update counts and cleared per type.
 */
public class MessageUnreadController {

    private static final int TYPE_FANS = MessageType.TYPE_FOLLOW;
    private static final int TYPE_PRAISE = MessageType.TYPE_PRAISE;
    private static final int TYPE_USER = MessageType.TYPE_REPLY;
    private static final int TYPE_NOTIFY = MessageType.TYPE_NOTIFY;

    private static volatile MessageUnreadController instance;

    private volatile int lastReadCount;

    public static MessageUnreadController getInstance() {
        if (instance == null) {
            synchronized (MessageUnreadController.class) {
                if (instance == null) {
                    instance = new MessageUnreadController();
                }
            }
        }
        return instance;
    }

    private MessageUnreadController() {
    }

    private static int sumUpdates(List<MessageDO> list, int type) {
        int sum = 0;
        if (list == null) {
            return 0;
        }
        for (MessageDO messageDO : list) {
            if (messageDO != null && messageDO.getType() == type && messageDO.getUpdates() > 0) {
                sum += messageDO.getUpdates();
            }
        }
        return sum;
    }

    public int sumTypeGUpdates(List<MessageDO> list) {
        return sumUpdates(list, TYPE_FANS);
    }

    public int sumTypePUpdates(List<MessageDO> list) {
        return sumUpdates(list, TYPE_PRAISE);
    }

    public int sumUnreadUpdates(List<MessageDO> list) {
        return sumUpdates(list, TYPE_USER);
    }

    /**
     * Messages with unread updates that carry no content of their own (their count is shown only
     * through the head counters).
     */
    public int countUnreadEmpty(List<MessageDO> list) {
        return sumUpdates(list, TYPE_NOTIFY);
    }

    public void clearTypeGUpdates() {
        MessageController.getInstance().markTypeRead(TYPE_FANS);
    }

    public void clearTypePUpdates() {
        MessageController.getInstance().markTypeRead(TYPE_PRAISE);
    }

    public void clearUserUpdates() {
        MessageController.getInstance().markTypeRead(TYPE_USER);
    }

    public void clearNotifyUpdates() {
        MessageController.getInstance().markTypeRead(TYPE_NOTIFY);
    }

    /** Called once a list of messages was marked read. */
    public void onListLoaded(List<MessageAdapterModel> models) {
        lastReadCount = models == null ? 0 : models.size();
    }

    public int getLastReadCount() {
        return lastReadCount;
    }
}
