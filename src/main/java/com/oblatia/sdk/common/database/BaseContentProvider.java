/*
 * Content provider whose query, insert, delete and update pass straight to the SQLite database
 * opened in onCreate. Each uses the uri's last path segment as the table name and returns the
 * database's own result. getType always returns null.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A provider over the database that {@link #genDaoConfig()} describes; a uri's last segment names
 * the table. {@link ContentProviderBaseDAO} reaches the same database by the provider's authority.
 */
public abstract class BaseContentProvider extends ContentProvider {
    private DatabaseManager manager;

    protected abstract DatabaseHelper genDaoConfig();

    @Override
    public boolean onCreate() {
        // The subclass config is built and opened once per provider instance, and every later
        // operation reuses this manager.
        manager = DatabaseManager.create(genDaoConfig()).open();
        return true;
    }

    public DatabaseManager getDatabaseManager() {
        return manager;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having is applied, so a uri ending in /user with selection "age > ?"
        // queries table user with just that filter and order.
        return manager.getDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = manager.getDatabase().insert(uri.getLastPathSegment(), null, values);
        // SQLite reports a failed insert as -1, which becomes null here; otherwise the new row id
        // is appended, so .../user becomes .../user/7.
        return id == -1 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return manager.getDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return manager.getDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }
}
