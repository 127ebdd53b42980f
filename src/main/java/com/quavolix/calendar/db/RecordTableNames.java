/*
 * Derives per-user record database and table names from a token key for the current user plus an
 * optional numeric suffix, recomputing the key on every call.
 */
package com.quavolix.calendar.db;

import app.AppContextHolder;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.db.manager.DbInfo;

public class RecordTableNames {
    public static RecordTableNames getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static RecordTableNames instance = new RecordTableNames();
    }

    private RecordTableNames() {
    }

    private String num2str(long suffix) {
        String str;
        String tokenTableKey = BaseSqliteTable.getTokenTableKey(AppContextHolder.getContext(), UserInfoHelper.getUserId(AppContextHolder.getContext()));
        // Suffix 3 gives key_3, so dbName is record<key>_3.db and the table is record<key>_3; 0 or
        // any negative suffix drops the suffix.
        if (suffix > 0) {
            str = tokenTableKey + "_" + suffix;
        } else {
            str = tokenTableKey;
        }
        return str;
    }

    public String getRecordDbName(long suffix) {
        // Both accessors build a full DbInfo and keep one field.
        return getRecordInfo(suffix).dbName;
    }

    public String getRecordTableName(long suffix) {
        return getRecordInfo(suffix).tableName;
    }

    public DbInfo getRecordInfo(long suffix) {
        String mid = num2str(suffix);
        DbInfo dbInfo = new DbInfo();
        dbInfo.dbName = "record" + mid + ".db";
        dbInfo.tableName = "record" + mid;
        return dbInfo;
    }
}
