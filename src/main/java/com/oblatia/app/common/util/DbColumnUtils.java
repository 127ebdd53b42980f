/*
 * Adds columns to an existing SQLite table and checks whether a column exists. The IfAbsent
 * methods call hasColumn first and issue ALTER TABLE only when it reports false. Every SQL error
 * is printed and swallowed, so callers get no signal of failure. Table, column and type names are
 * pasted into the SQL text unquoted.
 */
package com.oblatia.app.common.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.core.Logger2;

/**
 * 数据库表列的检查与添加
 */
public class DbColumnUtils {

    /**
     * Builds e.g. ALTER TABLE user ADD COLUMN age INTEGER; SQLite rejects a column name that
     * already exists, which is why the IfAbsent variants check first.
     */
    public static void addColumn(SQLiteDatabase db, String tbName, String columnName, String columnType){
        try{
            db.execSQL(
                    "ALTER TABLE " + tbName + " ADD COLUMN " + columnName + " " + columnType
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 如果没有列索引名的列，则添加
     */
    public static void addColumnIfAbsent(SQLiteDatabase db, String tbName, String columnName, String columnType){
        if(!hasColumn(db, tbName, columnName)){
            addColumn(db, tbName, columnName, columnType);
        }
    }

    /**
     * 如果没有列索引名的列，则添加
     */
    public static void addColumnWithDefaultIfAbsent(SQLiteDatabase db, String tbName, String columnName, String columnType, int defVal){
        if(!hasColumn(db, tbName, columnName)){
            addColumnWithDefault(db, tbName, columnName, columnType, defVal);
        }
    }

    /**
     * With defVal 0 the statement ends in INTEGER DEFAULT 0, so rows already in the table read 0
     * for the new column.
     */
    public static void addColumnWithDefault(SQLiteDatabase db, String tbName, String columnName, String columnType, int defVal){
        try{
            db.execSQL(
                    "ALTER TABLE " + tbName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT " + defVal
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    public static boolean hasColumn(SQLiteDatabase db, String tbName, String columnName) {
        boolean result = false ;
        Cursor cursor = null ;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which getColumnIndex searches and answers with -1 for an absent name.
            cursor = db.rawQuery("SELECT * FROM " + tbName + " LIMIT 0", null) ;
            result = cursor != null && cursor.getColumnIndex(columnName) != -1 ;
            Logger2.debugLegacy(columnName + "  result............" + result+">>");
        } catch (Exception e) {
            // A missing table makes rawQuery throw, leaving result false.
            e.printStackTrace();
        } finally{
            try {
                if(!(cursor == null || cursor.isClosed())) {
                    cursor.close() ;
                }
            } catch(Exception e) {
                e.printStackTrace();
                return false ;
            }
        }
        return result ;
    }
}
