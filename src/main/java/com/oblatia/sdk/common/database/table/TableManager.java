package com.oblatia.sdk.common.database.table;

import com.oblatia.sdk.common.database.BaseDAOImpl;

/**
 * Makes the tables of the stored classes.
 */
public class TableManager {
    /** The class's table is made, where missing, on its next use in a database. */
    public static void createTable(Class<?> clazz) {
        BaseDAOImpl.forget(clazz);
    }
}
