/*
 * Opens one database file at schema version 1 through a lazily created singleton and hands out DAO
 * objects bound to it. The constructor configures and opens the database under DB_NAME, and
 * getBaseDao later finds that same database by name, so getInstance must have run before any DAO
 * is requested.
 */
package com.quavolix.calendar.summary.db;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.BaseDAOImpl;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

public class SummaryDaoFactory {

    private static final int DbVersion = 1;
    private static final String DB_NAME = "summary_module.db";
    private static SummaryDaoFactory summaryDaoFactory;
    private DatabaseHelper daoConfig = new DatabaseHelper(AnnaSupport.getInstance().getContext()) {
        @Override
        public String getAuthority() {
            return null;
        }

        @Override
        public Class<?>[] getAllTableClassList() {
            return new Class[0];
        }

        @Override
        public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {
            // On any version change, the upgrade work is left to DatabaseUpgrader with the already
            // open manager.
            DatabaseUpgrader.upgrade(manager);
        }
    };

    private SummaryDaoFactory() {
        daoConfig.setDbName(DB_NAME);
        daoConfig.setDbVersion(DbVersion);
        // Name and version must be set before create(), because create() builds the manager from
        // this configuration.
        DatabaseManager.create(daoConfig).open();
    }

    public static SummaryDaoFactory getInstance() {
        if (summaryDaoFactory == null) {
            summaryDaoFactory = new SummaryDaoFactory();
        }
        return summaryDaoFactory;
    }

    public BaseDAO getBaseDao() {
        BaseDAO mBaseDAO;
        DatabaseManager manager = DatabaseManager.get(DB_NAME);
        // Each call builds a new DAO, but every DAO shares the one database opened in the
        // constructor.
        mBaseDAO = new BaseDAOImpl(manager.getDatabase());
        return mBaseDAO;
    }
}
