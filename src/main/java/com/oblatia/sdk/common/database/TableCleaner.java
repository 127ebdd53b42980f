/*
 * Drops every user table of the manager's database, then hands the database's path to
 * BaseDAOImpl.forget.
 */
package com.oblatia.sdk.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrade that drops every table of the database; each is made again on its next use.
 */
public class TableCleaner {
    public static void clearAll(DatabaseManager manager) {
        SQLiteDatabase db = manager.getDatabase();
        List<String> tables = new ArrayList<>();
        // The filter keeps SQLite's own tables and Android's android_metadata out of the list.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // The drops run only after the cursor over sqlite_master is closed.
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        BaseDAOImpl.forget(db.getPath());
    }
}
