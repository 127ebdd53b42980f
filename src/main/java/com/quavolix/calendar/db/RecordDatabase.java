/*
 * Forwards calendar record reads and writes for one user to a CalendarRecordDao. In encrypted mode
 * the DAO is an anonymous subclass whose getDbInfo fills a DbInfo naming record.db and the record
 * table the first time it is needed. In the other mode the DAO's own getDbInfo is used. The list
 * getters run a RecordQueryCallback through runQuery, and all of them except getRecords pass the
 * result to SafeValues.nullToEmptyList.
 */
package com.quavolix.calendar.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.db.encrypt.CalendarRecordDao;
import com.quavolix.calendar.db.manager.DbInfo;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.SafeValues;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordDatabase {
    private Boolean encrypted;

    private CalendarRecordDao database;
    private long userId;
    private static final String TAG = "Record_DataBase";

    public RecordDatabase(Context context, long userId) {
        this(context, false, userId);
    }

    /**
     * userId must be set before initDatabase, since both DAO constructors take it.
     */
    public RecordDatabase(Context context, boolean encrypted, long userId) {
        this.encrypted = encrypted;
        this.userId = userId;
        initDatabase(context, encrypted);
    }

    /**
     * Synchronized like most getters that call it; Java monitors are reentrant, so calling it from
     * a synchronized method does not block.
     */
    private synchronized CalendarRecordDao getDb() {
        return database;
    }

    private void initDatabase(Context context, boolean encrypted) {
        if (encrypted) {
            database = new CalendarRecordDao(context, userId) {
                @Override
                public synchronized DbInfo getDbInfo() {
                    if (dbInfo == null) {
                        dbName = "record.db";
                        tableName = "record";
                        dbInfo = new DbInfo();
                        dbInfo.dbName = dbName;
                        dbInfo.tableName = tableName;
                    }
                    return dbInfo;
                }
            };
        } else {
            database = new CalendarRecordDao(context, userId);
        }
    }

    @Nullable
    private <T> T runQuery(@NonNull RecordQueryCallback<T> callback, String methodName) {
        if (callback == null) {
            return null;
        }
        return callback.query(getDb());
    }

    @Nullable
    public synchronized long saveRecord(CalendarRecordModel record) {
        return database.addRecord(record);
    }

    public void clearData() {
        database.release();
    }

    public boolean isRecordEmpty() {
        return database.deleteAllRecords();
    }

    public boolean hasRecordOn(Calendar date) {
        return database.deleteRecord(date);
    }

    public synchronized List<CalendarRecordModel> getHabitList() {
        return SafeValues.getInstance().nullToEmptyList(runQuery(new RecordQueryCallback<List<CalendarRecordModel>>() {
            @Override
            public List<CalendarRecordModel> query(CalendarRecordDao dao) {
                return dao.getAllUsrHabitRecords();
            }
        }, "getAllHabit"));
    }

    public synchronized List<CalendarRecordModel> getWeightList() {
        return SafeValues.getInstance().nullToEmptyList(runQuery(new RecordQueryCallback<List<CalendarRecordModel>>() {
            @Override
            public List<CalendarRecordModel> query(CalendarRecordDao dao) {
                return dao.getAllWeightRecords();
            }
        }, "getAllHasWeightDataFromDB"));
    }

    public int getCount() {
        return getDb().getRecordCount();
    }

    /**
     * In encrypted mode this returns the DbInfo built the first time it was asked for, naming
     * record.db.
     */
    public synchronized DbInfo getTableConfig() {
        return getDb().getDbInfo();
    }

    public synchronized List<CalendarRecordModel> getManualOvulationList() {
        return SafeValues.getInstance().nullToEmptyList(runQuery(new RecordQueryCallback<List<CalendarRecordModel>>() {
            @Override
            public List<CalendarRecordModel> query(CalendarRecordDao dao) {
                return dao.getAllManualOvulationRecords();
            }
        }, "getManualOvulationList"));
    }

    public synchronized ArrayList<CalendarRecordModel> getRecords() {
        // Unlike the other list getters, this returns the callback's result without passing it
        // through SafeValues.
        return runQuery(new RecordQueryCallback<ArrayList<CalendarRecordModel>>() {
            @Override
            public ArrayList<CalendarRecordModel> query(CalendarRecordDao dao) {
                return dao.getAllRecords();
            }
        }, "getRecords");
    }

    public synchronized ArrayList<CalendarRecordModel> getRecordsInRange(final long startTime, final long endTime, final boolean inclusive) {
        // Calls the DAO directly instead of going through runQuery, and does not wrap the result.
        return getDb().getRecordsBetween(startTime, endTime, inclusive);
    }

    public synchronized List<CalendarRecordModel> getWeightsBetween(final long start, final long end) {
        return SafeValues.getInstance().nullToEmptyList(runQuery(new RecordQueryCallback<List<CalendarRecordModel>>() {
            @Override
            public List<CalendarRecordModel> query(CalendarRecordDao dao) {
                return dao.getWeightRecordsInRange(start, end);
            }
        }, "getStartToEndWeightDataFromDB"));
    }

    public boolean hasRecordOf(long time) {
        return getDb().hasUnpregnantLoveAfter(time);
    }

    public synchronized void updateRecord(CalendarRecordModel record) {
        database.updateRecord(record);
    }

    /**
     * Each getter supplies only its DAO call, and runQuery supplies the DAO.
     */
    interface RecordQueryCallback<T> {
        T query(CalendarRecordDao dao);
    }
}
