/*
 * Groups what belongs to one opened database: its open helper, raw SQLite handle, ORMLite
 * connection, schema object and an atomic reference count.
 */
package com.quavolix.calendar.db.manager;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.quavolix.calendar.db.CalendarDatabase2;

import java.util.concurrent.atomic.AtomicInteger;

public class DbSession {
    public RecordDbOpenHelper helper;
    public SQLiteDatabase database;
    public AndroidDatabaseConnection connection;
    public AtomicInteger refCount = new AtomicInteger() ;

    public CalendarDatabase2 schema;
}
