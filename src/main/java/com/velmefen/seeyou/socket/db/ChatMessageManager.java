/*
 * Stores AI chat messages (ChatMessageDo) in the ChatDatabase and reports most writes as
 * ChatMessageEvent objects on the default EventBus. The event's first argument names the
 * operation: 1 insert or update, 2 marked read, 3 delete all, 4 send status, 5 score, 6
 * placeholder, 7 appraise. Most lookups are limited to rows whose newUserID equals the current
 * user id string. Before it saves, the insert path treats the user's own messages and incoming
 * messages differently. It stamps the user's own messages as read and finished and gives them an
 * id. Incoming messages get sendStatus 1 and are dropped when the stored copy has longer content,
 * so partly streamed text never shrinks.
 */
package com.velmefen.seeyou.socket.db;

import com.velmefen.seeyou.socket.db.event.ChatMessageEvent;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.core.StringUtils;
import app.FrameworkClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * AI 聊天的消息管理类
 */
public class ChatMessageManager {


    private ChatMessageManager() {
    }

    /**
     * Fetched once, when the holder builds the singleton; that first touch of ChatDatabase also
     * opens the database.
     */
    protected BaseDAO dao = ChatDatabase.getInstance().getDao();

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class ChatMessageManagerHolder {
        static ChatMessageManager instance = new ChatMessageManager();
    }

    /**
     * Falls back to "0" if reading the user id throws. The result is the newUserID that rows are
     * stored and filtered by.
     */
    private String getUserIdString() {
        try {
            return String.valueOf(getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    private long getUserId() {
        return FrameworkClient.getInstance().getUserId();
    }

    public static ChatMessageManager getInstance() {
        return ChatMessageManagerHolder.instance;
    }

    /**
     * 生成消息的唯一 ID
     */
    private String generateMsgId() {
        // Gives ids shaped "<millis>_<userId>", e.g. "1000_42". Two calls in the same millisecond
        // for the same user yield equal ids, which is why the batch path adds an index suffix.
        return System.currentTimeMillis() + "_" + getUserIdString();
    }

    /**
     * 生成消息的唯一 ID
     */
    public static String generateUuid() {
        // Same shape as generateMsgId, but it reads the user id directly, without the "0"
        // fallback.
        return System.currentTimeMillis() + "_" + FrameworkClient.getInstance().getUserId();
    }


    /**
     * 发送消息操作事件
     */
    private void postEvent(int state, ChatMessageDo he, boolean success) {
        ChatMessageEvent event = new ChatMessageEvent(state, he, success);
        EventBus.getDefault().post(event);
    }

    /**
     * 发送消息列表操作事件
     */
    private void postListEvent(int state, List<ChatMessageDo> he, boolean success) {
        ChatMessageEvent event = new ChatMessageEvent(state, he, success);
        EventBus.getDefault().post(event);
    }

    /**
     * 是否有消息
     * @return
     */
    public boolean hasMessages() {
        // queryMessages fetches at most one row, so this is only an existence check for the
        // current user.
        List<ChatMessageDo> list = queryMessages();
        return list != null && list.size() > 0;
    }


    /**
     * 删除指定消息
     * @param columnId
     * @return
     */
    public boolean deleteById(int columnId) {
        try {
            // The object passed to dao.delete carries only columnId. The result is true when at
            // least one row was removed.
            ChatMessageDo he = new ChatMessageDo();
            he.columnId = columnId;
            int deleteRow = dao.delete(he);
            return deleteRow > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 清除所有消息
     * @return
     */
    public int deleteAll() {
        try {
            // Event 3 carries no message; its success flag only says whether deleteAll threw.
            dao.deleteAll(ChatMessageDo.class);
            postEvent(3, null, true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        postEvent(3, null, false);
        return 0;
    }

    /**
     * 插入一条占位消息（sendStatus 为 -1）
     */
    public synchronized int insertPlaceholder(String uuid) {
        // The placeholder gets msgID "<uuid>_<uuid>", empty content, contentType 1 and sendStatus
        // -1. ChatMessageController.saveMessages skips server messages while a row with the same
        // uuid is still in that state.
        ChatMessageDo he = new ChatMessageDo();
        he.setMsgID(uuid + "_" + uuid);
        he.setUuid(uuid);
        he.setTimeMillis(System.currentTimeMillis());
        he.setContentType(1);
        he.setContent("");
        he.setNewUserID(getUserIdString());
        he.setSendStatus(-1);
        int rows = dao.insertOrUpdate(he);
        // msgID is cleared only on the in-memory object after the write. The stored row keeps
        // "<uuid>_<uuid>", while the posted event 6 carries an empty msgID.
        he.setMsgID("");
        if (rows > 0) {
            EventBus.getDefault().post(new ChatMessageEvent(6, he, true));
        }else {
            EventBus.getDefault().post(new ChatMessageEvent(6, he, false));
        }
        return rows;
    }


    /**
     * 添加或者更新消息
     * @param he
     * @return
     */
    public synchronized int insertOrUpdateMessage(ChatMessageDo he) {
        try {
            if (he != null) {
                // The user's own messages count as read and finished at once, and get a generated
                // msgID if none was supplied.
                if (he.isMe()) {
                    he.setRead(true);
                    he.setFinish(true);
                    if (StringUtils.isEmpty(he.getMsgID())) {
                        he.setMsgID(generateMsgId());
                    }
                } else {
                    // Incoming (non-user) messages are stored as sent.
                    he.setSendStatus(1);

                    // Stale-chunk guard. If the stored content is "Hello wor" (9 chars) and the
                    // incoming one is "Hello" (5), the method returns -2 with no write and no
                    // event. Equal or longer content overwrites the row.
                    ChatMessageDo old = findByMsgId(he.getMsgID());
                    if (old != null) {
                        if (old.getContent().length() > he.getContent().length()) {
                            return -2;
                        }
                    }
                }
                // Fills in the owner so the user-scoped queries can find the row.
                if (StringUtils.isEmpty(he.getNewUserID())) {
                    he.setNewUserID(getUserIdString());
                }
                // Return values: positive rows on success, 0 for null input, -1 on an exception,
                // -2 for a stale chunk that was skipped.
                int rows = dao.insertOrUpdate(he);
                if (rows > 0) {
                    postEvent(1, he, true);
                } else {
                    postEvent(1, he, false);
                }
                return rows;
            } else {
                postEvent(1, he, false);
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            postEvent(1, he, false);
            return -1;
        }
    }


    /**
     * 批量添加或者更新消息
     * @param list
     * @return
     */
    public synchronized int insertOrUpdateMessages(List<ChatMessageDo> list) {
        // Applies the same rules as insertOrUpdateMessage to each element, then writes all kept
        // rows in one insertOrUpdateAll call.
        try {
            if (list != null && !list.isEmpty()) {
                List<ChatMessageDo> needDeleteList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ChatMessageDo he = list.get(i);
                    if (he.isMe()) {
                        he.setRead(true);
                        he.setFinish(true);
                        if (StringUtils.isEmpty(he.getMsgID())) {
                            // The index suffix keeps ids apart within one batch made in the same
                            // millisecond, e.g. "1000_42_0" and "1000_42_1".
                            he.setMsgID(generateMsgId() + "_" + i);
                        }
                    } else {
                        he.setSendStatus(1);
                        ChatMessageDo old = findByMsgId(he.getMsgID());
                        if (old != null) {
                            if (old.getContent().length() > he.getContent().length()) {
                                // Stale chunks are only collected here and taken out after the
                                // loop, so the index-based loop and its suffixes are not
                                // disturbed.
                                needDeleteList.add(he);
                            }
                        }
                    }
                    if (StringUtils.isEmpty(he.getNewUserID())) {
                        he.setNewUserID(getUserIdString());
                    }
                }
                // This changes the caller's list, and the posted event carries the filtered list.
                list.removeAll(needDeleteList);
                if (list.size() > 0) {
                    int rows = dao.insertOrUpdateAll(list);
                    if (rows > 0) {
                        postListEvent(1, list, true);
                    } else {
                        postListEvent(1, list, false);
                    }
                    return rows;
                }
                // If every element was dropped as stale, the method returns 0 and posts no event.
                return 0;
            } else {
                postListEvent(1, list, false);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            postListEvent(1, list, false);
            return -1;
        }
    }


    /**
     * 查询当前用户的一条本地消息
     * @return
     */
    public List<ChatMessageDo> queryMessages() {
        try {
            // Only one row is needed, because hasMessages only checks whether any row exists.
            Selector selectBuilder = Selector.from(ChatMessageDo.class).where("newUserID", "=", getUserIdString()).limit(1);
            List<ChatMessageDo> list = dao.query(ChatMessageDo.class, selectBuilder);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * No newUserID filter, so this returns the rows of every user.
     */
    public List<ChatMessageDo> queryAllMessages() {
        return dao.queryAll(ChatMessageDo.class);
    }

    /**
     * 根据 timeMillis，查找在 timeMillis 之前的聊天记录，limit 为 每页数量
     * @param timeMillis 分页查询的起始时间，传0则从最新的消息开始
     * @param limit 每页数量
     * @return
     */
    public List<ChatMessageDo> queryMessagesBefore(long timeMillis, int limit) {
        try {
            // A bound of twice the current time is larger than any stored timestamp, so 0 means
            // "start from the newest".
            if (timeMillis == 0) {
                // 去查这个时间之前的消息
                timeMillis = System.currentTimeMillis() * 2;
            }
            // The strict "<" means the row whose time equals timeMillis is not returned again.
            // Passing the oldest timeMillis already shown therefore gives the next page back.
            Selector selectBuilder = Selector.from(ChatMessageDo.class).where(WhereBuilder.create("timeMillis", "<", timeMillis).and("newUserID", "=", getUserIdString()));
            selectBuilder = selectBuilder.limit(limit);
            List<ChatMessageDo> list = dao.query(ChatMessageDo.class, selectBuilder.orderBy("timeMillis", true));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 根据msgId查询一条消息
     * @param cmd
     * @return
     */
    public ChatMessageDo findByCmd(ChatMessageDo cmd){
        // A null argument returns null without querying.
        if (cmd != null){
            return findByMsgId(cmd.getMsgID());
        }
        return null;
    }

    /**
     * 根据msgId查询一条消息
     * @param msgId
     * @return
     */
    public ChatMessageDo findByMsgId(String msgId) {
        try {
            if (StringUtils.isNotEmpty(msgId)) {
                // An empty msgId returns null without a query. If several rows match, only the
                // first is returned.
                List<ChatMessageDo> list = dao.query(ChatMessageDo.class, Selector.from(ChatMessageDo.class).where(WhereBuilder.create("msgID", "=", msgId).and("newUserID", "=", getUserIdString())));
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据uuid查询消息（不包括用户消息）
     * @param uuid
     * @return
     */
    public ChatMessageDo findByUuid(String uuid) {
        return findByUuidAndMe(uuid, false);
    }

    /**
     * 根据uuid查询消息，isMe 来控制查询用户消息还是非用户消息
     * @param uuid
     * @param isMe
     * @return
     */
    public ChatMessageDo findByUuidAndMe(String uuid, boolean isMe) {
        try {
            if (StringUtils.isNotEmpty(uuid)) {
                // isMe decides whether the user's own message or the reply with that uuid is
                // matched.
                List<ChatMessageDo> list = dao.query(ChatMessageDo.class, Selector.from(ChatMessageDo.class).where(WhereBuilder.create("uuid", "=", uuid).and("newUserID", "=", getUserIdString()).and("isMe", "=", isMe)));
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 记录某一个消息的点赞状态
     * @param msgId 消息ID
     * @param score 点赞状态
     * @return
     */
    public int updateAppraise(String msgId, int score) {
        try {
            ChatMessageDo he = new ChatMessageDo();
            he.setMsgID(msgId);
            he.setAppraise(score);
            // Only the appraise column is written, for rows matching msgID, with no user filter.
            // Event 7 is posted only on success.
            int rows = dao.update(he, WhereBuilder.create("msgID", " = ", he.getMsgID()), "appraise");
            if (rows > 0) {
                postEvent(7, he, true);
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 更新指定消息的重试次数
     * @param he
     * @param retryTimes
     * @return
     */
    public int updateRetryTimes(ChatMessageDo he, int retryTimes) {
        try {
            if (he != null) {
                he.setRetryTimes(retryTimes);
            }
            // Only the retryTimes column is written, and no event is posted.
            int rows = dao.update(he, WhereBuilder.create("msgID", " = ", he.getMsgID()), "retryTimes");
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 更新评分
     * @param msgId
     * @param score
     * @return
     */
    public int updateScore(String msgId, int score) {
        try {
            ChatMessageDo he = new ChatMessageDo();
            he.setMsgID(msgId);
            he.setScore(score);
            // Only the score column is written. Event 5 is posted only on success.
            int rows = dao.update(he, WhereBuilder.create("msgID", " = ", he.getMsgID()), "score");
            if (rows > 0) {
                postEvent(5, he, true);
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Writes only sendStatus. The recalls flag decides whether event 4 is posted at all.
     */
    public int updateSendStatus(ChatMessageDo he, int status, boolean recalls) {
        try {
            if (he != null) {
                he.setSendStatus(status);
            }
            int rows = dao.update(he, WhereBuilder.create("msgID", " = ", he.getMsgID()), "sendStatus");
            if (recalls) {
                if (rows > 0) {
                    postEvent(4, he, true);
                } else {
                    postEvent(4, he, false);
                }
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Writes only isRead and posts event 2 with the outcome. The exception path also posts a
     * failure event.
     */
    public int updateToRead(ChatMessageDo he) {
        try {
            if (he != null) {
                he.setRead(true);
            }
            int rows = dao.update(he, WhereBuilder.create("msgID", " = ", he.getMsgID()), "isRead");
            if (rows > 0) {
                postEvent(2, he, true);
            } else {
                postEvent(2, he, false);
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        postEvent(2, he, false);
        return -1;
    }

    /**
     * A null or empty list returns 0 with no event.
     */
    public int updateAllToRead(List<ChatMessageDo> list) {

        try {
            int rows = 0;
            if (list != null && !list.isEmpty()) {
                // The msgIDs are joined with OR so a single updateAll call sets isRead on every
                // listed row. Each element is also marked read in memory.
                WhereBuilder where = WhereBuilder.create();
                for (ChatMessageDo he : list) {
                    he.setRead(true);
                    where.or("msgID", " = ", he.getMsgID());
                }
                rows = dao.updateAll(list, where, "isRead");
                if (rows > 0) {
                    postListEvent(2, list, true);
                } else {
                    postListEvent(2, list, false);
                }
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        postListEvent(2, list, false);
        return -1;
    }
}
