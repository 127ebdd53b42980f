/*
 * Hands out a DAO for a SQLite database file kept separately for each calendar user, named from
 * that user's id. getDao builds the file name and reuses the cached DatabaseManager when the name
 * is already in the map. Otherwise it closes the cached managers, empties the map, opens the new
 * file and caches its manager. The map therefore holds at most the current user's database after
 * any call. The singleton is created lazily on first request.
 */
package com.quavolix.calendar.diaryflow.db;

import app.AppContextHolder;

import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;
import com.oblatia.sdk.common.database.table.TableManager;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.Iterator;

public class DiaryFlowDbManager {

    private static DiaryFlowDbManager instance;
    private static final String DB_NAME = "diaryFlow.db";
    private static final int DB_VERSION = 2;
    /**
     * Keyed by database file name; after a user switch it holds only the newly opened file.
     */
    private HashMap<String, DatabaseManager> daoMap = new HashMap<String, DatabaseManager>();

    private DiaryFlowDbManager() {
    }

    // 每个用户使用独立的数据库文件
    private String getDbName() {
        // For a current uid of 42 this yields "42_diaryFlow.db", so each user's records live in a
        // separate file.
        return getUserId() + "_" + DB_NAME;
    }

    public static DiaryFlowDbManager getInstance() {
        if (instance == null) {
            instance = new DiaryFlowDbManager();
        }
        return instance;
    }

    private long getUserId() {
        return CalendarController2.getInstance().getCurrentUid();
    }

    private void openDatabase(String dbName) {
        // The helper declares no authority and no table classes; any version change is handed to
        // DatabaseUpgrader.
        DatabaseHelper helper = new DatabaseHelper(AppContextHolder.getContext()) {
            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class[0];
            }

            @Override
            public void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
                DatabaseUpgrader.upgrade(db);
            }
        };
        helper.setDbName(dbName);
        // Raising DB_VERSION is what routes an existing file through onUpgrade above.
        helper.setDbVersion(DB_VERSION);
        // The opened manager is not returned here; getDao fetches it back by name with
        // DatabaseManager.get.
        DatabaseManager.create(helper).open();
    }

    private void createTable() {
        TableManager.createTable(DiaryFlowDo.class);
    }

    /**
     * Synchronized so two callers cannot both see a missing entry and open the same file twice.
     */
    public synchronized BaseDAO getDao() {
        if (daoMap == null) {
            daoMap = new HashMap<String, DatabaseManager>();
        }
        String dbName = getDbName();
        Logger2.debug("DiaryFlowController", "dbName = " + dbName);
        DatabaseManager dm = daoMap.get(dbName);
        if (dm == null) {
            // 切换用户时关闭之前打开的数据库
            DatabaseManager tempMgr;
            for (Iterator<DatabaseManager> itr = daoMap.values().iterator(); itr.hasNext(); ) {
                tempMgr = itr.next();
                if (tempMgr != null) {
                    tempMgr.close();
                    createTable();
                }
            }
            // Cleared only after every old manager has been closed, so no open database is dropped
            // from the map.
            daoMap.clear();
            openDatabase(dbName);
            dm = DatabaseManager.get(dbName);
            daoMap.put(dbName, dm);
        }
        // A new BaseDAOImpl is built on every call; only the DatabaseManager is cached.
        return new BaseDAOImpl(dm.getDatabase());
    }
}
