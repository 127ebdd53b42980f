/*
 * Stores reply messages as ReplyMsgDetailsModel rows in the community BaseDAO, and limits queries,
 * read marks and topic deletes to the current account. fromJson maps incoming JSON and stamps each
 * row unread with the current account id. parseAndInsert stores the mapped row directly.
 * parseFromMessage first checks the MessageDO type, then Base64-decodes the text to reach its
 * nested message object. Read marks pass only isRead as the column, using update models whose read
 * flag is set. Parse and JSON errors are caught and become null or -1 instead of being thrown.
 */
package com.oblatia.message.ui.community.reply.util;

import app.FrameworkClient;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import constants.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReplyMsgDao {

    private static final int LIMIT = 100;
    protected BaseDAO dao;

    //单例
    private static volatile ReplyMsgDao sInstance = null;

    private ReplyMsgDao() {
        // Fetched once here, so every DAO call shares the BaseDAO obtained from ICommunityMessage.
        dao = ProtocolInterpreter.getDefault().create(ICommunityMessage.class).getCommunityDAO();
    }

    public static ReplyMsgDao getInstance() {
        if (sInstance == null) {
            synchronized (ReplyMsgDao.class) {
                if (sInstance == null) {
                    sInstance = new ReplyMsgDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据帖子id删除
     *
     * @param topicId
     * @return
     */
    public int deleteByTopicId(int topicId) {
        // The account filter leaves other accounts' replies on the same topic untouched.
        WhereBuilder mcondition = WhereBuilder.where("topic_id", "=",
                topicId).and("accountId", "=", currentAccountId());
        return dao.delete(ReplyMsgDetailsModel.class, mcondition);
    }


    /**
     * 删除单个数据
     *
     * @param msg
     * @return
     */
    public int delete(ReplyMsgDetailsModel msg) {
        // Deletes by the model itself, without the account filter that the other methods add.
        return dao.delete(msg);
    }

    /**
     * 插入数据
     *
     * @param model
     * @return
     */
    public int insert(ReplyMsgDetailsModel model) {
        // Returning -1 for null lets callers tell it apart from a positive insert result.
        if (model != null) {
            return dao.insert(model);
        } else {
            return -1;
        }
    }

    public ReplyMsgDetailsModel parseAndInsert(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            ReplyMsgDetailsModel model = fromJson(jsonObject);
            int ret = insert(model);
            // The model is returned only for a positive insert result. A result of 0 or -1 gives
            // null, as does any exception from JSON parsing or mapping.
            return ret > 0 ? model : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询topic下的回复列表
     *
     * @param topicId
     */
    public List<ReplyMsgDetailsModel> queryByTopic(int topicId) {
        List<ReplyMsgDetailsModel> lst = dao.query(ReplyMsgDetailsModel.class,
                Selector.from(ReplyMsgDetailsModel.class)
                        .where("accountId", "=", currentAccountId())
                        .and("topic_id", "=", topicId)
                        .orderBy("updated_date", true)

        );

        // A null query result becomes an empty list, so callers never need a null check.
        if (lst == null) {
            lst = new ArrayList<>();
        }
        return lst;
    }

    /**
     * 标记帖子已读
     *
     * @param model 回复
     * @return 数量
     */
    public int markTopicRead(ReplyMsgDetailsModel model) {
        int ret;
        ReplyMsgDetailsModel update = new ReplyMsgDetailsModel();
        update.setRead(true);

        // Only the model's topic id is used, so every reply in that topic for this account is
        // marked, whichever reply was passed.
        WhereBuilder c = WhereBuilder.where("accountId", "=", currentAccountId()).and("topic_id", "=", model.getTopic_id());

        ret = dao.update(update, c, "isRead");
        return ret;
    }

    /**
     * 批量标记已读
     *
     * @param lst
     * @return
     */
    public int markReadBatch(List<ReplyMsgDetailsModel> lst) {
        int ret = 0;
        if (lst == null) return ret;

        // Example: unread topics 5, 5 and 9 plus a read 7 give idList [5, 9] and two updates. Read
        // models add nothing.
        List<Integer> idList = new ArrayList<>(); // 去重
        for (ReplyMsgDetailsModel model : lst) {
            if (!model.isRead()) {
                int id = model.getTopic_id();
                if (!idList.contains(id)) {
                    idList.add(id);
                }
            }
        }

        // With no unread models there is nothing to update, and 0 is returned.
        if (idList.isEmpty()) {
            return ret;
        }

        WhereBuilder c;
        ReplyMsgDetailsModel update;

        for (int id : idList) {
            update = new ReplyMsgDetailsModel();
            update.setRead(true);
            c = WhereBuilder.where("accountId", "=", currentAccountId()).and("topic_id", "=", id);

            dao.update(update, c, "isRead");
        }

        // Update counts are not summed. The value 1 only signals that updates were issued.
        return 1;
    }

    /**
     * 根据消息信息标记已读
     *
     * @param message
     * @return
     */
    public int markReadFromMessage(String message) {
        int ret;
        // -1 covers both a parse failure and a message of another type.
        ReplyMsgDetailsModel targetModel = parseFromMessage(message);
        if (targetModel == null) {
            return -1;
        }

        ReplyMsgDetailsModel update = new ReplyMsgDetailsModel();
        update.setRead(true);

        // Unlike markTopicRead, this narrows the update to one review by also matching review_id.
        WhereBuilder c = WhereBuilder.where("accountId", "=", currentAccountId()).and("topic_id", "=", targetModel.getTopic_id())
                .and("review_id", "=", targetModel.getReview_id());

        ret = dao.update(update, c, "isRead");
        return ret;
    }


    /**
     * getUserId is narrowed to int. This is the same value fromJson stores as accountId and every
     * where clause matches.
     */
    private int currentAccountId() {
        //当前登录用户的ID
        return Long.valueOf(FrameworkClient.getInstance().getUserId()).intValue();
    }

    /**
     * 从消息内容反解数据
     *
     * @param str
     * @return
     */
    private ReplyMsgDetailsModel parseFromMessage(String str) {
        try {
            MessageDO msg = new MessageDO(
                    str);
            int type = msg.getType();
            // Only REPLY and SUB_REPLY messages are decoded. Other types fall through to null.
            if (type == MessageType.REPLY || type == MessageType.SUB_REPLY) {
                byte[] bytemessageString = str.getBytes();
                // The whole input string is Base64-decoded, and the resulting JSON must hold a
                // message object for fromJson to map.
                byte[] decodeBytes = Base64Util2.decode(bytemessageString);
                String decodeString = new String(decodeBytes);

                JSONObject jsonObject = new JSONObject(decodeString);
                jsonObject = jsonObject.optJSONObject("message");
                if (jsonObject != null) {
                    return fromJson(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从JSON反解出消息
     *
     * @param jsonObject
     * @return
     */
    private ReplyMsgDetailsModel fromJson(JSONObject jsonObject) {
        // optInt and optString give 0 and empty text for missing keys, so absent ids are stored as
        // 0.
        int type = jsonObject.optInt("type");
        int topic_id = jsonObject.optInt("topic_id");
        int review_id = jsonObject.optInt("review_id");
        int forum_id = jsonObject.optInt("forum_id");
        String content = jsonObject.optString("content");
        String uri = jsonObject.optString("uri");
        String referenced_content = jsonObject.optString("referenced_content");
        String updated_date = jsonObject.optString("updated_date");
        // Any is_anonymous value other than 1, including a missing key, means not anonymous.
        boolean is_anonymous = jsonObject.optInt("is_anonymous") == 1;
        int parent_referenced_id = jsonObject.optInt("parent_referenced_id");


        // A missing publisher object leaves this null and the next line throws. Both callers catch
        // the exception and yield null.
        JSONObject publisher = jsonObject.optJSONObject("publisher");
        int uid = publisher.optInt("id");
        String screen_name = publisher.optString("screen_name");
        String avatar = publisher.optString("avatar");
        String more_uri = jsonObject.optString("more_uri");
        int answer_state = jsonObject.optInt("answer_state", 0);

        ReplyMsgDetailsModel model = new ReplyMsgDetailsModel();
        model.setType(type);
        model.setTopic_id(topic_id);
        model.setReview_id(review_id);
        model.setForum_id(forum_id);
        model.setContent(content);
        model.setUri(uri);
        model.setReferenced_content(referenced_content);
        model.setUpdated_date(
                TimeFormatUtil.parseToMillis(updated_date));
        model.setUid(uid);
        model.setScreen_name(screen_name);
        model.setAvatar(avatar);
        // New rows start unread and are tied to the current account, so later account-scoped
        // queries find them.
        model.setRead(false);
        model.setAccountId(currentAccountId());
        model.setIs_anonymous(is_anonymous);
        model.setParent_referenced_id(parent_referenced_id);
        model.setMore_uri(more_uri);
        model.setAnswer_state(answer_state);
        return model;
    }
}
