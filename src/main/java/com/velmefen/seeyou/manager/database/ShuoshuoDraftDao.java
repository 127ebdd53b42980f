/*
 * Saves text-and-image posts in one table of a database file named per current user. The type
 * column separates the single draft (1) from entries kept for publishing (0). BaseSqliteTable
 * supplies insert, delete, update and select, and this class gives it the file name, version,
 * table name, create statement and open helper. saveDraft replaces any existing draft, while
 * savePublish appends rows that getPublishList, updatePublish and deleteByUuid handle by uuid.
 * Every public method is synchronized on the instance, so calls through one DAO do not interleave.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmefen.seeyou.ui.activity.dynamic.model.ShuoshuoModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;

/**
 * 说说草稿类
 *
 */
public class ShuoshuoDraftDao extends BaseSqliteTable {
	private static final String TAG = "Shuoshuo_DataBase";

	private static final String COLUMN_CONTENT = "shuoshuo_content"; // 说说内容
	private static final String COLUMN_IMAGE_LIST = "shuoshuo_image_list";
	private static final String COLUMN_TIME = "shuoshuo_time";
	private static final String COLUMN_IS_IMAGE_UPLOADED = "is_image_uploaded";
	private static final String COLUMN_UUID = "shuoshuo_uuid";
	private static final String COLUMN_DRAFT_PHOTO_ID = "shuoshuo_draft_photo_id";
	private static final String COLUMN_DRAFT_PHOTO_FORM = "shuoshuo_draft_photo_form";

	private static final String COLUMN_IMAGE_URL = "shuoshuo_image_url";
	private static final String COLUMN_IMAGE_URL_THUMB = "shuoshuo_image_url_thumb";

	private static final String COLUMN_VERIFY= "shuoshuo_verify";
	private static final String COLUMN_TYPE = "type"; // 1:草稿;  0:正式内容;

	public ShuoshuoDraftDao(Context context) {
		super(context);
	}

	/**
	 * 保存说说到草稿数据库
	 * @param ssModel
	 * @return 保存是否成功
	 */
	public synchronized boolean saveDraft(ShuoshuoModel ssModel){
		try {
			// Clearing type 1 rows first keeps at most one draft, which is the row getDraft reads.
			deleteDrafts();
			ContentValues values = new ContentValues();
			values.put(COLUMN_CONTENT, ssModel.getContent());
			values.put(COLUMN_IMAGE_LIST, ssModel.getImageList());
			Logger2.info(TAG, "加入草稿内容为：" +ssModel.getImageList());
			values.put(COLUMN_TIME, ssModel.time);
			values.put(COLUMN_IMAGE_URL, ssModel.getImageSrcList());
			values.put(COLUMN_IMAGE_URL_THUMB, ssModel.getImageThumbList());
			Logger2.info(TAG, "加入草稿thumblist内容为：" +ssModel.getImageThumbList());

			values.put(COLUMN_UUID, ssModel.getOnlyKey());
			values.put(COLUMN_DRAFT_PHOTO_ID, ssModel.getImageIDList());
			values.put(COLUMN_DRAFT_PHOTO_FORM, ssModel.getImageFromList());
			// Type 1 marks the draft. is_image_uploaded is not set here and keeps its column
			// default.
			values.put(COLUMN_TYPE, 1);
			insert(values);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public synchronized boolean savePublish(ShuoshuoModel ssModel) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CONTENT, ssModel.getContent());
			values.put(COLUMN_IMAGE_LIST, ssModel.getImageList());
			// Only publish rows record whether their images were uploaded. The image URL and thumb
			// columns are not written here.
			values.put(COLUMN_IS_IMAGE_UPLOADED, ssModel.isImageUploaded ? 1 : 0);
			values.put(COLUMN_TIME, ssModel.time);
			values.put(COLUMN_UUID, ssModel.getOnlyKey());
			values.put(COLUMN_DRAFT_PHOTO_ID, ssModel.getImageIDList());
			values.put(COLUMN_DRAFT_PHOTO_FORM, ssModel.getImageFromList());
			Logger2.info("publish","保存图片为：" + ssModel.getImageList()+"--->UUID:"+ ssModel.getOnlyKey());
			// Nothing is deleted first, so saving the same key twice leaves two publish rows.
			values.put(COLUMN_TYPE, 0);
			insert(values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected String createSentence() {
		// Declares every column of the create statement that ShuoshuoOpenHelper.onCreate runs.
		// is_image_uploaded and type are declared as integers and the rest as strings.
		mSentence.putString(COLUMN_CONTENT, "");
		mSentence.putString(COLUMN_IMAGE_LIST, "");
		mSentence.putString(COLUMN_TIME, "");
		mSentence.putInt(COLUMN_IS_IMAGE_UPLOADED, 0);
		mSentence.putInt(COLUMN_TYPE, 0);
		mSentence.putString(COLUMN_IMAGE_URL, "");
		mSentence.putString(COLUMN_IMAGE_URL_THUMB, "");
		mSentence.putString(COLUMN_UUID, "");

		mSentence.putString(COLUMN_DRAFT_PHOTO_ID, "");
		mSentence.putString(COLUMN_DRAFT_PHOTO_FORM, "");
		mSentence.putString(COLUMN_VERIFY, "");

		return mSentence.build();
	}

	/**
	 * 清除草稿
	 */
	public synchronized boolean deleteDrafts() {
		// Removes all type 1 rows, which covers the draft that saveDraft wrote.
		return delete(COLUMN_TYPE + " = 1");
	}

	public synchronized boolean deleteByModel(ShuoshuoModel model) {
		try {
			// The key is placed between single quotes in the where text, so rows match on exact
			// string equality with getOnlyKey.
			return delete(COLUMN_UUID + "=" + "'" +  model.getOnlyKey()+ "'");
		}catch(Exception e){
			e.printStackTrace();
		}
		// This is reached only when an exception was thrown. Otherwise the result of delete is
		// returned.
		return false;
	}

	public synchronized boolean deleteByUuid(String uuid) {
		try {
			return delete(COLUMN_UUID + "=" + "'" +  uuid+ "'");
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 取草稿内容
	 */
	public synchronized ShuoshuoModel getDraft() {
		ShuoshuoModel ssModel;
		Cursor cursor = null;
		try {
			// Only the first type 1 row is read, and saveDraft keeps no more than one.
			cursor = select(COLUMN_TYPE + " = 1", null);
			cursor.moveToFirst(); // 移动到首位

			// An empty result means there is no draft, so null is returned.
			if (cursor.isAfterLast()) {
				return null;
			}

			// The fields are filled from the same columns saveDraft wrote. is_image_uploaded is
			// not read for a draft.
			ssModel = new ShuoshuoModel(mContext);
			ssModel.content = getCursorString(cursor, COLUMN_CONTENT);
			ssModel.time = getCursorString(cursor, COLUMN_TIME);

			String readImageList = getCursorString(cursor, COLUMN_IMAGE_LIST);
			ssModel.setImageList(readImageList);
			Logger2.info(TAG, "读取草稿图片内容为：" + readImageList);
			String readSrcList = getCursorString(cursor, COLUMN_IMAGE_URL);
			ssModel.setImageSrcList(readSrcList);
			Logger2.info(TAG, "读取草稿原图片内容为：" + readSrcList);
			String readThumbList = getCursorString(cursor, COLUMN_IMAGE_URL_THUMB);
			ssModel.setImageThumbList(readThumbList);
			Logger2.info(TAG, "读取草稿缩略图片内容为：" + readThumbList);
			String readFromList = getCursorString(cursor, COLUMN_DRAFT_PHOTO_FORM);
			ssModel.setImageFromList(readFromList);
			Logger2.info(TAG, "读取草稿缩略图片内容来自为：" + readFromList);
			ssModel.uuid = getCursorString(cursor, COLUMN_UUID);
			ssModel.setImageIDList(getCursorString(cursor, COLUMN_DRAFT_PHOTO_ID));
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still closes the cursor after this return.
			return null;
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return ssModel;
	}

	@Override
	protected String getDatabaseName() {
		// The file name comes from getTokenTableKey applied to the value of getLatestTimestamp, so
		// a change in that value points the DAO at a different file.
		long userid = UserController.getInstance().getLatestTimestamp(mContext);
		return "shuoshuo_failed_" + BaseSqliteTable.getTokenTableKey(mContext, userid) + ".db";
	}

	@Override
	protected int getDatabaseVersion() {
		// This must match the version ShuoshuoOpenHelper passes to SQLiteOpenHelper, which it
		// takes from this method.
		return 2;
	}

	/**
	 * 数据库变化升级
	 */
	@Override
	public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
		return new ShuoshuoOpenHelper(mContext);
	}

	private class ShuoshuoOpenHelper extends SQLiteOpenHelper {
		public ShuoshuoOpenHelper(Context context) {
			super(context, mDatabaseName, null, getDatabaseVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table is built from createSentence only when a file is first created.
			db.execSQL(createSentence());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	protected String getTableName() {
		return "shuoshuo_failed_table";
	}

	/**
	 * 获得说说发表<对象>的列表<数组>
	 * @return
	 */
	public synchronized ArrayList<ShuoshuoModel> getPublishList() {
		ArrayList<ShuoshuoModel> ssModelList = new ArrayList<ShuoshuoModel>();

		try {
			// Type 0 selects the entries saved by savePublish.
			Cursor cursor = select(COLUMN_TYPE + " = 0", null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				ShuoshuoModel ssModel = new ShuoshuoModel(mContext);
				ssModel.content = getCursorString(cursor, COLUMN_CONTENT);
				ssModel.time = getCursorString(cursor, COLUMN_TIME);
				String imageList = getCursorString(cursor, COLUMN_IMAGE_LIST);
				ssModel.setImageList(imageList);
				// Any nonzero stored value counts as uploaded.
				ssModel.isImageUploaded = getCursorInt(cursor, COLUMN_IS_IMAGE_UPLOADED) != 0;
				ssModel.uuid = getCursorString(cursor, COLUMN_UUID);
				ssModel.setImageIDList(getCursorString(cursor, COLUMN_DRAFT_PHOTO_ID));
				ssModel.setImageFromList(getCursorString(cursor, COLUMN_DRAFT_PHOTO_FORM));
				Logger2.info("publish", "获取保存图片为：" + imageList + "--->UUID:" + ssModel.uuid);

				Logger2.info("publish", "check-->：" + ssModel.getImageList());
				ssModelList.add(ssModel);
			}
			// After reading, the cursor is closed and then the base connection through close().
			cursor.close();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list is empty when there are no publish rows or the read throws.
		return ssModelList;
	}

	/**
	 * 更新发表失败队列中的 说说<对象> 数据
	 * @param shuoshuoModel
	 * @return 操作是否成功
	 */
	public synchronized boolean updatePublish(ShuoshuoModel shuoshuoModel) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CONTENT, shuoshuoModel.getContent());
			values.put(COLUMN_IMAGE_LIST, shuoshuoModel.getImageList());
			values.put(COLUMN_TIME, shuoshuoModel.time);
			values.put(COLUMN_TYPE, 0);
			values.put(COLUMN_IS_IMAGE_UPLOADED,shuoshuoModel.isImageUploaded ? 1 : 0);
			values.put(COLUMN_UUID,shuoshuoModel.getOnlyKey());
			values.put(COLUMN_DRAFT_PHOTO_ID,shuoshuoModel.getImageIDList());
			values.put(COLUMN_DRAFT_PHOTO_FORM,shuoshuoModel.getImageFromList());
			// The row is matched by uuid. true only means no exception was thrown, because the
			// number of updated rows is not checked.
			update(values, COLUMN_UUID + "=" + "'" +  shuoshuoModel.getOnlyKey()+ "'");
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
