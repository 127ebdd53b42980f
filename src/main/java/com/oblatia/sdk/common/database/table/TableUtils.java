package com.oblatia.sdk.common.database.table;

import com.oblatia.sdk.common.database.BaseDAOImpl;

/**
 * The table names of the stored classes.
 */
public class TableUtils {
    public static String getTableName(Class<?> clazz) {
        return BaseDAOImpl.tableName(clazz);
    }
}
