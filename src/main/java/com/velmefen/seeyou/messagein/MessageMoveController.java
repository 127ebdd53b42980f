/*
 * Moves a user's message records from older local stores into the newer message storage reached
 * through IMessageinFunction, and uses flags in AppStartPrefs, keyed by user id, to decide when to
 * run. startMoveOldMessage reads those flags and queues either the full migration or a rebuild of
 * the street messages on the IO message task group. The full migration converts reminder, street
 * and relation records and the non-chat rows of the old message table into Base64-encoded JSON
 * strings, then inserts them in one batch. Chat rows go through a separate insert-or-update call.
 * The chat pass and the other-type pass share one list of old rows, and each removes the rows it
 * converts, so no row is converted twice.
 */
package com.velmefen.seeyou.messagein;

import android.content.Context;

import com.velmefen.seeyou.manager.database.msg.MsgDatabaseManager;
import com.velmefen.seeyou.ui.activity.community.mymsg.MsgModel;
import com.velmefen.seeyou.ui.activity.community.mymsg.msggrapefruitstreet.GrapefruitStreetMsgManager;
import com.velmefen.seeyou.ui.activity.community.mymsg.msggrapefruitstreet.GrapefruitStreetMsgModel;
import com.velmefen.seeyou.ui.activity.community.mymsg.msglocalreminder.MyLocalReminderManager;
import com.velmefen.seeyou.ui.activity.community.mymsg.msglocalreminder.MyLocalReminderModel;
import com.velmefen.seeyou.ui.activity.community.mymsg.msgmyrelation.MyRelationManager;
import com.velmefen.seeyou.ui.activity.community.mymsg.msgmyrelation.NotifycationRelationModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.usopp.AppStartPrefs;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import callback.ResultCallback;
import constants.MessageType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton coordinator with no per-call state beyond the two key prefixes; every flag it reads or
 * writes is scoped to the current user id.
 */
public class MessageMoveController {
    private static final String TAG = "MessageMoveController";
    /**
     * Prefix of the preference key for the full migration flag; getUserId is appended, so each
     * user id gets its own flag.
     */
    private String KEY = "is_move_message_data_2";
    /**
     * Prefix of the preference key for the street-only rebuild flag, also suffixed with getUserId
     * and stored through the Alt preference accessors.
     */
    private String KEY_YOUZIJIE = "is_move_youzijie_message_data";

    /**
     * Lazy holder idiom: the JVM initializes Holder once, on the first getInstance call, and class
     * initialization is thread-safe, so no locking is needed.
     */
    private static class Holder {
        static MessageMoveController instance = new MessageMoveController();
    }


    public static MessageMoveController getInstance() {
        return Holder.instance;
    }


    /**
     * Entry point that decides between three outcomes: do nothing, queue only the street rebuild,
     * or queue the full migration. A true flag means the work is still pending.
     */
    @Cost
    public void startMoveOldMessage(final Context context) {
        try {
            // A false or never-set full flag takes this branch. The street flag can then still
            // trigger a rebuild of just the street messages.
            if (!isMoveMessageData(context)) {
                Logger2.i(TAG, "已经迁移过了,无需迁移");
                if (isMoveYouzijieMessageData(context)) {//需要重新补一遍柚子街的消息数据
                    // The flag is cleared before the task is queued, so a second call for the same
                    // user id will not queue the rebuild again, however the task ends.
                    setMoveYouzijieMessageData(context, false);
                    TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            handleRebuildOldYouzijieMessageMove(context);
                            return null;
                        }

                        @Override
                        public void onFinish(Object o) {

                        }
                    });

                }

                return;
            }
            // Both flags are cleared before the work is queued. The full migration already
            // converts street messages, so a separate rebuild is not needed later. Later calls
            // with the same user id return early.
            setMoveMessageData(context, false);
            setMoveYouzijieMessageData(context, false);

            // The migration reads databases and encodes many records, so it runs as a background
            // IO task and not on the caller's thread. onFinish does nothing, so callers get no
            // completion signal.
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    handleOldMessageMove(context);
                    return null;
                }

                @Override
                public void onFinish(Object o) {

                }
            });

            // Registered only on the full-migration path: each time the receiver reports data,
            // -701 is dispatched with an empty argument through ExtendOperationDispatcher.
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).addReceiverDataCallBack(new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    ExtendOperationDispatcher.getInstance().dispatch(-701, "");
                }
            });
        } catch (Exception e) {
            // Any failure while reading flags or queuing tasks is only printed; the flags may
            // already have been cleared by then.
            e.printStackTrace();
        }

    }

    /**
     * 把所有旧的消息按类型迁移到新的消息存储
     */
    private void handleOldMessageMove(Context context) {
        // Order matters here. The chat pass must run before the other-type pass because both
        // iterate and shrink the same mlist. Each of the other sources is read independently and
        // appended to one batch.
        try {
            MsgDatabaseManager manager = new MsgDatabaseManager(context);
            List<String> messages = new ArrayList<String>();

            // The old table is queried with getLatestTimestamp directly, not getUserId, so no
            // fallback id applies to this query.
            List<MsgModel> mlist = manager.queryMessages(UserController.getInstance().getLatestTimestamp(context));
            // Returning here also skips the reminder, street and relation sources, because their
            // conversions run only after this check passes.
            if (mlist == null || mlist.size() == 0) {
                Logger2.i(TAG, "当前没有旧的消息,无需迁移");
                return;
            }

            messages.addAll(handleOldLocalReminderMessageMove(context));
            messages.addAll(handleOldYouzijieMessageMove(context));
            messages.addAll(handleOldFollowMessageMove(context));
            // Chat rows are inserted by their own call inside this method and removed from mlist.
            // They never enter the messages batch.
            handleOldChatMessageMove(mlist);
            messages.addAll(handleOldOtherMessageMove(mlist));
            // Insertion is skipped when every source produced nothing, for example when mlist held
            // only chat rows and the other stores were empty.
            if (messages.size() > 0) {
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class).insertMessage(messages, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The timestamp from UserController is used as the id, with the fallback taking over when the
     * latest value is zero or negative. Example: latest 0 and fallback 123 yield 123, so the full
     * flag key becomes "is_move_message_data_2123".
     */
    private long getUserId(Context context) {
        long id = UserController.getInstance().getLatestTimestamp(context);
        long fid = UserController.getInstance().getFallbackTimestamp(context);
        if (id <= 0) id = fid;
        return id;
    }

    /**
     * 是否迁移消息数据
     */
    private boolean isMoveMessageData(Context context) {
        // The read passes the context but the matching setter does not; both build the same key
        // from KEY and getUserId.
        boolean is_move = AppStartPrefs.getInstance().getBooleanValue(context, KEY + getUserId(context));
        return is_move;
    }

    /**
     * 设置消息数据迁移状态
     */
    private void setMoveMessageData(Context context, boolean is_move) {
        AppStartPrefs.getInstance().setBooleanValue(KEY + getUserId(context), is_move);
    }

    /**
     * 是否需要迁移柚子街的数据
     */
    private boolean isMoveYouzijieMessageData(Context context) {
        // Uses the Alt getter, paired with setBooleanValueAlt below, so this flag goes through a
        // different accessor from the full migration flag.
        boolean is_move = AppStartPrefs.getInstance().getBooleanValueAlt(context, KEY_YOUZIJIE + getUserId(context));
        return is_move;
    }

    /**
     * 设置柚子街消息数据迁移状态
     */
    private void setMoveYouzijieMessageData(Context context, boolean is_move) {
        AppStartPrefs.getInstance().setBooleanValueAlt(KEY_YOUZIJIE + getUserId(context), is_move);
    }


    /**
     * Builds one message per sn group of street rows. The first row in each group supplies the
     * title, dates and avatar, and every row supplies an item. Returns an empty list when nothing
     * is found, and a partial list if an exception interrupts the loop.
     */
    private List<String> handleOldYouzijieMessageMove(Context context) {
        List<String> messages = new ArrayList<String>();
        try {
            GrapefruitStreetMsgManager mStreetManager = new GrapefruitStreetMsgManager(context);
            Map<String, Object> params = new HashMap<String, Object>();
            // The user id is passed as a string made from getLatestTimestamp, with no fallback
            // value.
            params.put("userId", "" + UserController.getInstance().getLatestTimestamp(context));
            List<GrapefruitStreetMsgModel> mtlist = mStreetManager.queryMessages(params);
            if (mtlist == null || mtlist.size() == 0) {
                Logger2.i(TAG, "当前没有旧的柚子街消息,无需迁移");
                return messages;
            }
            // 按sn分组
            Map<String, List<GrapefruitStreetMsgModel>> map = new HashMap<String, List<GrapefruitStreetMsgModel>>();
            // Rows sharing an sn collapse into one list, for example sns "a", "a", "b" give two
            // groups, so two messages. HashMap accepts a null sn as its own key, and the group
            // order is not defined.
            for (GrapefruitStreetMsgModel m : mtlist) {
                String key = m.sn;
                List<GrapefruitStreetMsgModel> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<GrapefruitStreetMsgModel>();
                    list.add(m);
                    map.put(key, list);
                } else {
                    list.add(m);
                }
            }
            Iterator<Map.Entry<String, List<GrapefruitStreetMsgModel>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<GrapefruitStreetMsgModel>> element = iterator.next();
                String key = element.getKey();
                List<GrapefruitStreetMsgModel> value = element.getValue();
                if (value == null || value.size() == 0) {
                    Logger2.i(TAG, "没找到该sn数据:" + key);
                    continue;
                }
                JSONObject main_json = new JSONObject();
                // The same constant fills type, push_type and the inner uri_type.
                int push_type_youzijie = MessageType.GRAPEFRUIT_STREET;
                main_json.put("type", push_type_youzijie);
                main_json.put("push_type", push_type_youzijie);
                main_json.put("leap_type", 3);
                main_json.put("sn", key);
                JSONObject msg_json = new JSONObject();
                msg_json.put("uri_type", push_type_youzijie);
                // The group's first row is the sole source of title, push_title and content, so
                // titles of later rows appear only inside items.
                msg_json.put("title", value.get(0).title);
                msg_json.put("push_title", value.get(0).title);
                msg_json.put("content", value.get(0).title);
                msg_json.put("updated_date", value.get(0).updated_date);
                msg_json.put("updates", value.get(0).updates);
                JSONArray arrays = new JSONArray();
                for (GrapefruitStreetMsgModel btm : value) {
                    // A row with no uri, id or icon adds no item. Its title still counts only if
                    // it is the first row.
                    if (btm.getUri() == null && btm.getId() == null && btm.getIcon() == null) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("uri", btm.uri);
                    object.put("id", btm.id);
                    object.put("icon", btm.icon);
                    object.put("title", btm.title);
                    arrays.put(object);
                }
                msg_json.put("items", arrays);
                JSONObject publisher_json = new JSONObject();
                publisher_json.put("avatar", value.get(0).avatar);
                msg_json.put("publisher", publisher_json);
                main_json.put("message", msg_json);
                // updates appears both inside message and at the top level, taken from the same
                // first row.
                main_json.put("updates", value.get(0).updates);
                // Each message is the JSON text turned into bytes with the platform default
                // charset, then Base64-encoded into a String. The other converters produce their
                // messages the same way.
                String msg = new String(Base64Util2.encode(main_json.toString().getBytes()));
                messages.add(msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }


    /**
     * 重新迁移一份旧的柚子街消息数据
     */
    private void handleRebuildOldYouzijieMessageMove(Context context) {
        // The rebuild is handed the converted list even when it is empty; what the receiver does
        // with an empty list is up to IMessageinFunction.
        List<String> messages = handleOldYouzijieMessageMove(context);
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).handleRebuildOldYouzijieMessageMove(messages);

    }


    /**
     * Converts each relation record into one message with a nested relation object and a fans
     * object. Unlike the street and reminder queries, this query uses getUserId, so the fallback
     * id applies.
     */
    private List<String> handleOldFollowMessageMove(Context context) {
        List<String> messages = new ArrayList<String>();
        try {
            MyRelationManager mRelationManager = new MyRelationManager(context);
            List<NotifycationRelationModel> mlist = mRelationManager.queryRelations(getUserId(context));
            if (mlist == null || mlist.size() == 0) return messages;
            for (NotifycationRelationModel m : mlist) {
                JSONObject json = new JSONObject();
                int push_type_ice = MessageType.RELATION;
                json.put("type", push_type_ice);
                int uri_type = 0;
                // push_type is fixed at 0 for every relation message, while type carries
                // MessageType.RELATION.
                json.put("push_type", uri_type);
                json.put("leap_type", 3);
                json.put("updates", m.updates);
                JSONObject ads_json = new JSONObject();
                ads_json.put("update_time", m.update_time);
                ads_json.put("title", m.title);
                ads_json.put("content", m.content);
                JSONObject fans_json = new JSONObject();
                // The fans block has its own update time, update_time_fans, separate from the
                // outer update_time.
                fans_json.put("update_time", m.update_time_fans);
                fans_json.put("user_id", m.user_id);
                fans_json.put("screen_name", m.screen_name);
                fans_json.put("avatar", m.avatar);
                fans_json.put("source", m.source);
                fans_json.put("fansnum", m.fansnum);
                fans_json.put("dynamicnum", m.dynamicnum);
                fans_json.put("isfollow", m.isfollow);
                fans_json.put("comefrom", m.comefrom);
                ads_json.put("fans", fans_json);
                json.put("relation", ads_json);
                String msg = new String(Base64Util2.encode(json.toString().getBytes()));
                messages.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }


    /**
     * Converts each local reminder into one message. The reminder's uri type becomes the outer
     * push_type, while its click_type becomes the inner uri_type.
     */
    private List<String> handleOldLocalReminderMessageMove(Context context) {
        List<String> messages = new ArrayList<String>();
        try {
            MyLocalReminderManager mlocal_manager = new MyLocalReminderManager(context);
            // Filtered by the "userId" column with getLatestTimestamp, so there is no fallback id
            // here either.
            List<MyLocalReminderModel> mlist = mlocal_manager.queryReminders("userId", "" + UserController.getInstance().getLatestTimestamp(context));
            if (mlist == null || mlist.size() == 0) {
                Logger2.i(TAG, "当前没有旧的小柚子消息,无需迁移");
                return messages;
            }
            for (MyLocalReminderModel m : mlist) {
                JSONObject json = new JSONObject();
                int push_type_ice = MessageType.LOCAL_REMINDER;
                json.put("type", push_type_ice);
                json.put("push_type", m.getUri_type());
                json.put("leap_type", 3);

                JSONObject msg_json = new JSONObject();
                msg_json.put("uri_type", m.click_type);
                msg_json.put("title", m.getTitle());
                msg_json.put("push_title", m.getPush_title());
                msg_json.put("content", m.getContent());
                msg_json.put("updated_date", m.getUpdated_date());
                msg_json.put("updates", m.getUpdates());
                msg_json.put("url", m.getUrl());
                msg_json.put("topic_id", m.getTopic_id());
                msg_json.put("forum_id", m.getForum_id());
                msg_json.put("user_id", m.getUser_id());
                msg_json.put("skin_id", m.getSkin_id());
                msg_json.put("tips_title", m.getTips_title());
                msg_json.put("keyword", m.getKeyword());
                msg_json.put("attr_id", m.getAttr_id());
                msg_json.put("attr_text", m.getAttr_text());

                JSONObject publisher_json = new JSONObject();
                // The publisher id comes from the reminder's own getId, not from a separate
                // publisher field.
                publisher_json.put("id", m.getId());
                publisher_json.put("screen_name", m.screen_name);
                publisher_json.put("avatar", m.getAvatar());
                msg_json.put("publisher", publisher_json);


                json.put("message", msg_json);
                json.put("updates", m.getUpdates());

                String msg = new String(Base64Util2.encode(json.toString().getBytes()));

                messages.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * 迁移旧的聊天消息(type为201、202)，处理过的消息会从列表中移除
     */
    private void handleOldChatMessageMove(List<MsgModel> mlist) {
        // Each collected item carries the JSON string, an isMyChat boolean and the updates value,
        // which is the shape handleInsertOrUpdateChatData receives.
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            Iterator<MsgModel> its = mlist.iterator();
            while (its.hasNext()) {
                MsgModel m = its.next();
                // Only types 201 and 202 are chat; every other row stays in mlist for
                // handleOldOtherMessageMove.
                if (m.type != 201 && m.type != 202) {//不是聊天的跳过
                    continue;
                }
                // Removed before conversion. If the conversion then throws, the outer catch ends
                // the loop, the insert call below is skipped for all collected rows, and rows
                // already removed are no longer seen by the other-type pass.
                its.remove();
                {
                    JSONObject other_json = new JSONObject();
                    other_json.put("type", m.type);
                    other_json.put("sn", m.sn);
                    other_json.put("status", 0);
                    long update_time = 0;
                    if (!StringUtils.isEmpty(m.update_date)) {
                        // The stored date is normalized by CalendarUtil.formatDate and then parsed
                        // with the pattern "yyyy-M-d HH:mm:ss" into epoch milliseconds. A parse
                        // failure throws and is caught by the outer catch.
                        String fomatdate = CalendarUtil.formatDate(m.update_date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(DateFormatUtil.getFormatter().parse("yyyy-M-d HH:mm:ss", fomatdate));
                        update_time = cal.getTimeInMillis();
                        other_json.put("time", update_time);
                    }
                    JSONObject msg_json = new JSONObject();
                    // When isMyChat is 1 the old row was sent by this user: title is the recipient
                    // name, forum_name the recipient id and related_content the sender id.
                    // Otherwise the roles of forum_name and related_content swap and title is the
                    // sender name.
                    if (m.isMyChat == 1) {
                        msg_json.put("to_name", m.title);
                        msg_json.put("to_id", m.forum_name);
                        other_json.put("to", m.forum_name);
                        msg_json.put("from_id", m.related_content);
                        other_json.put("from", m.related_content);
                        msg_json.put("from_id", m.related_content);
                    } else {
                        msg_json.put("from_name", m.title);
                        msg_json.put("from_id", m.forum_name);
                        other_json.put("from", m.forum_name);
                        msg_json.put("to_id", m.related_content);
                        other_json.put("to", m.related_content);
                    }
                    // Type 202 maps to user_type 1 and type 201 to 0.
                    if (m.type == 202) {
                        msg_json.put("user_type", 1);
                    } else {
                        msg_json.put("user_type", 0);
                    }
                    msg_json.put("content", m.content);
                    // Always written, so time is 0 when update_date is empty, and this overwrites
                    // the value set above with the same number when the date was parsed.
                    other_json.put("time", update_time);//都存毫秒
                    // The old forum_id column supplies media_type for chat rows.
                    msg_json.put("media_type", m.forum_id);
                    // The inner message goes in as a JSON string, not a nested object, so the
                    // receiver must parse data a second time.
                    other_json.put("data", new String(msg_json.toString()));
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("json", other_json.toString());
                    item.put("isMyChat", m.isMyChat == 1);
                    item.put("updates", m.updates);

                    data.add(item);
                }

            }
            // One call carries every chat row, possibly an empty list when no 201 or 202 rows
            // exist.
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).handleInsertOrUpdateChatData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 迁移其他固定类型的旧消息，处理过的消息会从列表中移除
     */
    private List<String> handleOldOtherMessageMove(List<MsgModel> mlist) {
        List<String> messages = new ArrayList<String>();
        try {
            Iterator<MsgModel> its = mlist.iterator();
            while (its.hasNext()) {
                MsgModel m = its.next();
                if (m.type != MessageType.OTHER_TYPE_D && m.type != MessageType.OTHER_TYPE_E
                        && m.type != MessageType.OTHER_TYPE_F && m.type != MessageType.OTHER_TYPE_UPPER_D
                        && m.type != MessageType.OTHER_TYPE_J && m.type != MessageType.OTHER_TYPE_K
                        && m.type != MessageType.OTHER_TYPE_L && m.type != MessageType.OTHER_TYPE_M
                        && m.type != MessageType.OTHER_TYPE_N && m.type != MessageType.OTHER_TYPE_O
                        && m.type != MessageType.OTHER_TYPE_P && m.type != MessageType.OTHER_TYPE_Q
                        && m.type != MessageType.OTHER_TYPE_R) {
                    continue;
                }
                // As in the chat pass, removal happens before conversion, so a row that throws is
                // dropped from mlist without producing a message.
                its.remove();
                {
                    JSONObject json = new JSONObject();
                    json.put("type", m.type);
                    json.put("push_type", m.sys_type);
                    json.put("leap_type", 3);
                    json.put("sn", m.sn);
                    json.put("icon", m.icon);
                    json.put("name", m.name);
                    JSONObject msg_json = new JSONObject();
                    msg_json.put("uri_type", m.sys_type);
                    msg_json.put("top_review_avatar", m.getMultiHeaderString());
                    msg_json.put("uri", m.uri);
                    msg_json.put("title", m.title);
                    msg_json.put("content", m.content);
                    // update_date is written as a string, and a null value becomes the text "null"
                    // because of the concatenation.
                    msg_json.put("updated_date", m.update_date + "");
                    msg_json.put("updates", m.updates);
                    msg_json.put("url", m.url);
                    msg_json.put("topic_id", m.topic_id);
                    msg_json.put("forum_id", m.forum_id);
                    msg_json.put("forum_name", m.forum_name);
                    msg_json.put("review_id", m.review_id);
                    msg_json.put("sub_review_id", m.sub_review_id);
                    // msg1 fills both push_title and tips_title; sender_id becomes skin_id and
                    // related_content becomes keyword.
                    msg_json.put("push_title", m.msg1);
                    msg_json.put("url_title", m.msg2);
                    msg_json.put("user_id", m.user_id);
                    msg_json.put("skin_id", m.sender_id);
                    msg_json.put("tips_title", m.msg1);
                    msg_json.put("keyword", m.related_content);
                    msg_json.put("attr_id", m.attr_id);
                    msg_json.put("attr_text", m.attr_text);
                    msg_json.put("image", m.msg_image_pic);

                    JSONObject publisher_json = new JSONObject();
                    // Without a userModel the publisher is an empty object rather than absent.
                    // With one, its user_avatar must not be null, or the outer catch ends the
                    // loop.
                    if (m.userModel != null) {
                        publisher_json.put("id", m.userModel.user_id);
                        publisher_json.put("screen_name", m.userModel.screen_name);
                        publisher_json.put("avatar", m.userModel.user_avatar.small);
                    }
                    msg_json.put("publisher", publisher_json);
                    json.put("message", msg_json);
                    json.put("updates", m.updates);
                    String msg = new String(Base64Util2.encode(json.toString().getBytes()));
                    messages.add(msg);
                }
            }
        } catch (Exception e) {
            // A failure keeps the messages already built, and they are still returned and
            // inserted.
            e.printStackTrace();
        }

        return messages;
    }


}
