package com.oblatia.app.common.dbold;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for a database file that holds one table: a new file gets the table from its
 * CREATE TABLE statement. Upgrades do nothing here; tables that change override onUpgrade.
 */
public class TableOpenHelper extends SQLiteOpenHelper {
    private final String tableName;
    private final String createSentence;

    public TableOpenHelper(Context context, String databaseName, int version, String tableName, String createSentence) {
        super(context, databaseName, null, version);
        this.tableName = tableName;
        this.createSentence = createSentence;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSentence);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
