package com.oblatia.sdk.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the database that a {@link DatabaseHelper} describes and keeps it under its name.
 */
public class DatabaseManager {
    private static final Map<String, DatabaseManager> MANAGERS = new HashMap<>();

    private final DatabaseHelper helper;
    private SQLiteOpenHelper openHelper;

    private DatabaseManager(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * A database already kept under the helper's name for the same context and version stays open and is
     * handed back, so DAOs made over it go on working; any other is closed and replaced.
     */
    public static synchronized DatabaseManager create(DatabaseHelper helper) {
        DatabaseManager old = MANAGERS.get(helper.getDbName());
        if (old != null && old.helper.getContext() == helper.getContext()
                && old.helper.getDbVersion() == helper.getDbVersion()) {
            return old;
        }
        if (old != null) {
            old.close();
        }
        DatabaseManager manager = new DatabaseManager(helper);
        MANAGERS.put(helper.getDbName(), manager);
        return manager;
    }

    public static synchronized DatabaseManager get(String dbName) {
        return MANAGERS.get(dbName);
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    public synchronized DatabaseManager open() {
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(helper.getContext(), helper.getDbName(), null, helper.getDbVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    Class<?>[] tables = helper.getAllTableClassList();
                    for (int i = 0; tables != null && i < tables.length; i++) {
                        TableInfo.get(tables[i]).createTable(db);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    upgrading = db;
                    try {
                        helper.onUpgrade(DatabaseManager.this, oldVersion, newVersion);
                    } finally {
                        upgrading = null;
                    }
                }
            };
        }
        return this;
    }

    private SQLiteDatabase upgrading;

    public synchronized SQLiteDatabase getDatabase() {
        if (upgrading != null) {
            return upgrading;
        }
        return open().openHelper.getWritableDatabase();
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    /** Deletes the file; the DAOs make its tables again on their next use. */
    public synchronized boolean deleteDatabase() {
        close();
        BaseDAOImpl.forget(helper.getContext().getDatabasePath(helper.getDbName()).getPath());
        return helper.getContext().deleteDatabase(helper.getDbName());
    }
}
