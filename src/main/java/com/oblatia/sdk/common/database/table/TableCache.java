package com.oblatia.sdk.common.database.table;

import com.oblatia.sdk.common.database.BaseDAOImpl;

/**
 * What the DAOs know of the tables that they have made.
 */
public class TableCache {
    /** Forgets the class's table, so that the next use makes it again where it is missing. */
    public static void clear(Class<?> clazz) {
        BaseDAOImpl.forget(clazz);
    }
}
