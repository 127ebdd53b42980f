/*
 * Reads the old local-reminder table through LegacyMsgTable. The two column lists set the table's
 * columns, and readRow copies those columns by name into a MyLocalReminderModel. queryReminders
 * picks the rows where one column equals one value.
 */
package com.velmefen.seeyou.ui.activity.community.mymsg.msglocalreminder;

import android.content.Context;
import android.database.Cursor;

import com.velmefen.seeyou.manager.database.msg.LegacyMsgTable;

import java.util.List;

/**
 * The old store's local reminder messages (my_local_reminder.db), read for the move to the new
 * message store.
 */
public class MyLocalReminderManager extends LegacyMsgTable<MyLocalReminderModel> {

    /**
     * The text columns; createSentence declares each one with an empty-string default, and
     * updated_date is among them, so it is kept as text.
     */
    private static final String[] TEXT_COLUMNS = {"title", "push_title", "content", "updated_date", "url",
            "tips_title", "keyword", "attr_text", "screen_name", "avatar"};
    /**
     * The numeric columns, each declared with a default of 0. user_id is declared here as an
     * integer column, but readRow reads it as a long.
     */
    private static final String[] NUMBER_COLUMNS = {"id", "uri_type", "click_type", "updates", "topic_id",
            "forum_id", "user_id", "skin_id", "attr_id"};

    public MyLocalReminderManager(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return "my_local_reminder.db";
    }

    @Override
    protected String getTableName() {
        return "my_local_reminder";
    }

    @Override
    protected String createSentence() {
        // userId is declared before both lists and is not in either; it is only a filter column,
        // and readRow does not copy it.
        mSentence.addString("userId", "");
        for (String column : TEXT_COLUMNS) {
            mSentence.addString(column, "");
        }
        for (String column : NUMBER_COLUMNS) {
            mSentence.addInteger(column, 0);
        }
        return mSentence.build();
    }

    /**
     * The reminders whose column equals the value (e.g. "userId" and the user id as text).
     */
    public List<MyLocalReminderModel> queryReminders(String column, String value) {
        // Wraps the one column and the one value in single-element arrays for queryWhere's
        // parallel-array form; for example, ("userId", "42") matches the rows whose userId is
        // "42".
        return queryWhere(new String[]{column}, new String[]{value});
    }

    @Override
    protected MyLocalReminderModel readRow(Cursor cursor) {
        MyLocalReminderModel m = new MyLocalReminderModel();
        m.id = getCursorInt(cursor, "id");
        m.uri_type = getCursorInt(cursor, "uri_type");
        m.click_type = getCursorInt(cursor, "click_type");
        m.title = getCursorString(cursor, "title");
        m.push_title = getCursorString(cursor, "push_title");
        // content alone is read with getCursorStringNoTrim; every other text column goes through
        // getCursorString.
        m.content = getCursorStringNoTrim(cursor, "content");
        m.updated_date = getCursorString(cursor, "updated_date");
        m.updates = getCursorInt(cursor, "updates");
        m.url = getCursorString(cursor, "url");
        m.topic_id = getCursorInt(cursor, "topic_id");
        m.forum_id = getCursorInt(cursor, "forum_id");
        m.user_id = getCursorLong(cursor, "user_id");
        m.skin_id = getCursorInt(cursor, "skin_id");
        m.tips_title = getCursorString(cursor, "tips_title");
        m.keyword = getCursorString(cursor, "keyword");
        m.attr_id = getCursorInt(cursor, "attr_id");
        m.attr_text = getCursorString(cursor, "attr_text");
        m.screen_name = getCursorString(cursor, "screen_name");
        m.avatar = getCursorString(cursor, "avatar");
        return m;
    }
}
