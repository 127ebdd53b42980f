/*
 * Opens one SQLite database for the AI chat through the SDK's DatabaseHelper and DatabaseManager
 * the first time getInstance is called, and hands out DAO objects bound to it. The name and
 * version are set on the helper before it is registered and opened; getDao later looks the open
 * database up again by that same name.
 */
package com.velmefen.seeyou.socket.db;

import app.AppContextHolder;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

/**
 * 数据库管理类
 */
public class ChatDatabase {

    // 数据库名字
    private static final String DB_NAME = "quavolix_message_ai_chat.db";
    // 数据库版本号
    private static final int DB_VERSION = 3;

    /**
     * The helper reports no table classes and a null authority, and sends every schema upgrade to
     * DatabaseUpgrader.upgrade without looking at the old or new version numbers.
     */
    private DatabaseHelper database = new DatabaseHelper(AppContextHolder.getContext()) {

        @Override
        public String getAuthority() {
            return null;
        }

        @Override
        public void onUpgrade(DatabaseManager manager, int oldVirsion, int newVirsion) {
            DatabaseUpgrader.upgrade(manager);
        }

        @Override
        public Class<?>[] getAllTableClassList() {
            return new Class[0];
        }
    };

    /**
     * Name and version must be set before DatabaseManager.create(...).open(), so the database is
     * registered under DB_NAME for getDao to find.
     */
    private ChatDatabase() {
        database.setDbName(DB_NAME);
        database.setDbVersion(DB_VERSION);
        DatabaseManager.create(database).open();
    }

    private static ChatDatabase instance;

    /**
     * Created lazily on the first call; later calls reuse the instance whose constructor already
     * opened the database.
     */
    public static ChatDatabase getInstance() {
        if (instance == null) {
            instance = new ChatDatabase();
        }
        return instance;
    }

    /**
     * 获取数据库DAO对象
     * @return
     */
    public BaseDAO getDao() {
        // Every call wraps the database registered under DB_NAME in a new BaseDAOImpl.
        return new BaseDAOImpl(DatabaseManager.get(DB_NAME).getDatabase());
    }

}
