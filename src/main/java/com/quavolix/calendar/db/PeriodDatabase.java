/*
 * Forwards period reads and writes to a single encrypt.PeriodDatabase delegate that is picked
 * once, at construction. The encrypted variant always uses one fixed file name. The other variant
 * builds its name from the current user's token table key, plus the member id when that id is
 * positive. After the delegate is built, its file name is copied into cacheKey.
 */
package com.quavolix.calendar.db;

import android.content.Context;

import app.AppContextHolder;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.repair.DataRepairManager;
import com.oblatia.app.common.dbold.BaseSqliteTable;

import java.util.Calendar;
import java.util.List;

/**
 * Wraps one encrypt.PeriodDatabase table whose file depends on the encrypted flag, the user and the member id. Most
 * accessors synchronize on this instance.
 */
public class PeriodDatabase {
    /**
     * Assigned once in initDatabase and used by every accessor.
     */
    private com.quavolix.calendar.db.encrypt.PeriodDatabase database;
    private Boolean encrypted;
    private long memberId;
    /**
     * Empty until initDatabase stores the delegate's file name; setCacheKey can replace it later.
     */
    private String cacheKey = "";


    /**
     * Defaults to the unencrypted, per-user file.
     */
    public PeriodDatabase(long memberId) {
        this(false, memberId);
    }

    /**
     * memberId is assigned before initDatabase because the anonymous subclass reads it in
     * getDatabaseName; a null encrypted throws on unboxing.
     */
    public PeriodDatabase(Boolean encrypted, long memberId) {
        this.encrypted = encrypted;
        this.memberId = memberId;
        initDatabase(AppContextHolder.getContext(), encrypted);
    }

    private com.quavolix.calendar.db.encrypt.PeriodDatabase getDatabase() {
        return database;
    }

    private void initDatabase(Context context, boolean encrypted) {
        if (encrypted) {
            database = new com.quavolix.calendar.db.encrypt.PeriodDatabase(context) {
                @Override
                protected String getDatabaseName() {
                    // Fixed name, so every user and member shares this file.
                    return "period.db";
                }
            };
        } else {
            database = new com.quavolix.calendar.db.encrypt.PeriodDatabase(context) {
                @Override
                protected String getDatabaseName() {
                    // 按成员ID区分数据库文件
                    String dbName;
                    // Example: token key K with member 7 gives periodK_7.db; member 0 or a
                    // negative id gives periodK.db.
                    if (PeriodDatabase.this.memberId > 0) {
                        dbName = "period" + BaseSqliteTable.getTokenTableKey(
                                mContext, UserInfoHelper.getUserId(mContext)) + "_" + PeriodDatabase.this.memberId + ".db";
                    } else {
                        dbName = "period" + BaseSqliteTable.getTokenTableKey(
                                mContext, UserInfoHelper.getUserId(mContext)) + ".db";
                    }
                    return dbName;
                }
            };
        }
        setCacheKey(database.getDatabaseFileName());
    }

    public synchronized void replaceRange(Calendar startDate, Calendar endDate) {
        database.updatePeriodEnd(startDate, endDate);
    }

    public synchronized void removeRange(Calendar startDate, Calendar endDate) {
        database.updatePeriodStart(startDate, endDate);
    }

    public synchronized long savePeriod(PeriodModel model) {
        return database.addPeriodQuietly(model);
    }

    public void closeDatabase() {
        database.close();
    }

    /**
     * Deletes the period that starts at start, then asks DataRepairManager to save the period
     * count, and returns the delete result.
     */
    public Boolean checkRepair(Calendar start) {
        Boolean flag = database.deletePeriodByStart(start);
        DataRepairManager.getInstance().savePeriodCount();
        return flag;
    }

    public void rebuildIndex() {
        database.deleteAll();
    }

    public String getDbPath() {
        return getDatabase().getTable();
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getDbName() {
        return getDatabase().getDbName();
    }

    public synchronized PeriodModel getPeriodByKey(String keys) {
        return getDatabase().queryPeriod(keys);
    }

    public synchronized PeriodModel getPeriodOn(Calendar when) {
        com.quavolix.calendar.db.encrypt.PeriodDatabase database = getDatabase();
        PeriodModel period = database.getPeriodByEnd(when);
        return period;
    }

    public synchronized PeriodModel getPeriodAfter(Calendar date) {
        return getDatabase().getPeriodByStart(date);
    }

    public synchronized List<PeriodModel> getAllPeriods() {
        return getDatabase().getAllPeriods();
    }

    public boolean hasData() {
        return getDatabase().hasPeriods();
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void updatePeriod(int id, PeriodModel model) {
        database.updateByTid(id, model);
    }
}
