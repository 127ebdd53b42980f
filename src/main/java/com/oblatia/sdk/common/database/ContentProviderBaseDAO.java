package com.oblatia.sdk.common.database;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;

/**
 * The {@link BaseDAO} over the database of the {@link BaseContentProvider} with the given authority.
 */
public class ContentProviderBaseDAO extends BaseDAOImpl {
    public ContentProviderBaseDAO(Context context, String authority) {
        super(providerOf(context, authority).getDatabaseManager().getDatabase());
    }

    private static BaseContentProvider providerOf(Context context, String authority) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        ContentProvider provider = client == null ? null : client.getLocalContentProvider();
        if (client != null) {
            client.close();
        }
        if (!(provider instanceof BaseContentProvider)) {
            throw new IllegalStateException("no database provider for " + authority);
        }
        return (BaseContentProvider) provider;
    }
}
