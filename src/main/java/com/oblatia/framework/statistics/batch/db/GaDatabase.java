/*
 * Opens the analytics SQLite file ga_intl.db once per process through a DatabaseHelper at schema
 * version 7, and hands out DAOs over it. Any upgrade from a version below 7 wipes every table via
 * TableCleaner, so stored events do not survive such an upgrade.
 */
package com.oblatia.framework.statistics.batch.db;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.TableCleaner;

public class GaDatabase {
    private static final String DB_NAME = "ga_intl.db";

    private DatabaseHelper dbHelper;
    private static volatile GaDatabase instance;

    private GaDatabase(Context context) {
        dbHelper = new DatabaseHelper(context) {
            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public void onUpgrade(DatabaseManager databaseManager, int oldVersion, int newVersion) {
                if (oldVersion < 7) {
                    TableCleaner.clearAll(databaseManager);
                }
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class[]{};
            }
        };
        // Name and version must be set before create(...).open(), because the helper is registered
        // and opened with them.
        dbHelper.setDbName(DB_NAME);
        dbHelper.setDbVersion(7);
        DatabaseManager.create(dbHelper).open();
    }

    /**
     * Returns a new BaseDAOImpl on each call over the database registered under DB_NAME, which
     * relies on the constructor having already created it.
     */
    public BaseDAO getDao() {
        return new BaseDAOImpl(DatabaseManager.get(DB_NAME).getDatabase());
    }

    public static GaDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GaDatabase.class) {
                if (instance == null) {
                    instance = new GaDatabase(context);
                }
            }
        }
        return instance;
    }
}
