/*
 * Creates and opens the SQLite database that stores ad download records, and defines its single
 * AdDownLoadtable with package, progress, status, version and error columns.
 */
package com.quavolix.crsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the ad download database, whose AdDownLoadtable holds one row per download (the url
 * column in Base64, see DownLoadSqliteMananger).
 */
public class DownBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cr_download.db";
    /**
     * Raising this number makes onUpgrade run on the next open.
     */
    private static final int DB_VERSION = 1;

    public DownBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS AdDownLoadtable ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "packagename TEXT, url TEXT, progress INTEGER, status INTEGER, "
                + "versionCode INTEGER, versionName TEXT, errorCode INTEGER, errorMsg TEXT, "
                + "extend TEXT, extend1 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so stored download rows do not
        // survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS AdDownLoadtable");
        onCreate(db);
    }
}
