/*
 * Binds TipDatabase's shared schema, bit-mapped type queries and version-2 upgrade to table
 * recommended in its own file recommended.db.
 */
package com.velmefen.seeyou.manager.database;

import android.content.Context;

public class RecommendedDatabase extends TipDatabase {

    public RecommendedDatabase(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "recommended";
    }

    @Override
    protected String getDatabaseName() {
        return "recommended" + ".db";
    }
}
