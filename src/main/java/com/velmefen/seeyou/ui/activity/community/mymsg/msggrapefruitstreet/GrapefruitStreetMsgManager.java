/*
 * Reads the old shop-street message table through LegacyMsgTable. This subclass names the database
 * and the table, declares the columns, and maps each cursor row to a GrapefruitStreetMsgModel.
 * queryMessages turns a map of columns to values into the parallel arrays that queryWhere takes.
 */
package com.velmefen.seeyou.ui.activity.community.mymsg.msggrapefruitstreet;

import android.content.Context;
import android.database.Cursor;

import com.velmefen.seeyou.manager.database.msg.LegacyMsgTable;

import java.util.List;
import java.util.Map;

/**
 * The old store's shop-street messages (grapefruit_street_msg.db), read for the move to the new
 * message store.
 */
public class GrapefruitStreetMsgManager extends LegacyMsgTable<GrapefruitStreetMsgModel> {

    public GrapefruitStreetMsgManager(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return "grapefruit_street_msg.db";
    }

    @Override
    protected String getTableName() {
        return "grapefruit_street_msg";
    }

    @Override
    protected String createSentence() {
        // userId serves only as a column to filter queries on; readRow does not copy it into the
        // model.
        mSentence.addString("userId", "");
        for (String column : new String[]{"sn", "title", "updated_date", "uri", "id", "icon", "avatar"}) {
            mSentence.addString(column, "");
        }
        // updates is the only integer column; every other column, updated_date included, is text,
        // which is why readRow reads updates with getCursorInt.
        mSentence.addInteger("updates", 0);
        return mSentence.build();
    }

    /**
     * The rows whose columns equal the given values (e.g. "userId" to the user id as text).
     */
    public List<GrapefruitStreetMsgModel> queryMessages(Map<String, Object> params) {
        // Both arrays are sized to the map and filled in its iteration order, so column i always
        // pairs with value i; an empty map gives empty arrays. String.valueOf turns a null map
        // value into the text "null".
        String[] columns = new String[params.size()];
        String[] values = new String[params.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            columns[i] = entry.getKey();
            values[i] = String.valueOf(entry.getValue());
            i++;
        }
        return queryWhere(columns, values);
    }

    @Override
    protected GrapefruitStreetMsgModel readRow(Cursor cursor) {
        GrapefruitStreetMsgModel m = new GrapefruitStreetMsgModel();
        m.sn = getCursorString(cursor, "sn");
        m.title = getCursorString(cursor, "title");
        m.updated_date = getCursorString(cursor, "updated_date");
        m.updates = getCursorInt(cursor, "updates");
        m.uri = getCursorString(cursor, "uri");
        m.id = getCursorString(cursor, "id");
        m.icon = getCursorString(cursor, "icon");
        m.avatar = getCursorString(cursor, "avatar");
        return m;
    }
}
