/*
 * Reads the old follower-message table through LegacyMsgTable. createSentence declares the text
 * and integer columns, readRow maps each row to a NotifycationRelationModel, and queryRelations
 * filters the rows by the owning user's id.
 */
package com.velmefen.seeyou.ui.activity.community.mymsg.msgmyrelation;

import android.content.Context;
import android.database.Cursor;

import com.velmefen.seeyou.manager.database.msg.LegacyMsgTable;

import java.util.List;

/**
 * The old store's follower messages (my_relation_msg.db), read for the move to the new message
 * store.
 */
public class MyRelationManager extends LegacyMsgTable<NotifycationRelationModel> {

    public MyRelationManager(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return "my_relation_msg.db";
    }

    @Override
    protected String getTableName() {
        return "my_relation_msg";
    }

    @Override
    protected String createSentence() {
        // The id of the user who owns the row; queryRelations filters on it, but it is not copied
        // into the model.
        mSentence.addString("userId", "");
        for (String column : new String[]{"update_time", "title", "content", "update_time_fans", "screen_name",
                "avatar", "comefrom"}) {
            mSentence.addString(column, "");
        }
        // isfollow is stored as an integer column, not as a flag, so readRow copies it into an int
        // field.
        for (String column : new String[]{"updates", "user_id", "source", "fansnum", "dynamicnum", "isfollow"}) {
            mSentence.addInteger(column, 0);
        }
        return mSentence.build();
    }

    /**
     * The follower messages kept for that user, newest first.
     */
    public List<NotifycationRelationModel> queryRelations(long userId) {
        // queryWhere takes string values, so the id goes in as its decimal text; for example, 123L
        // becomes "123".
        return queryWhere(new String[]{"userId"}, new String[]{String.valueOf(userId)});
    }

    @Override
    protected NotifycationRelationModel readRow(Cursor cursor) {
        NotifycationRelationModel m = new NotifycationRelationModel();
        m.updates = getCursorInt(cursor, "updates");
        m.update_time = getCursorString(cursor, "update_time");
        m.title = getCursorString(cursor, "title");
        // content is the only column here read with getCursorStringNoTrim; the other text columns
        // use getCursorString.
        m.content = getCursorStringNoTrim(cursor, "content");
        m.update_time_fans = getCursorString(cursor, "update_time_fans");
        // user_id is declared among the integer columns but read as a long, to match the model's
        // long field.
        m.user_id = getCursorLong(cursor, "user_id");
        m.screen_name = getCursorString(cursor, "screen_name");
        m.avatar = getCursorString(cursor, "avatar");
        m.source = getCursorInt(cursor, "source");
        m.fansnum = getCursorInt(cursor, "fansnum");
        m.dynamicnum = getCursorInt(cursor, "dynamicnum");
        m.isfollow = getCursorInt(cursor, "isfollow");
        m.comefrom = getCursorString(cursor, "comefrom");
        return m;
    }
}
