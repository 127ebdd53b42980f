/*
 * Binds TipDatabase's shared schema, bit-mapped type queries and version-2 upgrade to table
 * history in its own file history.db.
 */
package com.velmefen.seeyou.manager.database;

import android.content.Context;

public class HistoryDatabase extends TipDatabase {

    public HistoryDatabase(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "history";
    }

    @Override
    protected String getDatabaseName() {
        return "history" + ".db";
    }

}
