package com.quavolix.calendar.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Table upgrades of the ORM databases that keep the stored rows.
 */
public class DbUpgradeUtils {

    /** What an upgrade does to a table: ADD adds the columns its model class has gained. */
    public enum OPERATION_TYPE {
        ADD
    }

    /**
     * Brings the model's table up to its class: for ADD, every column the class declares and the
     * table lacks is added (rows keep their data, new columns start empty). Errors are printed and
     * the table is left as it was.
     */
    public static <T> void upgradeTable(SQLiteDatabase database, ConnectionSource connectionSource,
                                        Class<T> clazz, OPERATION_TYPE type) {
        if (type != OPERATION_TYPE.ADD) {
            return;
        }
        try {
            TableInfo<T, Object> tableInfo = new TableInfo<>(connectionSource, null, clazz);
            String table = tableInfo.getTableName();
            Set<String> existing = new HashSet<>();
            Cursor cursor = database.query(table, null, null, null, null, null, null, "1");
            try {
                existing.addAll(Arrays.asList(cursor.getColumnNames()));
            } finally {
                cursor.close();
            }
            for (FieldType field : tableInfo.getFieldTypes()) {
                if (field.isForeignCollection() || existing.contains(field.getColumnName())) {
                    continue;
                }
                database.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + field.getColumnName() + "` "
                        + sqliteType(field));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The names joined with ",", as a column list of an SQL statement. */
    public static String joinColumns(String[] columns) {
        StringBuilder builder = new StringBuilder();
        for (String column : columns) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(column);
        }
        return builder.toString();
    }

    private static String sqliteType(FieldType field) {
        if (field.getSqlType() == null) {
            return "TEXT";
        }
        switch (field.getSqlType()) {
            case BOOLEAN:
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case DATE:
                return "INTEGER";
            case FLOAT:
            case DOUBLE:
                return "REAL";
            case BYTE_ARRAY:
            case SERIALIZABLE:
                return "BLOB";
            default:
                return "TEXT";
        }
    }
}
