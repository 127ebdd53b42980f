package com.quavolix.calendar.db.manager;

import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;

/**
 * ORMLite connection source over one SQLiteOpenHelper: the helper opens the database on the first
 * connection, and BaseOrmHelper keeps one of these for all its DAOs.
 */
public class OpenHelperConnectionSource extends AndroidConnectionSource {

    public OpenHelperConnectionSource(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }
}
