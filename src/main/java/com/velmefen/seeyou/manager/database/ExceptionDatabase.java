/*
 * Keeps client exception reports as rows of text columns, one per ClientInfo, in a database file
 * whose name carries the token table key. getAll reads every row back into ClientInfo objects and
 * closes the database. deleteRecord removes matching rows by url or, failing that, by data. Both
 * methods are synchronized and catch their own exceptions.
 */
package com.velmefen.seeyou.manager.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velmefen.seeyou.ui.activity.new_home.model.ClientInfo;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;

import java.util.ArrayList;

public class ExceptionDatabase extends BaseSqliteTable {
	/** 异常表字段 */
	private static final String clientIdColumn = "client_id";
	private static final String versionColumn = "version";
	private static final String osColumn = "os";
	private static final String userIdColumn = "user_id";
	private static final String networkColumn = "network";
	private static final String clientColumn = "client";
	private static final String urlColumn = "url";
	private static final String dataColumn = "data";
	private static final String detailColumn = "detail";

	public ExceptionDatabase(Context context) {
		super(context);
	}

	/**
	 * 删除指定记录，先按url匹配，未删除时再按data匹配
	 * 
	 * @param record
	 * @return boolean true表示成功，false表示失败
	 */
	public synchronized boolean deleteRecord(ClientInfo record) {

		boolean result = false;
		try {
			// A null url becomes the text "null" before escaping, and every row with an equal url
			// is removed, not just one.
			result = delete(urlColumn + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(record.url)));
			// The data match runs only when the url delete returned false, so a record whose url
			// matched never has its data checked.
			if(!result){
				result = delete(dataColumn + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(record.data)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 生成异常保存表的建表语句
	 * 
	 * @return
	 */
	@Override
	protected String createSentence() {
		// Every column is text with an empty default, including user_id.
		mSentence.addString(clientIdColumn, "");
		mSentence.addString(versionColumn, "");
		mSentence.addString(osColumn, "");
		mSentence.addString(userIdColumn, "");
		mSentence.addString(networkColumn, "");
		mSentence.addString(clientColumn, "");
		mSentence.addString(urlColumn, "");
		mSentence.addString(dataColumn, "");
		mSentence.addString(detailColumn, "");
		return mSentence.build();
	}

	/**
	 * 获取该用户下所有的异常的信息
	 * 
	 * @return ArrayList
	 */
	public synchronized ArrayList<ClientInfo> getAll() {
		ArrayList<ClientInfo> datas = new ArrayList<ClientInfo>();
		Cursor cursor = null;
		try {
			cursor = select(null, null);
			// An empty table skips the loop and returns an empty list; an error mid-read returns
			// the rows read so far.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientInfo item = new ClientInfo();
				item.clientId = this.getCursorString(cursor, clientIdColumn);
				item.version = this.getCursorString(cursor, versionColumn);
				// The os column fills the platform field.
				item.platform = this.getCursorString(cursor, osColumn);
				item.userId = this.getCursorString(cursor, userIdColumn);
				item.network = this.getCursorString(cursor, networkColumn);
				item.client = this.getCursorString(cursor, clientColumn);
				item.url = this.getCursorString(cursor, urlColumn);
				item.data = this.getCursorString(cursor, dataColumn);
				item.detail = this.getCursorString(cursor, detailColumn);
				datas.add(item);
				cursor.moveToNext();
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

	@Override
	protected String getTableName() {
		return "exception_table";
	}

	@Override
	protected String getDatabaseName() {
		// With a key K the file is exceptionK.db.
		return "exception"
				+ BaseSqliteTable.getTokenTableKey(mContext,
				UserController.getInstance().getLatestTimestamp(mContext))
				+ ".db";
	}

	@Override
	protected int getDatabaseVersion() {
		return 1;
	}

}
