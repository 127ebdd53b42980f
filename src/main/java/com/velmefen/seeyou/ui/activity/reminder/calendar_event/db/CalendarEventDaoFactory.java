/*
 * Opens the calendar_event.db database at version 1 through a singleton created on first use, and
 * hands out DAOs bound to it. The constructor builds a DatabaseHelper, sets its name and version,
 * and opens it through DatabaseManager. getBaseDao later looks the database up by that same name.
 */
package com.velmefen.seeyou.ui.activity.reminder.calendar_event.db;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;
import com.oblatia.sdk.common.database.BaseDAOImpl;

/**
 * 电子日历事件信息库
 */
public class CalendarEventDaoFactory {
    private String dbName = "calendar_event.db";
    private DatabaseHelper daoConfig;

    private CalendarEventDaoFactory() {
        createDataBase();
    }

    private void createDataBase() {

        Context context = AppContextHolder.getContext();
        // The helper supplies no authority and no table classes, and hands schema upgrades to
        // DatabaseUpgrader.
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
                DatabaseUpgrader.upgrade(databaseManager);
            }

        };

        daoConfig.setDbName(dbName);
        daoConfig.setDbVersion(this.getDbVersion());
        DatabaseManager.create(daoConfig).open();
    }

    private int getDbVersion() {
        return 1;
    }

    private static class Holder {
        /**
         * Class initialization runs the constructor, and so opens the database, on the first
         * getInstance call.
         */
        static CalendarEventDaoFactory instance = new CalendarEventDaoFactory();
    }

    public static CalendarEventDaoFactory getInstance() {
        return Holder.instance;
    }

    public BaseDAO getBaseDao() {
        // Each call wraps the open database in a new BaseDAOImpl.
        return new BaseDAOImpl(DatabaseManager.get(dbName).getDatabase());
    }
}
