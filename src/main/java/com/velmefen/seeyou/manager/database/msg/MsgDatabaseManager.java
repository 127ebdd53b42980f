package com.velmefen.seeyou.manager.database.msg;

import android.content.Context;
import android.database.Cursor;

import com.velmefen.seeyou.ui.activity.community.mymsg.MsgModel;

import java.util.List;

/**
 * The old message store's summary table (msg.db, table "msg"): one row per message, with the
 * MsgModel fields as columns and the owner in "userId".
 */
public class MsgDatabaseManager extends LegacyMsgTable<MsgModel> {

    public MsgDatabaseManager(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return "msg.db";
    }

    @Override
    protected String getTableName() {
        return "msg";
    }

    @Override
    protected String createSentence() {
        mSentence.addString("userId", "");
        for (String column : new String[]{"id", "topic_id", "type", "forum_id", "sys_type", "review_id",
                "sub_review_id", "updates", "sender_id", "attr_id", "isMyChat"}) {
            mSentence.addInteger(column, 0);
        }
        mSentence.addInteger("user_id", 0);
        for (String column : new String[]{"msg1", "msg_image_pic", "content", "icon", "name", "forum_name",
                "uri", "url", "title", "related_content", "attr_text", "sn", "update_date"}) {
            mSentence.addString(column, "");
        }
        return mSentence.build();
    }

    /**
     * The messages of that user, newest first.
     */
    public List<MsgModel> queryMessages(long userId) {
        return queryWhere(new String[]{"userId"}, new String[]{String.valueOf(userId)});
    }

    @Override
    protected MsgModel readRow(Cursor cursor) {
        MsgModel m = new MsgModel();
        m.id = getCursorInt(cursor, "id");
        m.topic_id = getCursorInt(cursor, "topic_id");
        m.type = getCursorInt(cursor, "type");
        m.forum_id = getCursorInt(cursor, "forum_id");
        m.sys_type = getCursorInt(cursor, "sys_type");
        m.review_id = getCursorInt(cursor, "review_id");
        m.sub_review_id = getCursorInt(cursor, "sub_review_id");
        m.updates = getCursorInt(cursor, "updates");
        m.sender_id = getCursorInt(cursor, "sender_id");
        m.attr_id = getCursorInt(cursor, "attr_id");
        m.isMyChat = getCursorInt(cursor, "isMyChat");
        m.user_id = getCursorLong(cursor, "user_id");
        m.msg1 = getCursorString(cursor, "msg1");
        m.msg_image_pic = getCursorString(cursor, "msg_image_pic");
        m.content = getCursorStringNoTrim(cursor, "content");
        m.icon = getCursorString(cursor, "icon");
        m.name = getCursorString(cursor, "name");
        m.forum_name = getCursorString(cursor, "forum_name");
        m.uri = getCursorString(cursor, "uri");
        m.url = getCursorString(cursor, "url");
        m.title = getCursorString(cursor, "title");
        m.related_content = getCursorString(cursor, "related_content");
        m.attr_text = getCursorString(cursor, "attr_text");
        m.sn = getCursorString(cursor, "sn");
        m.update_date = getCursorString(cursor, "update_date");
        return m;
    }
}
