package com.oblatia.message;

import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unread counts of the signed-in user's chat sessions (message type 201) by session id, as last
 * read from the message table. Emptied at logout.
 */
public class ChatUnreadStore {
    private static final int TYPE_CHAT = 201;

    private final Map<String, Integer> counts = new HashMap<>();

    private ChatUnreadStore() {
    }

    private static class InstanceHolder {

        static ChatUnreadStore INSTANCE = new ChatUnreadStore();
    }

    public static ChatUnreadStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the sessions again and returns this session's unread count; 0 for an unknown session.
     * When the table cannot be read, the last counts read are used.
     */
    public synchronized int getUnread(String sessionId) {
        reload();
        Integer count = counts.get(sessionId);
        return count == null ? 0 : count;
    }

    public synchronized void clear() {
        counts.clear();
    }

    private void reload() {
        try {
            MessageController controller = MessageController.getInstance();
            List<MessageDO> list = controller.getDbManager().getMessageListByType(controller.getUserId(), TYPE_CHAT);
            if (list == null) {
                return;
            }
            counts.clear();
            for (MessageDO messageDO : list) {
                MessageAdapterModel model = new MessageAdapterModel(messageDO);
                if (model.getPeerModel() != null && model.getSessionId() != null) {
                    counts.put(model.getSessionId(), messageDO.getUpdates());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
