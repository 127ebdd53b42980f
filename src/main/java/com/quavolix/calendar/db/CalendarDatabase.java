/*
 * Lazily built singleton that names, versions and opens the calendar module's database through
 * DatabaseManager; createDao then looks the opened database up by the same name. The helper
 * declares no table classes and no authority, and version changes are handed to DatabaseUpgrader.
 */
package com.quavolix.calendar.db;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

public class CalendarDatabase {
    /**
     * 日历模块数据库的版本
     */
    private static final int DB_VERSION = 1;

    /**
     * 日历模块数据库名
     */
    private static final String DB_NAME = "calendar_module.db";

    private DatabaseHelper helper = new DatabaseHelper(AnnaSupport.getInstance().getContext()) {

        @Override
        public String getAuthority() {
            return null;
        }

        @Override
        public Class<?>[] getAllTableClassList() {
            return new Class<?>[]{
            };
        }

        @Override
        public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {
            DatabaseUpgrader.upgrade(manager);
        }
    };

    private CalendarDatabase() {
        helper.setDbName(DB_NAME);
        helper.setDbVersion(DB_VERSION);
        // Opening here, during singleton construction, is what lets createDao find the database by
        // DB_NAME.
        DatabaseManager.create(helper).open();
    }

    /**
     * 私有内部类，根据Java语法特性，静态内部类和静态属性需满足以下条件：
     * 只有在被调用到的才会装载，从而实现了延迟加载。静态属性初始化时，JVM帮我们保证了线程的安全性
     */
    static class SingletonHolder {
        static CalendarDatabase instance = new CalendarDatabase();
    }

    public static CalendarDatabase getInstance() {
        return SingletonHolder.instance;
    }

    public BaseDAO createDao() {
        // Each call wraps the shared open database in a new DAO.
        return new BaseDAOImpl(DatabaseManager.get(DB_NAME).getDatabase());
    }
}
