package com.oblatia.sdk.common.database;

import android.content.Context;

/**
 * What a database is: its file name, version, the table classes made when it is created and how
 * it is upgraded.
 */
public abstract class DatabaseHelper {
    private final Context context;
    private String dbName;
    private int dbVersion = 1;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public abstract String getAuthority();

    public abstract Class<?>[] getAllTableClassList();

    public abstract void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion);
}
