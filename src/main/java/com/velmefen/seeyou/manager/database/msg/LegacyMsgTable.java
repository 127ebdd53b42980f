package com.velmefen.seeyou.manager.database.msg;

import android.content.Context;
import android.database.Cursor;

import com.oblatia.app.common.dbold.BaseSqliteTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A message table of the old message store, read once when its rows move to the new store. The
 * table is only read: a database file that does not exist (a new install) gives no rows and is not
 * created.
 */
public abstract class LegacyMsgTable<T> extends BaseSqliteTable {

    public LegacyMsgTable(Context context) {
        super(context);
    }

    @Override
    protected int getDatabaseVersion() {
        return 1;
    }

    /** One row as a model. */
    protected abstract T readRow(Cursor cursor);

    /**
     * The rows whose columns equal the given values (column names and values in the same order),
     * newest first by the table's sort column. Any failure gives the rows read so far.
     */
    protected List<T> queryWhere(String[] columns, String[] values) {
        List<T> result = new ArrayList<T>();
        if (!mContext.getDatabasePath(mDatabaseName).exists()) {
            return result;
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(columns[i]).append("=?");
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(mTableName, null, columns.length == 0 ? null : where.toString(),
                    columns.length == 0 ? null : values, null, null, "tid DESC");
            while (cursor.moveToNext()) {
                result.add(readRow(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            close();
        }
        return result;
    }
}
