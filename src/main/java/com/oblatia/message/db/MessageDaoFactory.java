/*
 * Opens the message module's database once and hands out DAOs bound to it. The private constructor
 * sets the name and version on a DatabaseHelper, registers it with DatabaseManager and opens it.
 * getBaseDao looks the database up by the same name, so it relies on the constructor having run
 * first, which reaching the instance through getInstance ensures.
 */
package com.oblatia.message.db;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

/**
 * The message module's database. It is created and opened when getInstance is first called;
 * getBaseDao hands out a DAO on it.
 */
public class MessageDaoFactory {
    private static final String DB_NAME = "message_module.db";
    private static final int DB_VERSION = 1;
    private DatabaseHelper daoConfig;

    private MessageDaoFactory() {
        Context context = AppContextHolder.getContext();
        daoConfig = new DatabaseHelper(context) {

            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class[0];
            }

            @Override
            public void onUpgrade(DatabaseManager databaseManager, int oldVersion, int newVersion) {
                // Version changes are handed to DatabaseUpgrader as a whole; the old and new
                // version numbers are not passed on.
                DatabaseUpgrader.upgrade(databaseManager);
            }
        };
        daoConfig.setDbName(DB_NAME);
        daoConfig.setDbVersion(DB_VERSION);
        DatabaseManager.create(daoConfig).open();
    }

    /**
     * Holder is initialized, and the constructor runs, only when getInstance first reads it; JVM
     * class initialization makes that happen once, even under concurrent calls.
     */
    private static class Holder {
        static MessageDaoFactory instance = new MessageDaoFactory();
    }

    public static MessageDaoFactory getInstance() {
        return Holder.instance;
    }

    public BaseDAO getBaseDao() {
        // Each call builds a new BaseDAOImpl over the database registered under DB_NAME.
        return new BaseDAOImpl(DatabaseManager.get(DB_NAME).getDatabase());
    }
}
