/*
 * Finds the SQLiteDatabase a DAO works on for an authority. When the provider registered for that
 * authority runs in this process and is a BaseContentProvider, its manager's database is used.
 * Otherwise the DatabaseManager kept under the authority's name is reused, or a new one is made
 * whose file is named after the authority.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The {@link BaseDAO} over the database of the {@link BaseContentProvider} with the given
 * authority; where no such provider is registered, over a database named after the authority.
 */
public class ContentProviderBaseDAO extends BaseDAOImpl {
    public ContentProviderBaseDAO(Context context, String authority) {
        super(databaseOf(context, authority));
    }

    private static SQLiteDatabase databaseOf(Context context, String authority) {
        // acquireContentProviderClient gives null when no provider is registered for the
        // authority, and getLocalContentProvider gives null when the provider lives in another
        // process; both cases fall through to the named database.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        ContentProvider provider = client == null ? null : client.getLocalContentProvider();
        if (client != null) {
            client.close();
        }
        if (provider instanceof BaseContentProvider) {
            return ((BaseContentProvider) provider).getDatabaseManager().getDatabase();
        }
        // The class lock makes the look-up and the creation one step, so two DAOs made at once for
        // the same authority do not both build a manager.
        synchronized (ContentProviderBaseDAO.class) {
            DatabaseManager manager = DatabaseManager.get(authority);
            if (manager == null) {
                DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext()) {
                    @Override
                    public String getAuthority() {
                        return authority;
                    }

                    @Override
                    public Class<?>[] getAllTableClassList() {
                        // Null means the manager's onCreate makes no tables here.
                        return null;
                    }

                    @Override
                    public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {
                    }
                };
                helper.setDbName(authority);
                manager = DatabaseManager.create(helper).open();
            }
            return manager.getDatabase();
        }
    }
}
