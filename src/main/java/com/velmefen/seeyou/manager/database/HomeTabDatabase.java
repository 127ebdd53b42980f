/*
 * Keeps one shared instance, created on first use, that opens the database file home_tab_module.db
 * at version 1 through a DatabaseHelper and hands out DAOs bound to that open database. The first
 * getInstance call initializes SingletonHolder, which runs the private constructor. That
 * constructor sets the name and version and registers and opens the helper with DatabaseManager.
 * getDao later looks the database up in DatabaseManager under the same DB_NAME.
 */
package com.velmefen.seeyou.manager.database;

import app.AppContextHolder;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.TableCleaner;

/**
 * 单例模式
 * 首页频道模块数据库封装
 */
public class HomeTabDatabase {
    /**
     * 数据库名字
     */
    private final static String DB_NAME = "home_tab_module.db";
    /**
     * 当前版本
     */
    private final static int DB_VERSION = 1;
    /**
     * 数据库配置
     */
    private DatabaseHelper database = new DatabaseHelper(AppContextHolder.getContext()) {
        @Override
        public Class<?>[] getAllTableClassList() {
            // An empty array is returned, so this helper names no table classes.
            return new Class[0];
        }

        @Override
        public String getAuthority() {
            return null;
        }

        @Override
        public void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
            //版本升级销毁所有表
            TableCleaner.clearAll(db);
        }
    };

    /**
     * 单例模式
     *
     * @return
     */
    public static HomeTabDatabase getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 内部静态类
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class only on first access from getInstance, and it does
         * so only once, so construction is both lazy and runs a single time.
         */
        static HomeTabDatabase INSTANCE = new HomeTabDatabase();
    }

    /**
     * 获取Dao
     *
     * @return
     */
    public BaseDAO getDao() {
        // Each call builds a fresh BaseDAOImpl. An instance must exist before this can be called,
        // so the constructor has already opened the database under DB_NAME.
        return new BaseDAOImpl(DatabaseManager.get(DB_NAME).getDatabase());
    }

    /**
     * 私有模式
     */
    private HomeTabDatabase() {
        // Name and version must be set before open, which uses them to open the database.
        database.setDbName(DB_NAME);
        database.setDbVersion(DB_VERSION);
        DatabaseManager.create(database).open();
    }

}
