package com.oblatia.message.summer;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.MessageDaoFactory;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import app.FrameworkClient;
import callback.ResultCallback;

/**
 * Served under "MessageManagerFunction": reads, marks read and deletes the current user's stored
 * messages, and registers listeners told of every message change.
 */
@Protocol("MessageManagerFunction")
public class MessageManagerFunction {

    private long getUserId() {
        return FrameworkClient.getInstance().getUserId();
    }

    private MessageDBManager getDbManager() {
        return MessageController.getInstance().getDbManager();
    }

    public List<MessageDO> getMessageWithType(int type) {
        return getDbManager().getMessageListByType(getUserId(), type);
    }

    public boolean deleteMesageByKeyValue(String key, int value, int type) {
        return deleteByKeyValue(key, value, type);
    }

    public boolean deleteMesageByKeyValue(String key, String value, int type) {
        return deleteByKeyValue(key, value, type);
    }

    private boolean deleteByKeyValue(String key, Object value, int type) {
        try {
            WhereBuilder where = WhereBuilder.create("userId", "=", getUserId())
                    .and(key, "=", value)
                    .and("type", "=", type);
            return MessageDaoFactory.getInstance().getBaseDao().delete(MessageDO.class, where) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setMessageReadByType(int type) {
        return MessageController.getInstance().markTypeRead(type);
    }

    public boolean deleteMessageByType(int type) {
        return getDbManager().deleteMessageByType(type, getUserId());
    }

    public boolean deleteMessageBySn(String sn) {
        return getDbManager().deleteMessage(getDbManager().getMessageBySn(sn));
    }

    public boolean setMessageReadBySN(String sn) {
        return MessageController.getInstance().markReadBySn(sn);
    }

    public void addMessageReceiverListener(ResultCallback callback) {
        MessageController.getInstance().addLegacyCallback(callback);
    }

    public void removeMessageReceiverListener(ResultCallback callback) {
        MessageController.getInstance().removeLegacyCallback(callback);
    }
}
