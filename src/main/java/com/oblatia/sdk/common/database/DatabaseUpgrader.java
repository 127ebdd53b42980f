package com.oblatia.sdk.common.database;

/**
 * Upgrade that keeps the rows: each table gets the columns that its class has gained on the
 * table's next use.
 */
public class DatabaseUpgrader {
    public static void upgrade(DatabaseManager manager) {
        BaseDAOImpl.forget(manager.getDatabase().getPath());
    }
}
