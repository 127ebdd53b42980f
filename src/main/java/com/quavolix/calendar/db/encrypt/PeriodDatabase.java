/*
 * Keeps a user's menstrual periods in a plain SQLite table, one row per period, with start and end
 * stored as epoch milliseconds and 0 standing for a missing calendar. The database file is named
 * per user, and BaseSqliteTable's select, insert, update and delete run the SQL while this class
 * builds the values and the WHERE text. Rows are found by exact millisecond equality on
 * calendar_start or calendar_end, or by tid, so callers must pass the same instants that were
 * stored. Queries, inserts and updates are synchronized on the instance, and most failures are
 * printed and reported through ExceptionReporter instead of being thrown.
 */
package com.quavolix.calendar.db.encrypt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.repair.DataRepairManager;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.DebugUtils;
import com.quavolix.calendar.util.ExceptionReporter;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.dbold.LegacyRecordBuilder;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 经期数据库
 */
@SuppressLint("ConcatenateStringAtLog")
public class PeriodDatabase extends BaseSqliteTable {
    private static final String TAG = "Period_DataBase";

    public PeriodDatabase(Context context) {
        super(context);
    }

    /**
     * Builds a WHERE fragment that keeps rows beginning before tomorrow's midnight. If today
     * starts at instant T, the text is "(T + one day) > calendar_start", so periods starting today
     * or earlier pass and later ones are hidden.
     */
    private String getFutureFilter() {
        Calendar calendar = DateUtil.startOfDay(Calendar.getInstance());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis() + " > calendar_start ";
    }

    @Override
    protected String getDatabaseName() {
        // Each user gets a separate file, named from the token table key for the current user id,
        // so a different user opens a different database.
        return "period" + getTokenTableKey(mContext, UserInfoHelper.getUserId(mContext)) + ".db";
    }

    @Override
    protected String getTableName() {
        return "period";
    }

    @Override
    protected int getDatabaseVersion() {
        return 2;
    }

    @Override
    protected String createSentence() {
        // Registers the columns on mSentence and returns the built create statement that
        // UpgradeHelper.onCreate executes. The two flag columns here must stay in step with the
        // ones onUpgrade adds to older files.
        mSentence.addColumn("calendar_start", System.currentTimeMillis());
        mSentence.addColumn("calendar_end", System.currentTimeMillis());
        mSentence.addColumn("is_showed_tongjing_qingwei", Integer.valueOf(0));
        mSentence.addColumn("is_showed_tongjing_yanzhong", Integer.valueOf(0));
        return mSentence.build();
    }

    @NotNull
    protected ContentValues toDateValues(Calendar calendar, String column) throws Exception {
        ContentValues values = new ContentValues();
        values.put(column, calendar == null ? 0 : calendar.getTimeInMillis());
        return values;
    }

    /**
     * Writes only the two dates, so an insert leaves the flag columns to whatever the table gives
     * them; a null calendar becomes 0.
     */
    @NotNull
    protected ContentValues toContentValues(PeriodModel what) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("calendar_start", what.getStartCalendar() == null ? 0 : what.getStartCalendar().getTimeInMillis());
        contentValues.put("calendar_end", what.getEndCalendar() == null ? 0 : what.getEndCalendar().getTimeInMillis());
        return contentValues;
    }

    protected long toMillis(Calendar calendar) {
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * Inverse of toMillis: 0 maps back to null, so a stored 0 reads as a missing date.
     */
    static Calendar toCalendar(long timeInMillis) {
        if (timeInMillis == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    /**
     * A flag reads true only when the stored integer is exactly 1. tid comes from the base
     * builder's id column and is the value updateByTid matches.
     */
    protected PeriodModel readPeriod(Cursor c) throws Exception {
        PeriodModel periodModel = new PeriodModel();
        periodModel.setStartCalendar(toCalendar(getCursorLong(c, "calendar_start")));
        periodModel.setEndCalendar(toCalendar(getCursorLong(c, "calendar_end")));
        periodModel.setbShowTongjingQingwei(getCursorInt(c, "is_showed_tongjing_qingwei") == 1 ? true : false);
        periodModel.setbShowTongjingYanzhong(getCursorInt(c, "is_showed_tongjing_yanzhong") == 1 ? true : false);
        periodModel.setTid(getCursorInt(c, LegacyRecordBuilder.TID_COLUMN));
        return periodModel;
    }

    @Override
    public void close() {
        try {
            // realClose runs after the base close; an exception in either is printed and
            // swallowed, and one thrown by super.close skips realClose.
            super.close();
            realClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any read error makes isEmpty true, so this method then reports no periods.
     */
    public boolean hasPeriods() {
        return !isEmpty();
    }

    /**
     * True when the table holds no period rows at all (future ones included); an error counts as empty.
     */
    public synchronized boolean isEmpty() {
        Cursor c = null;
        try {
            c = select();
            return c == null || c.getCount() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * A null start matches rows stored with calendar_start 0. The stack trace is logged so debug
     * output shows which caller deleted. The selection is declared outside try so the failure
     * report carries the exact text.
     */
    public boolean deletePeriodByStart(Calendar start) {
        Logger2.debug(TAG, "delPeriod : " + (start == null ? "" : start.getTimeInMillis()));
        DebugUtils.logStackTrace();
        String selection = "";
        try {
            selection = "calendar_start=" + toMillis(start);
            return delete(selection);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "delPeriod selection:" + selection, e);
            return false;
        }
    }

    /**
     * Calls delete with a null selection; errors are swallowed here, whereas deleteAllOrThrow
     * prints and rethrows them.
     */
    public void deleteAll() {
        try {
            delete(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllOrThrow() throws Exception {
        try {
            delete(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The sentence is used as raw WHERE text and rows come newest start first, yet each row
     * overwrites ret. The result is therefore the matching row with the earliest calendar_start,
     * or null when nothing matches or an error occurs.
     */
    public synchronized PeriodModel queryPeriod(String sentence) {
        PeriodModel ret = null;
        Cursor c = null;
        try {
            c = select(sentence, "calendar_start desc ");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ret = readPeriod(c);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "getPeriodModel", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return ret;
    }

    public String getDatabaseFileName() {
        return mDatabaseName;
    }

    public String getTable() {
        return mTableName;
    }

    public String getDbName() {
        return mDatabaseName;
    }

    /**
     * Matches the stored end exactly; a null end looks up rows whose calendar_end is 0.
     */
    public synchronized PeriodModel getPeriodByEnd(Calendar end) {
        return queryPeriod(" calendar_end = " + toMillis(end));
    }

    public synchronized PeriodModel getPeriodByStart(Calendar start) {
        return queryPeriod(" calendar_start = " + toMillis(start));
    }

    /**
     * Changes calendar_end on rows whose start equals start's millis, and a null end stores 0. The
     * finally step reports the pair whether or not the update worked, using an epoch-zero calendar
     * in place of a null start or end.
     */
    public synchronized void updatePeriodEnd(Calendar start, Calendar end) {
        try {
            update(toDateValues(end, "calendar_end"), "calendar_start=" + toMillis(start));
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "UpdatePeriodEnd", e);
        } finally {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(0);
                ExceptionReporter.reportStartEndEqual(start == null ? cal : start, end == null ? cal : end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of updatePeriodEnd: the end identifies the row and the start is rewritten. Before the
     * report, only a null end is replaced by an epoch-zero calendar.
     */
    public synchronized void updatePeriodStart(Calendar start, Calendar end) {
        try {
            update(toDateValues(start, "calendar_start"), "calendar_end=" + toMillis(end));
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "UpdatePeriodStart", e);
        } finally {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(0);
                ExceptionReporter.reportStartEndEqual(start, end == null ? cal : end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the insert result, starting from -1. Failures are reported and rethrown, and the
     * start/end report in finally runs either way.
     */
    public synchronized long addPeriod(PeriodModel period) throws Exception {
        long l = -1;
        try {
            ContentValues cv = toContentValues(period);
            l = insert(cv);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "addPeriod", e);
            throw e;
        } finally {
            try {
                ExceptionReporter.reportStartEndEqual(period.getStartCalendar(), period.getEndCalendar());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Same insert as addPeriod but never throws, and returns -1 on failure.
     * DataRepairManager.savePeriodCount runs in finally after every attempt, successful or not.
     */
    public synchronized long addPeriodQuietly(PeriodModel period) {
        long l = -1;
        try {
            ContentValues cv = toContentValues(period);
            l = insert(cv);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "addPeriod", e);
        } finally {
            DataRepairManager.getInstance().savePeriodCount();
            try {
                ExceptionReporter.reportStartEndEqual(period.getStartCalendar(), period.getEndCalendar());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Reads every period that starts before tomorrow, newest first, into a fresh list; on error
     * the rows read so far are returned.
     */
    public synchronized List<PeriodModel> getAllPeriods() {
        List<PeriodModel> ret = new ArrayList<>();
        Cursor c = null;
        try {
            c = select(getFutureFilter(), "calendar_start desc ");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ret.add(readPeriod(c));
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "getPeriods", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Same read as getAllPeriods, but after reporting the error it rethrows instead of returning a
     * partial list.
     */
    public synchronized List<PeriodModel> getAllPeriodsOrThrow() throws Exception {
        List<PeriodModel> ret = new ArrayList<>();
        Cursor c = null;
        try {
            c = select(getFutureFilter(), "calendar_start desc ");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ret.add(readPeriod(c));
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(mDatabaseName, mTableName, "getPeriods", e);
            throw e;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Overwrites both dates of the row with this tid; null calendars become 0 and errors are only
     * printed.
     */
    public synchronized void updateByTid(int tid, PeriodModel newPeriod) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("calendar_start", toMillis(newPeriod.getStartCalendar()));
            contentValues.put("calendar_end", toMillis(newPeriod.getEndCalendar()));
            update(contentValues, "tid = " + tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
        // A new helper is built on each call; it opens the file named by mDatabaseName at
        // getDatabaseVersion().
        return new UpgradeHelper(mContext);
    }

    /**
     * A new file gets the full create statement, and an older one is brought up to date by adding
     * the flag columns.
     */
    private class UpgradeHelper extends SQLiteOpenHelper {

        public UpgradeHelper(Context context) {
            super(context, mDatabaseName, null, getDatabaseVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createSentence());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Logger2.info("Period_DataBase", "period db-->执行升级");

                // Each column is added only when missing, so rerunning onUpgrade on a table that
                // is already upgraded changes nothing. Errors are reported and swallowed, so
                // onUpgrade always returns normally.
                if (!DbColumnUtils.hasColumn(db, getTableName(), "is_showed_tongjing_qingwei")) {
                    DbColumnUtils.addColumnIfAbsent(db, getTableName(), "is_showed_tongjing_qingwei", "integer");
                }
                if (!DbColumnUtils.hasColumn(db, getTableName(), "is_showed_tongjing_yanzhong")) {
                    DbColumnUtils.addColumnIfAbsent(db, getTableName(), "is_showed_tongjing_yanzhong", "integer");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.reportDbException(mDatabaseName, mTableName, "onUpgrade Period", e);
            }
        }
    }
}
