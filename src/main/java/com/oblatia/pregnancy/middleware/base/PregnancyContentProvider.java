/*
 * Content provider for the module's database. It supplies a DatabaseHelper configured with the
 * shared authority, a fixed file name and MiddleWareContant.SQL_VERSION, and hands upgrades to
 * DatabaseUpgrader.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.sdk.common.database.BaseContentProvider;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

public class PregnancyContentProvider extends BaseContentProvider {

    @Override
    protected DatabaseHelper genDaoConfig() {
        DatabaseHelper configuration = new DatabaseHelper(getContext()) {
            @Override
            public String getAuthority() {
                // Uses the package-name authority from MiddleWareContant, so it matches whatever
                // package the app is installed as.
                return MiddleWareContant.PREGNANCY_AUTHORITY;
            }

            @Override
            public void onUpgrade(DatabaseManager dbManager, int oldVersion, int newVersion) {
                // Passes only the manager; the old and new version numbers are not forwarded to
                // DatabaseUpgrader.
                DatabaseUpgrader.upgrade(dbManager);
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return null;
            }
        };

        configuration.setDbName("dratevio.db");
        configuration.setDbVersion(MiddleWareContant.SQL_VERSION);

        return configuration;
    }

}
