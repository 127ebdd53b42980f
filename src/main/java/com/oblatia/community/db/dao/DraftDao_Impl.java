/*
 * Maps DraftTopicModel rows of the draft table to and from SQLite through Room. The constructor
 * builds three entity adapters and two shared delete statements once, and every call reuses them.
 * All writes bind columns through bindAll, which turns the images list into JSON text;
 * getDraftPage reverses this for each cursor row. Each write commits only if
 * setTransactionSuccessful is reached, and every statement or cursor is released in a finally
 * block.
 */
package com.oblatia.community.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblatia.community.db.DraftConverters;
import com.oblatia.community.db.entity.DraftTopicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The implementation Room builds for DraftDao (the build runs no Room annotation processor): the
 * queries written on DraftDao, with DraftConverters for the images column.
 */
public final class DraftDao_Impl implements DraftDao {

    private final RoomDatabase __db;
    /**
     * One converter instance serves both directions: bindAll uses fromImages and getDraftPage uses
     * toImages.
     */
    private final DraftConverters __draftConverters = new DraftConverters();
    private final EntityInsertionAdapter<DraftTopicModel> __insertionAdapterOfDraftTopicModel;
    private final EntityDeletionOrUpdateAdapter<DraftTopicModel> __deletionAdapterOfDraftTopicModel;
    private final EntityDeletionOrUpdateAdapter<DraftTopicModel> __updateAdapterOfDraftTopicModel;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public DraftDao_Impl(@NonNull RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfDraftTopicModel = new EntityInsertionAdapter<DraftTopicModel>(db) {
            @NonNull
            @Override
            protected String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL, so a draft that was never saved leaves
                // its id for SQLite to assign. Any other id is inserted as given, and OR ABORT
                // makes a clash with a stored id fail the statement.
                return "INSERT OR ABORT INTO `draft` (`id`,`userId`,`updateTime`,`contentId`,`title`,`content`,`userName`,`userIcon`,`images`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DraftTopicModel entity) {
                bindAll(statement, entity);
            }
        };
        this.__deletionAdapterOfDraftTopicModel = new EntityDeletionOrUpdateAdapter<DraftTopicModel>(db) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `draft` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DraftTopicModel entity) {
                // Deletion matches on id alone; the other fields of the passed draft play no part.
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfDraftTopicModel = new EntityDeletionOrUpdateAdapter<DraftTopicModel>(db) {
            @NonNull
            @Override
            protected String createQuery() {
                // Every column is rewritten, so the stored row becomes a copy of the passed draft;
                // parameter 10 is the WHERE id and carries the same value as parameter 1.
                return "UPDATE OR ABORT `draft` SET `id` = ?,`userId` = ?,`updateTime` = ?,`contentId` = ?,`title` = ?,`content` = ?,`userName` = ?,`userIcon` = ?,`images` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, DraftTopicModel entity) {
                bindAll(statement, entity);
                statement.bindLong(10, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(db) {
            @NonNull
            @Override
            protected String createQuery() {
                return "delete from draft WHERE userId=?";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
            @NonNull
            @Override
            protected String createQuery() {
                return "delete from draft WHERE id=?";
            }
        };
    }

    /**
     * Parameters 1 to 9 follow the column order of both the insert and the update query, so a new
     * column must go in both strings and here at the same position.
     */
    private void bindAll(SupportSQLiteStatement statement, DraftTopicModel entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getUpdateTime());
        statement.bindLong(4, entity.getContentId());
        statement.bindString(5, entity.getTitle());
        statement.bindString(6, entity.getContent());
        statement.bindString(7, entity.getUserName());
        statement.bindString(8, entity.getUserIcon());
        // A null image list is stored as an empty JSON array, never as SQL NULL.
        statement.bindString(9, __draftConverters.fromImages(entity.getImages()));
    }

    @Override
    public List<Long> insertDrafts(DraftTopicModel... drafts) {
        // Room throws here if this is called inside a suspending transaction, where a blocking
        // call is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All drafts go in under one transaction, and their ids come back in argument order.
            // If any insert aborts, the exception skips setTransactionSuccessful, so
            // endTransaction rolls back the earlier inserts as well.
            final List<Long> result = __insertionAdapterOfDraftTopicModel.insertAndReturnIdsList(drafts);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteDraft(DraftTopicModel draft) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, 0 when no row has this id.
            final int total = __deletionAdapterOfDraftTopicModel.handle(draft);
            __db.setTransactionSuccessful();
            return total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateDraft(DraftTopicModel draft) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the number of rows changed, 0 when no stored draft has this id; nothing is
            // inserted in that case.
            final int total = __updateAdapterOfDraftTopicModel.handle(draft);
            __db.setTransactionSuccessful();
            return total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByUser(long userId) {
        return runDelete(__preparedStmtOfDeleteByUser, userId);
    }

    @Override
    public int deleteById(long draftId) {
        return runDelete(__preparedStmtOfDeleteById, draftId);
    }

    /**
     * Shared path of both single-argument deletes. The statement is bound before the transaction
     * opens, and the outer finally returns it to its SharedSQLiteStatement even when the delete
     * throws.
     */
    private int runDelete(SharedSQLiteStatement prepared, long arg) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = prepared.acquire();
        stmt.bindLong(1, arg);
        try {
            __db.beginTransaction();
            try {
                final int result = stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            prepared.release(stmt);
        }
    }

    @Override
    public int countByUser(long userId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(*) from draft WHERE userId=?", 1);
        statement.bindLong(1, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // count(*) yields one row; the 0 fallback covers a cursor with none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<DraftTopicModel> getDraftPage(long userId, int pageIndex, int pageSize) {
        // Rows come newest first by updateTime. SQLite reads "limit a,b" as offset a and count b,
        // so pageIndex is a row offset: pageIndex 20 with pageSize 10 returns the 21st to 30th
        // newest drafts.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * from draft WHERE userId=? order by draft.updateTime desc limit ?,?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, pageIndex);
        statement.bindLong(3, pageSize);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // at once.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final int contentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            final int userIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userIcon");
            final int imagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "images");
            final List<DraftTopicModel> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final DraftTopicModel item = new DraftTopicModel();
                item.setId(cursor.getLong(idIndex));
                item.setUserId(cursor.getLong(userIdIndex));
                item.setUpdateTime(cursor.getLong(updateTimeIndex));
                item.setContentId(cursor.getLong(contentIdIndex));
                item.setTitle(cursor.getString(titleIndex));
                item.setContent(cursor.getString(contentIndex));
                item.setUserName(cursor.getString(userNameIndex));
                item.setUserIcon(cursor.getString(userIconIndex));
                // A NULL images column reaches toImages as null and becomes an empty list, so
                // every draft read back has a non-null image list.
                item.setImages(__draftConverters.toImages(cursor.isNull(imagesIndex) ? null : cursor.getString(imagesIndex)));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The converter is built in a field here, so nothing has to be supplied from outside.
        return Collections.emptyList();
    }
}
