/*
 * Room database implementation holding one table, draft. createOpenHelper supplies the SQL that
 * creates and drops that table and forwards open and create events to registered callbacks. The
 * invalidation tracker watches draft, and draftDao lazily builds the single DraftDao_Impl. Room
 * calls the protected methods while it builds and opens the database; clearAllTables and draftDao
 * then serve callers.
 */
package com.oblatia.community.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oblatia.community.db.dao.DraftDao;
import com.oblatia.community.db.dao.DraftDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room builds for CommunityDataBase (the build runs no Room annotation processor):
 * the draft table of DraftTopicModel, version DbConstants.VERSION.
 */
public final class CommunityDataBase_Impl extends CommunityDataBase {

    /**
     * Created on the first draftDao call. It is volatile so that the unlocked read there sees a
     * fully built DAO.
     */
    private volatile DraftDao _draftDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // On every open, RoomOpenHelper compares the stored identity hash with the strings passed
        // below. createAllTables writes the same string, so changing one without the other makes
        // opening an existing file fail.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(DbConstants.VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `userName` TEXT NOT NULL, `userIcon` TEXT NOT NULL, `images` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens are checked against; OR REPLACE keeps
                // a single row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'community_draft_v1')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Room runs this on a destructive migration: all drafts are lost, and the
                // callbacks are notified after the drop.
                db.execSQL("DROP TABLE IF EXISTS `draft`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before the user callbacks run, so
                // a callback that queries already uses this connection and the tracked table.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Accepts any existing schema without comparing columns, so a draft table that
                // differs from the CREATE statement opens as it is.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "community_draft_v1", "community_draft_v1");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views and only draft is tracked, so observers hear only of
        // writes to it.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "draft");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `draft`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction because SQLite cannot VACUUM
            // inside a transaction; the inTransaction check skips VACUUM while an outer
            // transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> result = new HashMap<>();
        // Lists the converter classes that DraftDao_Impl declares, so Room can check that each one
        // is supplied.
        result.put(DraftDao.class, DraftDao_Impl.getRequiredConverters());
        return result;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public DraftDao draftDao() {
        // Once the DAO exists, this path returns it without locking. The synchronized block checks
        // again, so concurrent first calls still create only one instance.
        if (_draftDao != null) {
            return _draftDao;
        }
        synchronized (this) {
            if (_draftDao == null) {
                _draftDao = new DraftDao_Impl(this);
            }
            return _draftDao;
        }
    }
}
