package com.oblatia.message.db;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.FrameworkClient;
import com.oblatia.framework.util.Base64Util2;
import constants.MessageType;

/**
 * Reads and writes the message rows (MessageDO) of the message module's database. A row is
 * identified by its owner (userId) and its sn; a row with updates above 0 counts as unread.
 */
public class MessageDBManager {
    private final BaseDAO mBaseDAO;

    public MessageDBManager() {
        mBaseDAO = MessageDaoFactory.getInstance().getBaseDao();
    }

    private long getAccountId() {
        return FrameworkClient.getInstance().getUserId();
    }

    private static List<MessageDO> nonNull(List<MessageDO> list) {
        return list == null ? new ArrayList<MessageDO>() : list;
    }

    public List<MessageDO> getMessageList(long userId) {
        return nonNull(mBaseDAO.query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId)));
    }

    public List<MessageDO> getMessageListByType(long userId, int type) {
        return nonNull(mBaseDAO.query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId)
                .and("type", "=", type)));
    }

    public List<MessageDO> getMessageListByTypeUnread(long userId, int type) {
        return nonNull(mBaseDAO.query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", userId)
                .and("type", "=", type)
                .and("updates", ">", 0)));
    }

    /** Read rows (updates 0) of the type, for the signed-in account. */
    public List<MessageDO> getMessageListByTypeRead(int type) {
        return nonNull(mBaseDAO.query(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", getAccountId())
                .and("type", "=", type)
                .and("updates", "=", 0)));
    }

    public MessageDO getMessageBySn(String sn) {
        return mBaseDAO.queryEntity(MessageDO.class, Selector.from(MessageDO.class)
                .where("userId", "=", getAccountId())
                .and("sn", "=", sn));
    }

    public boolean addMessage(MessageDO messageDO) {
        if (messageDO == null) {
            return false;
        }
        return mBaseDAO.insert(messageDO) > 0;
    }

    public boolean addMessageAll(List<MessageDO> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        return mBaseDAO.insertAll(list) > 0;
    }

    public boolean updateMessage(MessageDO messageDO) {
        if (messageDO == null) {
            return false;
        }
        WhereBuilder where = WhereBuilder.create("userId", "=", messageDO.getUserId())
                .and("sn", "=", messageDO.getSn())
                .and("type", "=", messageDO.getType());
        return mBaseDAO.update(messageDO, where) > 0;
    }

    public boolean updateMessageList(List<MessageDO> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean updated = false;
        for (MessageDO messageDO : list) {
            updated |= updateMessage(messageDO);
        }
        return updated;
    }

    public boolean deleteMessage(MessageDO messageDO) {
        if (messageDO == null) {
            return false;
        }
        WhereBuilder where = WhereBuilder.create("userId", "=", messageDO.getUserId())
                .and("sn", "=", messageDO.getSn())
                .and("type", "=", messageDO.getType());
        return mBaseDAO.delete(MessageDO.class, where) > 0;
    }

    public boolean deleteMessageList(List<MessageDO> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean deleted = false;
        for (MessageDO messageDO : list) {
            deleted |= deleteMessage(messageDO);
        }
        return deleted;
    }

    public boolean deleteMessageByType(int type, long userId) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("type", "=", type);
        return mBaseDAO.delete(MessageDO.class, where) > 0;
    }

    public boolean deleteMessageByTypeAndPublicChat(int type, int publicChat) {
        WhereBuilder where = WhereBuilder.create("userId", "=", getAccountId())
                .and("type", "=", type)
                .and("publicChat", "=", publicChat);
        return mBaseDAO.delete(MessageDO.class, where) > 0;
    }

    /** Puts content into the stored news-reply messages of the news item. */
    public void upDataFromReplyNews(int newsId, String content) {
        List<MessageDO> changed = new ArrayList<>();
        for (MessageDO messageDO : getNewsReplyMessages(newsId)) {
            changed.add(messageDO.reSetMessageValue("content", content));
        }
        updateMessageList(changed);
    }

    /** Drops the news item's stored replies and its news-reply messages. */
    public void delDataFromReplyNews(int newsId) {
        ReplyNewsTableUtil.getInstance().deleteData(newsId);
        deleteMessageList(getNewsReplyMessages(newsId));
    }

    private List<MessageDO> getNewsReplyMessages(int newsId) {
        List<MessageDO> result = new ArrayList<>();
        List<MessageDO> all = new ArrayList<>(getMessageListByType(getAccountId(), MessageType.NEWS_REVIEW));
        all.addAll(getMessageListByType(getAccountId(), MessageType.NEWS_SUB_REVIEW));
        for (MessageDO messageDO : all) {
            try {
                JSONObject json = new JSONObject(new String(Base64Util2.decode(messageDO.getOriginalData())));
                JSONObject message = json.optJSONObject("message");
                if (message != null && message.optInt("news_id") == newsId) {
                    result.add(messageDO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
