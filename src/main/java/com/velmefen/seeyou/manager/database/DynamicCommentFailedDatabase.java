/*
 * Keeps comments that failed to send in a local SQLite table so they can be listed and removed
 * later. addComment writes one row per DynamicCommentModel, deleteByUuid and deleteByDynamic
 * remove rows, and getFailedList reads every row back into new models. All public operations are
 * synchronized on the instance, and each catches its own exceptions and reports failure through
 * its return value or an empty list. The database file name depends on a key computed from the
 * user controller's latest timestamp, so a different key opens a different file.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;

public class DynamicCommentFailedDatabase extends BaseSqliteTable {
    // 动态评论失败列表DB
    private static final String uuidColumn = "dynamic_comment_uuid";
    private static final String contentColumn = "dynamic_comment_content";
    private static final String parentIdColumn = "dynamic_comment_parent_id";
    private static final String dynamicIdColumn = "dynamic_comment_dynamic_id";
    private static final String userIdColumn = "dynamic_comment_user_id";
    private static final String screenNameColumn = "dynamic_comment_screen_name";
    private static final String toUserIdColumn = "dynamic_comment_to_user_id"; // 被回复用户ID
    private static final String toScreenNameColumn = "dynamic_comment_to_screen_name"; // 被回复用户
    private static final String dynamicTypeColumn = "dynamic_comment_dynamic_type"; // 动态类型
    private static final String replyTypeColumn = "dynamic_comment_reply_type";// 回复类型
    /**
     * The literal "type" in deleteByDynamic must stay equal to this value.
     */
    private static final String typeColumn = "type";// 发送缓存类型

    public DynamicCommentFailedDatabase(Context context) {
        super(context);
    }

    /**
     * 增加动态评论失败列表本地记录
     *
     * @param record 评论对象
     * @return boolean true表示成功，false表示失败
     */
    public synchronized boolean addComment(DynamicCommentModel record) {
        try {
            ContentValues values = new ContentValues();
            values.put(uuidColumn, record.uuid);
            values.put(contentColumn, record.content);
            values.put(parentIdColumn, record.parentId);
            values.put(dynamicIdColumn, record.dynamicId);
            values.put(dynamicTypeColumn, record.dynamicType);
            values.put(replyTypeColumn, record.replyType);
            values.put(userIdColumn, record.userId);
            values.put(screenNameColumn, record.screenName);
            values.put(toUserIdColumn, record.toUserId);
            values.put(toScreenNameColumn, record.toScreenName);
            values.put(typeColumn, record.sendCacheType);
            // The value returned by insert is not checked, so true means only that no exception
            // was thrown while building or inserting the row.
            insert(values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除动态缓存列表中指定的评论
     */
    public synchronized boolean deleteByUuid(DynamicCommentModel record) {
        try {
            // String.valueOf turns a null uuid into the text "null", and sqlEscapeString quotes
            // the value and doubles inner quotes, so a uuid of ab'c becomes 'ab''c'.
            return delete(uuidColumn + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(record.uuid)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据动态ID和发送缓存类型，删除缓存列表
     */
    public synchronized boolean deleteByDynamic(DynamicCommentModel record) {
        try {
            // Both conditions must match. With dynamicId 12 and sendCacheType 1 the clause is
            // dynamic_comment_dynamic_id='12' AND type = '1', which removes every cached row of
            // that type for that dynamic.
            return delete(dynamicIdColumn + "='" + record.dynamicId + "' AND type = '" + record.sendCacheType + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected String createSentence() {
        // Column definitions with their defaults; every column addComment writes and getFailedList
        // reads must appear here for a newly created file.
        mSentence.addString(uuidColumn, "");
        mSentence.addString(contentColumn, "");
        mSentence.addInteger(parentIdColumn, 0);
        mSentence.addInteger(dynamicIdColumn, 0);
        mSentence.addInteger(dynamicTypeColumn, 0);
        mSentence.addInteger(replyTypeColumn, 0);
        mSentence.addInteger(dynamicTypeColumn, 0);
        mSentence.addInteger(userIdColumn, 0);
        mSentence.addString(screenNameColumn, "");
        mSentence.addInteger(toUserIdColumn, 0);
        mSentence.addString(toScreenNameColumn, "");
        mSentence.addInteger(typeColumn, 0);
        return mSentence.build();
    }

    public synchronized ArrayList<DynamicCommentModel> getFailedList() {
        ArrayList<DynamicCommentModel> datas = new ArrayList<DynamicCommentModel>();
        Cursor cursor = null;
        try {
            cursor = select();
            Logger2.infoLegacy("dynamic comment failed list:" + cursor.getCount());
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DynamicCommentModel item = new DynamicCommentModel();
                item.uuid = this.getCursorString(cursor, uuidColumn);
                item.content = this.getCursorString(cursor, contentColumn);
                item.dynamicId = this.getCursorInt(cursor, dynamicIdColumn);
                item.dynamicType = this.getCursorInt(cursor, dynamicTypeColumn);
                item.parentId = this.getCursorInt(cursor, parentIdColumn);
                item.userId = this.getCursorInt(cursor, userIdColumn);
                item.toUserId = this.getCursorInt(cursor, toUserIdColumn);
                item.screenName = this.getCursorString(cursor, screenNameColumn);
                item.toScreenName = this.getCursorString(cursor, toScreenNameColumn);
                item.replyType = this.getCursorInt(cursor, replyTypeColumn);
                item.sendCacheType = this.getCursorInt(cursor, typeColumn);
                datas.add(item);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // An exception mid-read returns the rows gathered so far instead of failing.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // close() is called after every read, including after a failure.
            close();
        }
        return datas;
    }

    @Override
    protected String getDatabaseName() {
        // With a key K from getTokenTableKey the file is dynamic_comment_failed_K.db.
        return "dynamic_comment_failed_" + getTokenTableKey(mContext, UserController.getInstance().getLatestTimestamp(mContext)) + ".db";
    }

    @Override
    protected int getDatabaseVersion() {
        return 1;
    }

    @Override
    protected String getTableName() {
        return "dynamic_comment_failed_table";
    }
}
