/*
 * Keeps one SQLite database per user for the reduce-plan data, opened once through a lazily
 * created singleton and reopened on reset. setupDatabase names the file from the current user id,
 * sets version 1 and opens it through DatabaseManager. createDao then looks up the open database
 * by that stored name. reset deletes the file, sets it up again and clears the plan, food and
 * sport caches so they are rebuilt against the new database.
 */
package com.quavolix.calendar.reduce.db;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.reduce.controller.ReducePlanController;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

/**
 * 减肥数据库
 * <p>
 * 每个人的数据单独存在一个数据库里
 */
public class ReduceDatabase {

    private static class DatabaseHolder {
        static ReduceDatabase instance = new ReduceDatabase();
    }

    private DatabaseHelper helper;
    private String dbName;

    /**
     * The helper lists no table classes and upgrades only by handing the manager to
     * DatabaseUpgrader. dbName is assigned before open, so createDao and reset find the same
     * DatabaseManager entry.
     */
    private void setupDatabase() {
        Context context = AppContextHolder.getContext();
        helper = new DatabaseHelper(context) {
            @Override
            public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {
                DatabaseUpgrader.upgrade(manager);
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class[]{};
            }

            @Override
            public String getAuthority() {
                return null;
            }
        };

        dbName = buildDbName(context);
        helper.setDbName(dbName);
        helper.setDbVersion(getDbVersion());
        DatabaseManager.create(helper).open();
    }

    public String buildDbName(Context context) {
        final long userId = UserInfoHelper.getInstance().getRealUserId2(context);
        // A positive id gives a per-user file, e.g. id 42 gives "reduce_plan_42.db"; zero or a
        // negative id falls back to the shared "reduce_plan.db".
        return userId > 0 ? "reduce_plan_" + userId + ".db" : "reduce_plan.db";
    }

    private int getDbVersion() {
        return 1;
    }

    private ReduceDatabase() {
        setupDatabase();
    }

    public static ReduceDatabase getInstance() {
        return DatabaseHolder.instance;
    }

    public BaseDAO createDao() {
        return new BaseDAOImpl(DatabaseManager.get(dbName).getDatabase());
    }

    /**
     * 重置数据
     */
    public void reset() {
        try {
            // Deleting first and then running setupDatabase recomputes dbName, so after a change
            // of user the new user's file is opened. Any exception stops the remaining cache
            // clears and is only printed.
            DatabaseManager.get(dbName).deleteDatabase();

            //重载数据库
            setupDatabase();

            //清除计划数据缓存
            ReducePlanController.getInstance().clearPlans();

            //清除食物数据缓存
            ReduceFoodDBManager.getInstance().reset();

            //清除运动数据缓存
            ReduceSportDao.getInstance().reset();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
