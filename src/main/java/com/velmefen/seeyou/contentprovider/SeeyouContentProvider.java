package com.velmefen.seeyou.contentprovider;

import com.oblatia.sdk.common.database.BaseContentProvider;
import com.oblatia.sdk.common.database.DatabaseHelper;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DatabaseUpgrader;

/**
 * The app's own provider over its database; ContentProviderBaseDAO reaches it by SEEYOU_AUTHORITY.
 */
public class SeeyouContentProvider extends BaseContentProvider {

    public static final String SEEYOU_AUTHORITY = "com.velmefen.seeyou.provider";

    private static final String DB_NAME = "seeyou.db";
    private static final int DB_VERSION = 1;

    @Override
    protected DatabaseHelper genDaoConfig() {
        DatabaseHelper configuration = new DatabaseHelper(getContext()) {
            @Override
            public String getAuthority() {
                return SEEYOU_AUTHORITY;
            }

            @Override
            public void onUpgrade(DatabaseManager dbManager, int oldVersion, int newVersion) {
                DatabaseUpgrader.upgrade(dbManager);
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return null;
            }
        };
        configuration.setDbName(DB_NAME);
        configuration.setDbVersion(DB_VERSION);
        return configuration;
    }
}
