/*
 * Opens a named, versioned database through DatabaseManager when constructed, then hands out DAOs
 * bound to it. The helper declares no tables, no authority and no upgrade steps.
 */
package com.oblatia.framework.common;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;

/**
 * 数据库辅助类。
 *
 */
public class DatabaseHolder {
    private DatabaseHelper helper;
    private String dbName;
    private int dbVersion;

    public DatabaseHolder(final Context context, String dbName, int dbVersion) {
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        // The anonymous helper returns an empty table list and has an empty onUpgrade. Opening
        // therefore creates no tables, and raising dbVersion runs no migration.
        helper = new DatabaseHelper(context) {

            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public void onUpgrade(DatabaseManager dm, int oldVersion,
                                  int newVersion) {

            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class[]{};
            }
        };
        helper.setDbName(dbName);
        helper.setDbVersion(dbVersion);
        // Registers the helper under dbName and opens it. createDao later finds the database by
        // that same name.
        DatabaseManager.create(helper).open();
    }

    public BaseDAO createDao() {
        // Every call wraps the database registered under dbName in a new BaseDAOImpl.
        return new BaseDAOImpl(DatabaseManager.get(dbName).getDatabase());
    }

    public DatabaseHelper getHelper() {
        return helper;
    }


    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }
}
