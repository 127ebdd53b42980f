/*
 * Stores and reads pregnancy records in one SQLite table, in a per-user database file named from a
 * token key. Reads go through select, which returns a cursor, then cursorToModel; writes go
 * through toContentValues, then insert, update or delete on BaseSqliteTable. Times are stored as
 * epoch millis, with 0 meaning no date, and flags are stored as 0/1 integers. Most public methods
 * are synchronized on the table object, catch every exception, report it through
 * ExceptionReporter, and return false, an empty list or null instead of throwing. Each write path
 * except getter-style reads first calls CalendarController2.shouldShowGoodPregnancyTip;
 * deletePregnancies and replaceAllPregnancies skip that call when their markChanged flag is false.
 */
package com.quavolix.calendar.db.encrypt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.AppContextHolder;

import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.dbold.TableOpenHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.ExceptionReporter;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.framework.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 类功能：pregnancy表的数据库存储逻辑
 */
public class PregnancyTable extends BaseSqliteTable {

    /**
     * Handed to TableOpenHelper; opening a database stored at an older version runs the onUpgrade
     * defined in getSQLiteOpenUpdateHelper.
     */
    private final static int databaseVersion = 2;
    public final static String databaseNamePrefix = "intel_pregnancy";
    public final static String tableName = "pregnancy";

    /**
     * Column names shared by createSentence, cursorToModel and toContentValues; the three calendar
     * columns are written as string literals in each of those places instead.
     */
    private final static String tidColumn = "tid";
    private final static String pregnancyEndColumn = "pregnancy_end";
    private final static String babyOutColumn = "baby_out";
    private final static String isOpenColumn = "is_open";
    private final static String gestationIdColumn = "gestation_id";
    private final static String hasSycColumn = "hasSyc";

    private long userId;

    public PregnancyTable(Context context, long userId) {
        super(AppContextHolder.getApplication());
        this.userId = userId;
    }

    /**
     * Zero maps to null, the inverse of toContentValues writing 0 for a null Calendar, so a
     * missing date round-trips as null → 0 → null; a stored value of exactly 0 millis can
     * therefore never read back as a real date.
     */
    private static Calendar toCalendar(long timeInMillis) {
        if (timeInMillis == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    /**
     * Only a stored 1 reads as true for babyOut, bOpen and hasSyc; any other integer, including 2
     * or -1, becomes false.
     */
    @NotNull
    protected PregnancyModel cursorToModel(Cursor cursor) throws Exception {
        PregnancyModel pregnancyModel = new PregnancyModel();
        pregnancyModel.setTid(getCursorInt(cursor, tidColumn));
        pregnancyModel.setCalendarStart(toCalendar(getCursorLong(cursor, "calendar_start")));
        pregnancyModel.setCalendarEnd(toCalendar(getCursorLong(cursor, "calendar_end")));
        pregnancyModel.setCalendarYuchan(toCalendar(getCursorLong(cursor, "calendar_yuchan")));
        pregnancyModel.setBabyOut(getCursorInt(cursor, babyOutColumn) == 1);
        pregnancyModel.setbOpen(getCursorInt(cursor, isOpenColumn) == 1);
        pregnancyModel.setGestation_id(getCursorLong(cursor, gestationIdColumn));
        pregnancyModel.setHasSyc(getCursorInt(cursor, hasSycColumn) == 1);
        pregnancyModel.setPregnancy_end(getCursorInt(cursor, pregnancyEndColumn));
        return pregnancyModel;
    }

    /**
     * Returns false for a null list and true for an empty one; markChanged only decides whether
     * the controller call runs before deleting.
     */
    public synchronized boolean deletePregnancies(List<PregnancyModel> pregnancyModels, boolean markChanged) {
        if (pregnancyModels == null) return false;
        try {
            if (markChanged) {
                CalendarController2.getInstance().shouldShowGoodPregnancyTip();
            }
            for (PregnancyModel pregnancyModel : pregnancyModels) {
                if (pregnancyModel.getTid() == 0) {//没有保存的怀孕记录不能删除
                    continue;
                }
                // One DELETE per saved model, keyed by tid. If any delete throws, the loop stops,
                // later models are not attempted, and false is returned.
                delete("DELETE FROM " + getTableName() + " WHERE " + tidColumn + " " + "=" + "'" + pregnancyModel.getTid() + "'");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "updatePregnancyList", e);
            return false;
        }
        return true;
    }

    /**
     * Returns whatever the base delete() yields, or false if it or the controller call throws.
     */
    public synchronized boolean deleteAll() {
        boolean result = false;
        try {
            CalendarController2.getInstance().shouldShowGoodPregnancyTip();
            result = delete();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "deleteAllPregnancy", e);
        }
        return result;
    }

    @Override
    public void close() {
        // The base close runs before realClose, and any exception from either is only printed, so
        // callers never see a failure here.
        try {
            super.close();
            realClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createSentence() {
        // The tid column is not added here even though cursorToModel reads it.
        mSentence.addColumn("calendar_start", System.currentTimeMillis());
        mSentence.addColumn("calendar_end", System.currentTimeMillis());
        mSentence.addColumn("calendar_yuchan", System.currentTimeMillis());

        mSentence.addColumn(babyOutColumn, 0);
        mSentence.addColumn(isOpenColumn, 0);
        mSentence.addColumn(gestationIdColumn, 0L);
        mSentence.addColumn(hasSycColumn, 0);
        // New columns for pregnancy_end get 1 here, the same value getEndedPregnancies filters on.
        mSentence.addColumn(pregnancyEndColumn, 1);
        return mSentence.buildCreateSql();
    }

    public Context getContext() {
        return AppContextHolder.getApplication();
    }

    public String getDbName() {
        return mDatabaseName;
    }

    @Override
    protected String getDatabaseName() {
        // The file name depends on the user id UserInfoHelper reports for the application context
        // at the time of the call; the userId field is not used in it.
        return PregnancyTable.databaseNamePrefix + getTokenTableKey(getContext(), UserInfoHelper.getUserId(getContext())) + ".db";
    }

    @Override
    protected int getDatabaseVersion() {
        return PregnancyTable.databaseVersion;
    }

    @Override
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
        return new TableOpenHelper(mContext, mDatabaseName, getDatabaseVersion(), mTableName, createSentence()) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Every upgrade, whatever the old and new versions, runs this single step, which
                // adds pregnancy_end only when the column is missing. Because it checks first, it
                // can run more than once without failing.
                DbColumnUtils.addColumnIfAbsent(db, PregnancyTable.this.getTableName(), "pregnancy_end", "INTEGER");
            }
        };
    }

    @Override
    protected String getTableName() {
        return PregnancyTable.tableName;
    }

    /**
     * Returns rows whose pregnancy_end is not 4, newest calendar_start first; an empty list means
     * no such rows or a failure.
     */
    public synchronized ArrayList<PregnancyModel> getAllPregnancies() {
        ArrayList<PregnancyModel> pregnancyModels = new ArrayList<PregnancyModel>();
        Cursor cursor = null;
        try {
            if (mContext == null) {
                // A null mContext is only counted for statistics; the query still runs.
                StatisticsManager.record(AppContextHolder.getApplication(), "pd-ct-null");
            }
            cursor = select(pregnancyEndColumn + "!=4", "calendar_start desc ");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                pregnancyModels.add(cursorToModel(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Models read before the exception stay in the returned list, so a failure part-way
            // through can yield a partial result rather than an empty one.
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "getPregnancyList", e);

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pregnancyModels;
    }

    /**
     * 获取pregnancy_end为1的怀孕
     *
     * @return
     */
    public synchronized ArrayList<PregnancyModel> getEndedPregnancies() {
        // Same read loop as getAllPregnancies, but it keeps only rows with pregnancy_end exactly
        // 1; on error it returns what was read so far.
        ArrayList<PregnancyModel> pregnancyModels = new ArrayList<PregnancyModel>();
        Cursor cursor = null;
        try {
            if (mContext == null) {
                StatisticsManager.record(AppContextHolder.getApplication(), "pd-ct-null");
            }
            cursor = select(pregnancyEndColumn + "=" + String.valueOf(1), "calendar_start desc ");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                pregnancyModels.add(cursorToModel(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "getPregnancyList", e);

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pregnancyModels;
    }


    /**
     * @Description : 注意calendar.getTimeInMillis()==0的情况
     */
    @NotNull
    protected ContentValues toContentValues(PregnancyModel pregnancyModel) throws Exception {
        // The tid is never put into the values. An update therefore leaves the row's tid
        // unchanged, and an insert does not carry over the model's tid.
        ContentValues contentValues = new ContentValues();

        contentValues.put("calendar_start", pregnancyModel.getCalendarStart() == null ? 0 : pregnancyModel.getCalendarStart().getTimeInMillis());
        contentValues.put("calendar_end", pregnancyModel.getCalendarEnd() == null ? 0 : pregnancyModel.getCalendarEnd().getTimeInMillis());
        contentValues.put("calendar_yuchan", pregnancyModel.getCalendarYuchan() == null ? 0 : pregnancyModel.getCalendarYuchan().getTimeInMillis());

        contentValues.put(babyOutColumn, pregnancyModel.isBabyOut() ? 1 : 0);
        contentValues.put(isOpenColumn, pregnancyModel.isbOpen() ? 1 : 0);
        contentValues.put(pregnancyEndColumn, pregnancyModel.getPregnancy_end());
        contentValues.put(gestationIdColumn, pregnancyModel.getGestation_id());
        contentValues.put(hasSycColumn, pregnancyModel.isHasSyc() ? 1 : 0);
        return contentValues;
    }

    /**
     * 保存一条怀孕或者更新一条怀孕记录
     *
     * @param model
     * @return true：成功
     */
    public boolean savePregnancy(PregnancyModel model) {
        // Not synchronized, unlike the other writers. A tid of 0 means the model was never saved,
        // so it is inserted; any other tid updates the row with that tid.
        if (model == null) return false;
        try {
            CalendarController2.getInstance().shouldShowGoodPregnancyTip();
            ContentValues contentValues = toContentValues(model);
            if (model.getTid() == 0) {// 没有保存, 执行保存操作
                long insertTid = insert(contentValues);
                // Success is judged only by a non-negative id from insert. The new id is not
                // written back to the model, so saving the same model again inserts another row.
                return insertTid >= 0;

            } else {// 已经保存过了, 执行更新操作
                // The update's row count is ignored, so true is returned even when no row has this
                // tid.
                update(contentValues, tidColumn + "=" + "'" + model.getTid() + "'");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "updatePregnancy", e);
            return false;
        }
    }

    /**
     * 保存list怀孕记录
     *
     * @param pregnancyModels
     * @return
     */
    public synchronized boolean saveAllPregnancies(List<PregnancyModel> pregnancyModels) {
        return replaceAllPregnancies(pregnancyModels, true);
    }

    /**
     * 保存list怀孕记录
     *
     * @param pregnancyModels
     * @return
     */
    synchronized boolean replaceAllPregnancies(List<PregnancyModel> pregnancyModels, boolean markChaged) {
        // A null list returns false before anything is deleted; an empty list clears the table and
        // returns true.
        if (pregnancyModels == null) return false;
        try {
            if (markChaged) {
                CalendarController2.getInstance().shouldShowGoodPregnancyTip();
            }
            // Every row is removed before the inserts start. If an insert throws, the rows
            // inserted before it stay, and the call returns false.
            delete();
            for (PregnancyModel pregnancyModel : pregnancyModels) {
                insert(toContentValues(pregnancyModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "updatePregnancyList", e);
            return false;
        }
        return true;
    }

    /**
     * 通过怀孕gestationId获取怀孕
     *
     * @param gestationId
     * @return PregnancyModel -- 符合条件的怀孕
     */
    public synchronized PregnancyModel getPregnancyByGestationId(long gestationId) {
        // Returns the row with the latest calendar_start among rows with this gestation_id and
        // pregnancy_end not 4, or null when none match or the query throws.
        PregnancyModel pregnancyModel = null;
        Cursor cursor = null;
        try {
            cursor = select(pregnancyEndColumn + "!=4 AND " + gestationIdColumn + "='" + gestationId + "'", "calendar_start desc ");
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                pregnancyModel = cursorToModel(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "getPregnancy", e);

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pregnancyModel;
    }

}
