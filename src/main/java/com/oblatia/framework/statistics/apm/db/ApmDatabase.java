/*
 * Opens the "apm.db" database at version 1, once, through a DatabaseHelper with no table classes,
 * no upgrade steps and no authority, and hands out DAOs over it. getDao looks the database up by
 * name, so it relies on getInstance having opened it first.
 */
package com.oblatia.framework.statistics.apm.db;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;

@Deprecated
public class ApmDatabase {
    private DatabaseHelper helper;
    private static final String DB_NAME = "apm.db";
    private static ApmDatabase instance;

    private ApmDatabase(Context context) {
        helper = new DatabaseHelper(context) {

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class<?>[0];
            }

            @Override
            public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {

            }

            @Override
            public String getAuthority() {
                return null;
            }
        };
        // Name and version are set before DatabaseManager.create receives the helper.
        helper.setDbName(DB_NAME);
        helper.setDbVersion(1);
        DatabaseManager manager = DatabaseManager.create(helper);
        manager.open();
    }

    public static ApmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ApmDatabase(context);
        }
        return instance;
    }

    public BaseDAO getDao() {
        // Each call wraps the open database in a new BaseDAOImpl, so callers don't share a DAO
        // object.
        return new BaseDAOImpl(DatabaseManager.get(DB_NAME).getDatabase());
    }
}
