/*
 * Binds TipDatabase's shared schema, bit-mapped type queries and version-2 upgrade to table
 * category in its own file category.db.
 */
package com.velmefen.seeyou.manager.database;

import android.content.Context;

public class CategoryDatabase extends TipDatabase {
    public CategoryDatabase(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "category";
    }

    @Override
    protected String getDatabaseName() {
        return "category" + ".db";
    }
}
