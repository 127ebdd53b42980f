/*
 * Gives subclasses one SQLite table to read and write. The constructor asks the subclass for the
 * file and table names and hands the table name to a LegacyRecordBuilder. Every read and write
 * goes through getDatabase, which opens the file lazily and opens it again after realClose. The
 * subclass's CREATE statement runs only when the file is new. Static helpers keep a first-login
 * user id in shared preferences.
 */
package com.oblatia.app.common.dbold;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table in its own SQLite file, written with plain SQL: the subclass names the file, the
 * table, its version and its columns ({@link #createSentence()} through {@link #mSentence}).
 */
public abstract class BaseSqliteTable {
    protected Context mContext;
    protected String mDatabaseName;
    protected String mTableName;
    protected LegacyRecordBuilder mSentence;
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    /**
     * These abstract calls run before the subclass's own fields are initialised, so
     * getDatabaseName and getTableName must not read subclass instance fields.
     */
    public BaseSqliteTable(Context context) {
        mContext = context;
        mDatabaseName = getDatabaseName();
        mTableName = getTableName();
        mSentence = new LegacyRecordBuilder(mTableName);
    }

    protected abstract String getDatabaseName();

    protected abstract String getTableName();

    protected abstract int getDatabaseVersion();

    /** The CREATE TABLE statement. */
    protected abstract String createSentence();

    /** Opens the file: creates the table on a new file; upgrades nothing unless overridden. */
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
        // Builds a fresh helper on each call; getDatabase keeps the first one it gets until
        // realClose.
        return new SQLiteOpenHelper(mContext, mDatabaseName, null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only for a file that does not exist yet; an existing file at a lower
                // version goes to onUpgrade instead.
                db.execSQL(createSentence());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so that two threads never build two helpers. It opens the database again when
     * realClose cleared it or when it was closed, and reuses the helper if one is still held.
     */
    protected synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (openHelper == null) {
                openHelper = getSQLiteOpenUpdateHelper();
            }
            // On first open this runs onCreate or onUpgrade, and it throws an SQLiteException if
            // the file cannot be opened.
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    public long insert(ContentValues values) {
        // Passing tid as the null-column hack lets an empty ContentValues still insert a row, with
        // tid auto-numbered; the result is the new row id, or -1 on failure.
        return insert(mTableName, LegacyRecordBuilder.NULL_COLUMN_HACK, values);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public int update(ContentValues values, String where) {
        // where is raw SQL with no bound arguments, so the caller escapes any value in it; returns
        // the number of rows changed.
        return getDatabase().update(mTableName, values, where, null);
    }

    public int update(String table, ContentValues values, String where) {
        return getDatabase().update(table, values, where, null);
    }

    public boolean delete() {
        // A null where clause deletes every row of the table.
        return delete(null);
    }

    public boolean delete(String where) {
        return delete(mTableName, where);
    }

    /** True when the statement ran, whether or not rows matched. */
    public boolean delete(String table, String where) {
        getDatabase().delete(table, where, null);
        return true;
    }

    public Cursor select() {
        return select(null, null);
    }

    public Cursor select(String where, String orderBy) {
        // Null columns selects all columns; the caller closes the returned cursor.
        return getDatabase().query(mTableName, null, where, null, null, null, orderBy);
    }

    public Cursor selectSql(String sql) {
        return getDatabase().rawQuery(sql, null);
    }

    public void execSql(String sql) {
        getDatabase().execSQL(sql);
    }

    public void close() {
        realClose();
    }

    /**
     * Closing the helper closes its database; the next getDatabase call builds a new helper and
     * opens the file again.
     */
    public synchronized void realClose() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        database = null;
    }

    public static String getTokenTableKey(Context context, Object userId) {
        // The key is the user id as text, e.g. 42L gives "42", and a null id gives "null".
        return String.valueOf(userId);
    }

    /** Keeps the id of the user who first signed in on this install ("tokenbase" preferences). */
    public static void setFirstLoginUserKey(Context context, long userId) {
        // Each call replaces the stored value; apply writes it in the background.
        context.getSharedPreferences("tokenbase", Context.MODE_PRIVATE).edit()
                .putString("frist_launch_user", String.valueOf(userId)).apply();
    }

    /** Forgets the first signed-in user (on logout). */
    public static void clearFirstLoginUserKey(Context context) {
        context.getSharedPreferences("tokenbase", Context.MODE_PRIVATE).edit()
                .remove("frist_launch_user").apply();
    }

    protected int getCursorInt(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        // A missing column (index -1) and an SQL NULL both read as 0, so neither can be told apart
        // from a stored 0.
        return i < 0 || cursor.isNull(i) ? 0 : cursor.getInt(i);
    }

    protected long getCursorLong(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? 0 : cursor.getLong(i);
    }

    protected String getCursorString(Cursor cursor, String column) {
        String value = getCursorStringNoTrim(cursor, column);
        // null stays null; any other value loses leading and trailing whitespace, e.g. " ab "
        // becomes "ab".
        return value == null ? null : value.trim();
    }

    protected String getCursorStringNoTrim(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        // A missing column gives null; the value comes back untrimmed.
        return i < 0 ? null : cursor.getString(i);
    }
}
