/*
 * Reads from a versioned SQLite database opened through SQLiteAssetHelper under a name the caller
 * gives. queryColumn returns one column from the first matching row, queryColumnList collects one
 * column from every matching row up to a limit, and queryRecord packs a whole row into a
 * ViewMetrics. Table, selection and sort order come from the caller on each query.
 */
package com.quavolix.calendar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.quavolix.calendar.util.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

import view.metrics.ViewMetrics;

public class HealthScoreDatabase extends SQLiteAssetHelper {

    private static final int VERSION = 5;
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_WI_LOW = "wi_low";
    public static final String COLUMN_WI_HIGH = "wi_high";
    public static final String COLUMN_WI_MEDIUM = "wi_medium";
    public static final String COLUMN_HI_LOW = "hi_low";
    public static final String COLUMN_HI_HIGH = "hi_high";
    public static final String COLUMN_HI_MEDIUM = "hi_medium";
    /**
     * Projection for queryRecord; it must list every column that method reads by name.
     */
    private static final String COLUMNS[] = new String[]{COLUMN_DAY, COLUMN_GENDER,
            COLUMN_WI_LOW, COLUMN_WI_HIGH, COLUMN_WI_MEDIUM, COLUMN_HI_LOW, COLUMN_HI_HIGH,
            COLUMN_HI_MEDIUM};


    public HealthScoreDatabase(Context context, String DATABASE_NAME) {
        super(context, DATABASE_NAME, null, VERSION);
        init();
    }

    public String queryColumn(String TABLE_NAME, String targetColumn, String selection,
                              String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The projection adds a constant column aliased _id with value 0 beside the requested one;
        // the result is read by column name, not position.
        String str[] = new String[]{"0 _id", targetColumn};
        queryBuilder.setTables(TABLE_NAME);
        Cursor cursor = queryBuilder.query(db, str, selection, selectionArgs, null, null, sortOrder);
        // The moveToFirst result is not checked, so on an empty result getString throws.
        cursor.moveToFirst();
        // Only the first row counts, so sortOrder decides which row's value is returned.
        String target = cursor.getString(cursor.getColumnIndex(targetColumn));
        cursor.close();
        return target;
    }

    public ViewMetrics queryRecord(String TABLE_NAME, String selection, String[] selectionArgs, String sortOrder) {
        ViewMetrics metrics = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_NAME);
            Cursor cursor = queryBuilder.query(db, COLUMNS, selection, selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    // metrics exists before any column is read, so an empty result or an
                    // unparsable value returns a ViewMetrics with default fields, while a failure
                    // before the cursor exists returns null.
                    metrics = new ViewMetrics();
                    int day = cursor.getInt(cursor.getColumnIndex(COLUMN_DAY));
                    int gender = cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER));
                    // The six range columns are read as text and parsed to float; all six parse
                    // before any setter runs.
                    float _wi_low = Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_WI_LOW)));
                    float _wi_high = Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_WI_HIGH)));
                    float _wi_medium = Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_WI_MEDIUM)));
                    float _hi_low = Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_HI_LOW)));
                    float _hi_high = Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_HI_HIGH)));
                    float _hi_medium = Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_HI_MEDIUM)));
                    // Fields are reused positionally: day and gender go into the padding fields,
                    // the wi_ triple into width, height and alpha, and the hi_ triple into scaleX,
                    // scaleY and rotation; readers must use this same mapping.
                    metrics.setPaddingLeft(day);
                    metrics.setPaddingTop(gender);
                    metrics.setWidth(_wi_low);
                    metrics.setHeight(_wi_high);
                    metrics.setAlpha(_wi_medium);
                    metrics.setScaleX(_hi_low);
                    metrics.setScaleY(_hi_high);
                    metrics.setRotation(_hi_medium);

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // finally closes the cursor whether or not parsing failed.
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return metrics;
    }

    public List<String> queryColumnList(String TABLE_NAME, String targetColumn, String selection, String[] selectionArgs, String sortOrder, String limit) {
        List<String> target = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String str[] = new String[]{"0 _id", targetColumn};
        queryBuilder.setTables(TABLE_NAME);
        Cursor cursor = queryBuilder.query(db, str, selection, selectionArgs, null, null, sortOrder, limit);
        // do-while because moveToFirst already sits on the first row; an empty result yields an
        // empty list.
        if (cursor.moveToFirst()) {
            do {
                String tmp = cursor.getString(cursor.getColumnIndex(targetColumn));
                target.add(tmp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Unlike the other two queries, this one also calls the helper's close.
        close();
        return target;
    }
}
