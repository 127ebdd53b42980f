/*
 * Stores reminders in the xiyou_reminder table inside xiyou_reminder.db, opened through the
 * private ReminderOpenHelper at version 2. Every query, update and delete filters on the user_id
 * column except updateUserId. Models become rows through toContentValues, and rows come back
 * through cursorToList, which reads columns by position. Failures are caught and printed. Callers
 * then see -1, null, false or an empty list instead of an exception.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.sdk.core.Logger2;
import reminder.ReminderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 跟提醒有关的SQLite操作类
 */

public class ReminderDao {

	private Context context;
	private final String dbName = "xiyou_reminder.db";
	private final String columnId = "id";
	private final String columnUserId = "user_id";
	private final String columnType = "type";
	private final String columnContent = "content";
	private final String columnTime = "time";
	private final String columnIsOpen = "isopen";
	private final String columnComputeDate = "computedate";
	private final String columnReminderTime = "reminder_time";
	private final String columnText1 = "text1";
	private final String columnText2 = "text2";
	private final String columnText3 = "text3";
	private final String tableName = "xiyou_reminder";
	private final int dbVersion = 2;

	/**
	 * Column order here is id, type, time, isopen, content, computedate, reminder_time, user_id,
	 * text1, text2, text3. cursorToList reads positions 0 to 6 from "select *", so the first seven
	 * columns must keep this order. On upgraded files user_id is appended at the end, which leaves
	 * positions 0 to 6 unchanged.
	 */
	private final String createSql = "create table " + tableName + "(" + columnId + " integer primary key," + columnType
			+ " integer," + columnTime + " long," + columnIsOpen + " integer," + columnContent + " varchar,"
			+ columnComputeDate + " varchar," + columnReminderTime + " varchar," + "" + columnUserId + " integer,"
			+ columnText1 + " varchar," + columnText2 + " varchar," + columnText3 + " integer" + ")";

	private ReminderOpenHelper helper = null;

	public ReminderDao(Context context) {
		this.context = context;
		helper = new ReminderOpenHelper(this.context);
	}

	/**
	 * The id is not put, so SQLite assigns it from the integer primary key. The text1 to text3
	 * columns are never written.
	 */
	private ContentValues toContentValues(ReminderModel model, long userId) {
		ContentValues content = new ContentValues();
		content.put(columnType, model.type);
		content.put(columnContent, model.content);
		content.put(columnComputeDate, model.computeDate);
		if (model.calendar != null) {
			// The Calendar is stored as epoch milliseconds. When calendar is null the time column
			// is omitted, so an update leaves the stored time as it was.
			content.put(columnTime, model.calendar.getTime().getTime());
		}
		content.put(columnIsOpen, model.isOpen ? 1 : 0);
		content.put(columnReminderTime, model.reminderTime);
		content.put(columnUserId, userId);
		return content;
	}

	private class ReminderOpenHelper extends SQLiteOpenHelper {
		private static final String TAG = "SqliteHelper";

		public ReminderOpenHelper(Context context) {
			// SQLiteOpenHelper calls onCreate for a new file and calls onUpgrade when the file's
			// stored version is below dbVersion.
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				Logger2.info(TAG, "执行了升级");
				// The column is added only when it is missing, which avoids a duplicate-column
				// error. Every existing row then gets the value returned by
				// UserController.getLatestTimestamp.
				if (!DbColumnUtils.hasColumn(db, tableName, columnUserId)) {
					DbColumnUtils.addColumn(db, tableName, columnUserId, "integer");
					db.execSQL("update "+tableName+" set "+columnUserId+" = "+ UserController.getInstance().getLatestTimestamp(ReminderDao.this.context));
				}
			} catch (Exception e) {
				// A failure here is only printed, and opening the database continues.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 转换成提醒model数组
	 * @param cursor
	 * @return
	 */
	private ArrayList<ReminderModel> cursorToList(Cursor cursor) {
		ArrayList<ReminderModel> models = new ArrayList<ReminderModel>();
		// An empty result gives an empty list, never null.
		if (!cursor.moveToFirst()) {
			return models;
		}
		do {
			ReminderModel model = new ReminderModel();
			// getColumnIndex(getColumnName(n)) resolves back to n, so each read is positional.
			// Position 2, for example, is the time column in createSql.
			model.id = cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(0)));

			model.type = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(1)));
			model.applyType(model.type);

			// Epoch milliseconds are rebuilt into a Calendar in the device's default time zone.
			long millis = cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(2)));
			Date date = new Date(millis);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			model.calendar = calendar;

			// Only the value 1 means open. Any other stored integer reads as false.
			model.isOpen = (cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(3))) == 1) ? true : false;
			model.content = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
			model.computeDate = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(5)));
			// user_id and the text columns are not read back into the model.
			model.reminderTime = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(6)));
			models.add(model);
		} while (cursor.moveToNext());

		return models;
	}

	public long insert(ReminderModel model, long userId) {
		if (model == null) {
			return -1;
		}

		// db.insert also returns -1 on failure, so -1 means either a null model or no row
		// inserted.
		long returnId = -1;

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues content = toContentValues(model,userId);

			returnId = db.insert(tableName, null, content);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs after this return, so the transaction is ended and
			// rolled back.
			return -1;
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return returnId;
	}

	public Long[] insertAll(List<ReminderModel> list, long userId) {
		// A null or empty list gives null, not an empty array.
		if (list == null || list.size() == 0) {
			return null;
		}

		int count = list.size();
		// Each slot i holds the row id for list element i, or -1 where that insert failed.
		Long[] idArray = new Long[count];
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			db.beginTransaction();
			for (int i = 0; i < count; i++) {
				ContentValues content = toContentValues(list.get(i),userId);

				long id = db.insert(tableName, null, content);
				Logger2.info("DB", "插入返回ID为：" + id);
				idArray[i] = id;
			}
			// The rows commit together only when the loop finishes. An exception skips this call,
			// so endTransaction rolls every row back while the array is still returned.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return idArray;
	}

	/**
	 * 删除提醒数据
	 * @param id
	 * @return 若成功返回true，否则false
	 */
	public boolean deleteById(long id, long userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		int row = 0;
		try {
			// Both the id and the user must match, so a row with the same id under another user
			// stays. The result is true only if at least one row was removed.
			row = db.delete(tableName, columnId + " =" + id+" and "+ columnUserId + "=" + userId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (row > 0) ? true : false;
	}

	/**
	 * 删除提醒数据
	 * @param type 提醒类型
	 * @return 若成功返回true，否则false
	 */
	public boolean deleteByType(int type, long userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		int row = 0;
		try {
			// Removes every reminder of this type for the user. It returns false when none
			// existed.
			row = db.delete(tableName, columnType + " =" + type+" and "+ columnUserId + "=" + userId, null);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return (row > 0) ? true : false;
	}

	public ReminderModel queryById(long id, long userId) {
		List<ReminderModel> list = new ArrayList<ReminderModel>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;

		try {
			// The query uses "select *", so column positions follow createSql as cursorToList
			// expects.
			cursor = db.rawQuery("select * from " + tableName + " where " + columnId + "=" + id +" and "+ columnUserId + "=" + userId, null);
			list = cursorToList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// id is the primary key, so at most one row matches. The result is null when there is no
		// match or an error occurred.
		if (list.size() > 0) {
			return list.get(0);
		}

		return null;
	}

	public List<ReminderModel> queryByType(long type, long userId) {
		List<ReminderModel> list = new ArrayList<ReminderModel>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("select * from " + tableName + " where " + columnType + "=" + type+" and "+ columnUserId + "=" + userId, null);
			list = cursorToList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The list is empty when nothing matches or the query throws.
		return list;
	}

	/**
	 * 获取指定用户的所有提醒
	 * @param userId
	 * @return
	 */
	public ArrayList<ReminderModel> queryByUser(long userId) {

		ArrayList<ReminderModel> reminderModelList = new ArrayList<ReminderModel>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("select * from " + tableName + " where " + columnUserId + "=" + userId, null);
			Logger2.infoLegacy("sys: 提醒数据---------->"+cursor.getCount());
			reminderModelList = cursorToList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return reminderModelList;
	}

	/**
	 * 将所有提醒记录的用户ID更新为指定ID
	 * @param latestUserId
	 */
	public void updateUserId(long latestUserId) {
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// There is no where clause, so every row of every user is reassigned to latestUserId.
			db.execSQL("update "+tableName+" set "+columnUserId+" = "+latestUserId);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新提醒内容
	 * @param model
	 * @param userId
	 * @return
	 */
	public boolean update(ReminderModel model, long userId) {
		// A null model returns false without opening the database.
		if (model == null) {
			return false;
		}

		int row = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(columnType, model.type);
			values.put(columnContent, model.content);
			values.put(columnComputeDate, model.computeDate);
			if (model.calendar != null) {
				values.put(columnTime, model.calendar.getTime().getTime());
			}
			values.put(columnIsOpen, model.isOpen ? 1 : 0);
			values.put(columnReminderTime, model.reminderTime);

			// The row is matched by model.id and userId, so model.id must come from a stored row.
			// user_id is not in values, so it keeps its value.
			row = db.update(tableName, values, columnId + "=" + model.id +" and "+ columnUserId + "=" + userId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (row > 0) ? true : false;
	}
}
