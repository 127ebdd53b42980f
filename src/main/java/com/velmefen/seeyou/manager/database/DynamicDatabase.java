/*
 * Stores dynamic reminder notifications in a SQLite table named Dynamic, inside a file whose name
 * carries the token table key, and reads them back as DynamicModel objects. saveAll inserts a
 * batch, loadPage pages backwards from the end of the cursor, getUnreadCount and getUnreadList
 * look at rows whose unRead flag is 1, and markAllRead clears that flag. The nested open helper
 * creates the table from createSentence and, on upgrade to version 3, adds the comment_id and
 * is_vip columns when they are missing. Every public method is synchronized, and most call close()
 * when done.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DynamicDatabase extends BaseSqliteTable {

	// 动态新提醒 DB
	private final String tableName = "Dynamic";
	private final String idColumn = "_id";
	private final String typeColumn = "type";
	private final String uidColumn = "uid";
	private final String commentIdColumn = "comment_id";
	private final String contentColumn = "content";
	private final String dynamicContentColumn = "dynamic_content";
	private final String publishColumn = "publish";
	private final String screenNameColumn = "screen_name";
	private final String imagesColumn = "images";
	private final String avatarSmallColumn = "avatar_s";
	private final String avatarMediumColumn = "avatar_m";
	private final String avatarLargeColumn = "avatar_l";
	private final String unReadColumn = "unRead";
	private final String fUserIdColumn = "f_userid";
	private final String fScreenNameColumn = "f_screen_name";
	private final String fAvatarColumn = "f_avatar";
	private final String replyParentIdColumn = "reply_parent_id";
	private final String extendOneColumn = "extend_one";
	private final String extendTwoColumn = "extend_two";
	private final String isVipColumn = "is_vip";

	/**
	 * Tag passed to every Logger2.info call in this class.
	 */
	private final String logTag = "Dynamic_DataBase";

	// 版本号
	private final int databaseVersion = 3;

	/**
	 * Open helper returned by getSQLiteOpenUpdateHelper, built with the base class's database name
	 * and this class's version.
	 */
	private class DynamicOpenHelper extends SQLiteOpenHelper {
		public DynamicOpenHelper(Context context) {
			super(context, mDatabaseName, null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createSentence());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 仅在列不存在时补充新列
			Logger2.info(logTag, "执行了升级");
			// Each column is added only when absent, so the step works from any older version and
			// can run again without a duplicate-column error. A new column needs its own check
			// here, an entry in createSentence and a higher databaseVersion.
			if (!DbColumnUtils.hasColumn(db, tableName, commentIdColumn)) {
				DbColumnUtils.addColumn(db, tableName, commentIdColumn, "integer");
			}
			if (!DbColumnUtils.hasColumn(db, tableName, isVipColumn)) {
				DbColumnUtils.addColumn(db, tableName, isVipColumn, "integer");
			}
		}
	}

	public DynamicDatabase(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return tableName;
	}

	@Override
	public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
		// A new helper is created on every call.
		return new DynamicOpenHelper(mContext);
	}

	/**
	 * 批量保存所有提醒
	 */
	public synchronized void saveAll(List<DynamicModel> datas) {
		// A null list fails here, and each item needs a non-null avatar. Nothing is caught, so a
		// failure reaches the caller without the close() below.
		for(DynamicModel item : datas){
			ContentValues values = new ContentValues();
			values.put(idColumn, item.id);
			values.put(typeColumn, item.type);
			values.put(uidColumn, item.usrId);
			values.put(commentIdColumn, item.comment_id);
			values.put(contentColumn, item.content);
			values.put(dynamicContentColumn, item.dynamic_content);
			values.put(publishColumn, item.publishTime);
			values.put(screenNameColumn, item.screenName);
			values.put(imagesColumn, item.getImageString());
			values.put(avatarSmallColumn, item.avatar.small);
			values.put(avatarMediumColumn, item.avatar.medium);
			values.put(avatarLargeColumn, item.avatar.large);
			// The boolean is stored as 1 or 0, which the unread queries match with unRead=1.
			values.put(unReadColumn, (item.unRead?1:0));
			values.put(fUserIdColumn, item.f_userid);
			values.put(fScreenNameColumn, item.f_screen_name);
			values.put(fAvatarColumn, item.f_avatar);
			values.put(replyParentIdColumn, item.parent_id);
			values.put(isVipColumn, item.isvip);
			insert(values);
		}
		close();
	}

	/**
	 * 删除所有提醒
	 * 
	 * @return boolean true表示成功，false表示失败
	 * 
	 */
	public synchronized boolean deleteAll() {
		boolean result = delete();
		close();
		return result;
	}

	/**
	 * 删除本地提醒
	 * 
	 * @param record
	 * 
	 * @return boolean true表示成功，false表示失败
	 */
	public synchronized boolean deleteModel(DynamicModel record) {
		// Both the id and the publish time must match. Id 7 with publishTime abc gives _id=7 and
		// publish ='abc' , with the time escaped and quoted.
		boolean result = delete("_id=" + record.id + " and publish =" + DatabaseUtils.sqlEscapeString(String.valueOf(record.publishTime)) + " ");
		close();
		return result;
	}

	/**
	 * 分页查找记录，从后往前读取。
	 * 总条数 - 前面几页的数量 - 1 即为当前页要加载的最后一条记录索引
	 * @param start   前面几页的数量
	 * @param pagecount   记录数
	 * @return ArrayList<DynamicModel>
	 */
	public synchronized ArrayList<DynamicModel> loadPage(int start, int pagecount) {
		ArrayList<DynamicModel> datas = new ArrayList<DynamicModel>();
		Cursor cursor = null;
		try {
			cursor = select(null, null);
			// 当前页最后一条记录的索引
			int index = cursor.getCount() - start - 1;
			if (cursor.moveToPosition(index)) {
				Logger2.info(logTag, "找到索引：" + index);
				int i = 0;
				// 只拿当前页的记录
				do {
					DynamicModel item = new DynamicModel();
					item.id = getCursorInt(cursor, idColumn);
					item.type = getCursorInt(cursor, typeColumn);
					item.usrId = getCursorInt(cursor, uidColumn);
					item.comment_id = getCursorInt(cursor, commentIdColumn);
					item.content = getCursorString(cursor, contentColumn);
					item.dynamic_content = getCursorString(cursor, dynamicContentColumn);
					item.publishTime = getCursorString(cursor, publishColumn);
					item.screenName = getCursorString(cursor, screenNameColumn);
					String strImages = getCursorString(cursor, imagesColumn);
					if(null!=strImages){
						Logger2.info(logTag, "strImages："+strImages);
					}
					// Stored images are a comma-joined string: a,b becomes {a, b}, a value with no
					// comma becomes a one-element array, and null stays null.
					if (strImages != null) {
						if (strImages.indexOf(",") != -1) {
							item.images = strImages.split(",");
						} else {
							item.images = new String[]{strImages};
						}
					} else
						item.images = null;
					TopicAvatarModel avatar = new TopicAvatarModel();
					avatar.small = getCursorString(cursor, avatarSmallColumn);
					avatar.medium = getCursorString(cursor, avatarMediumColumn);
					avatar.large = getCursorString(cursor, avatarLargeColumn);
					item.avatar = avatar;
					// Any positive stored value counts as unread.
					item.unRead = getCursorInt(cursor, unReadColumn)>0;
					item.f_userid = getCursorInt(cursor, fUserIdColumn);
					item.f_screen_name = getCursorString(cursor, fScreenNameColumn);
					item.f_avatar = getCursorString(cursor, fAvatarColumn);
					item.parent_id = getCursorInt(cursor, replyParentIdColumn);
					item.isvip = getCursorInt(cursor, isVipColumn);
					datas.add(item);
					i += 1;
					Logger2.info(logTag, "getCount：" + i + "--->pagecount:" + pagecount);
					// 当获取记录到达pagecount就停止返回。
					if (i >= pagecount) {
						break;
					}
				} while (cursor.moveToPrevious()); // 从最后一条记录移动到第一个条记录
			} else {
				Logger2.info(logTag, "移动不到索引：" + index, new Object[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			close();
		}
		return datas;
	}

	/**
	 * 获取未读提醒的条数
	 */
	public synchronized int getUnreadCount() {
		int result = 0;
		Cursor cursor = null;
		try {
			// Counts only rows whose flag is exactly 1; any error yields 0.
			cursor = select(unReadColumn + "=1", null);
			result = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			close();
		}
		return result;
	}
	
	
	/**
	 * 获取未读提醒列表
	 */
	public synchronized List<DynamicModel> getUnreadList() {
		List<DynamicModel> list = new ArrayList<DynamicModel>();
		Cursor cursor = null;
		try {
			cursor = select(unReadColumn + "=1", null);
			// moveToFirst returns false on an empty result, so the list stays empty.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					DynamicModel item = new DynamicModel();
					item.id = getCursorInt(cursor, idColumn);
					item.type = getCursorInt(cursor, typeColumn);
					item.usrId = getCursorInt(cursor, uidColumn);
					item.comment_id = getCursorInt(cursor, commentIdColumn);
					item.content = getCursorString(cursor, contentColumn);
					item.dynamic_content = getCursorString(cursor, dynamicContentColumn);
					item.publishTime = getCursorString(cursor, publishColumn);
					item.screenName = getCursorString(cursor, screenNameColumn);
					item.setImageString(getCursorString(cursor, imagesColumn));
					TopicAvatarModel avatar = new TopicAvatarModel();
					avatar.small = getCursorString(cursor, avatarSmallColumn);
					avatar.medium = getCursorString(cursor, avatarMediumColumn);
					avatar.large = getCursorString(cursor, avatarLargeColumn);
					item.avatar = avatar;
					item.unRead = getCursorInt(cursor, unReadColumn)>0;
					item.f_userid = getCursorInt(cursor, fUserIdColumn);
					item.f_screen_name = getCursorString(cursor, fScreenNameColumn);
					item.f_avatar = getCursorString(cursor, fAvatarColumn);
					item.parent_id = getCursorInt(cursor,replyParentIdColumn);
					item.isvip = getCursorInt(cursor, isVipColumn);
					// Rows of type 32 are left out, and each kept row is inserted at the front, so
					// the list is in reverse cursor order.
					if(item.type != 32){
						list.add(0, item);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return list;
	}

	public synchronized void markAllRead() {
		try {
			ContentValues values = new ContentValues();
			values.put(unReadColumn, 0);
			// Only rows currently flagged 1 are updated, so afterwards getUnreadCount returns 0
			// unless the update failed. Errors are swallowed, and this method does not call
			// close().
			update(values, unReadColumn + "=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String createSentence() {
		// Must list every column saveAll writes; comment_id and is_vip also appear in onUpgrade
		// for files that lack them.
		mSentence.addInteger(idColumn, 0);
		mSentence.addInteger(typeColumn, 0);
		mSentence.addInteger(uidColumn, 0);
		mSentence.addInteger(commentIdColumn,0);
		mSentence.addString(contentColumn, "");
		mSentence.addString(dynamicContentColumn, "");
		mSentence.addString(publishColumn, "");
		mSentence.addString(screenNameColumn, "");
		mSentence.addString(imagesColumn, "");
		mSentence.addString(avatarSmallColumn, "");
		mSentence.addString(avatarMediumColumn, "");
		mSentence.addString(avatarLargeColumn, "");
		mSentence.addInteger(unReadColumn, 0);
		mSentence.addInteger(fUserIdColumn, 0);
		mSentence.addString(fScreenNameColumn, "");
		mSentence.addString(fAvatarColumn, "");
		mSentence.addInteger(replyParentIdColumn, 0);
		mSentence.addString(extendOneColumn, "");
		mSentence.addString(extendTwoColumn, "");
		mSentence.addInteger(isVipColumn, 0);
		return mSentence.build();
	}

	@Override
	protected int getDatabaseVersion() {
		return databaseVersion;
	}

	@Override
	protected String getDatabaseName() {
		// With a key K the file is DynamicK.db, so rows saved under one key are not visible under
		// another.
		return tableName
				+ BaseSqliteTable.getTokenTableKey(mContext,
				UserController.getInstance().getLatestTimestamp(mContext))
				+ ".db";
	}
}
