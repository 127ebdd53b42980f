/*
 * Opens new_apm.db once per process and exposes its single ApmDao. getInstance builds the database
 * lazily under a lock, and every later call returns the same object.
 */
package com.oblatia.common.new_apm.db;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;

/**
 * The APM events' database, opened once per process.
 */
public class ApmDatabase {
    private static final String DB_NAME = "new_apm.db";
    private static volatile ApmDatabase instance;

    private final ApmDao dao;

    private ApmDatabase(Context context) {
        // Built on the application context, so the process-wide instance holds on to no Activity.
        DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext()) {
            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                // ApmRecord's table is the only one created.
                return new Class<?>[]{ApmRecord.class};
            }

            @Override
            public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {
            }
        };
        helper.setDbName(DB_NAME);
        helper.setDbVersion(1);
        dao = new ApmDao(new BaseDAOImpl(DatabaseManager.create(helper).open().getDatabase()));
    }

    /**
     * Only the first call uses the context; later calls ignore it. The volatile field and the
     * second null check stop two racing threads from each opening the database.
     */
    public static ApmDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ApmDatabase.class) {
                if (instance == null) {
                    instance = new ApmDatabase(context);
                }
            }
        }
        return instance;
    }

    public ApmDao getDao() {
        return dao;
    }
}
