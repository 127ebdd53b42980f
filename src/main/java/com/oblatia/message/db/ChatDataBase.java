/*
 * Stores a user's private chat messages in SQLite, with one database file per signed-in user and
 * one table per chat session named from the session id. Writers turn a ChatModel into column
 * values, serializing product, question, coupon and order info to JSON text. Readers pass a query
 * to getChatModelList, which maps each row back into a ChatModel and then closes the connection.
 * Updates find a row by its msg_sn value, and string values placed in SQL are quote-doubled by
 * escape. A session table must exist, via createChatTable, before rows are added to it; the nested
 * open helper adds newer columns to existing session tables when the database version rises.
 */
package com.oblatia.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.dbold.LegacyRecordBuilder;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.model.CouponModel;
import com.oblatia.message.model.OrderInfoModel;
import com.oblatia.pushsdk.model.ProductModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import banner.HomeBannerHelper;

/**
 * Extends the base table class, which supplies selectSql, execSql, insert, update, delete, close,
 * realClose and the mSentence builder used below.
 */
public class ChatDataBase extends BaseSqliteTable {

	private final String TAG = "ChatDataBase";

	/**
	 * Prefix of the per-user file name; getDatabaseName appends the user id and ".db".
	 */
	private final String DB_NAME = "db_my_chat_";
	private final String TB_COLLECT_NAME = "t_my_chat";
	/**
	 * Schema version handed to the open helper; raising it makes onUpgrade run on files created
	 * with a lower version.
	 */
	private final int DB_VERSION = 7;
	/**
	 * Column names. The methods below spell the same names as string literals, so renaming a
	 * column means changing every literal as well.
	 */
	private final String TID = "tid";
	private final String ID = "id";
	private final String MEDIA_TYPE = "media_type";
	private final String MSG_SN = "msg_sn";
	private final String MSG_TIME = "msg_time";
	private final String SESSION_ID = "session_id";
	private final String IS_FAKE = "isfake";
	private final String FROM_USER_AVATAR = "from_user_avatar";
	private final String FROM_USER_NAME = "from_user_name";
	private final String FROM_USER_ID = "from_user_id";
	private final String TO_USER_ID = "to_user_id";
	private final String TO_USER_NAME = "to_user_name";
	private final String CONTENT = "content";
	private final String IMAGE_URL = "image_url";
	private final String IMAGE_LOCAL_URL = "image_local_url";
	private final String IMAGE_WIDTH = "image_width";
	private final String IMAGE_HEIGHT = "image_height";
	private final String IMAGE_UPLOAD_PROGRESS = "image_upload_progress";
	private final String AUDIO_URL = "audio_url";
	private final String AUDIO_LENGTH = "audio_length";
	/**
	 * The trailing space is part of the value, and both schema builders use the same spaced
	 * literal.
	 */
	private final String IS_TROOP = "istroop ";
	private final String IS_VALID = "isValid";
	private final String IS_READ = "is_read";
	private final String IS_SEND = "is_send";
	private final String MSG_STATUS = "msg_status";
	private final String MSG_STATUS_TIP = "msg_status_tip";
	private final String MSG_ONLY_SHOW_HINT = "msg_only_show_hint";
	private final String MSG_TITLE = "msg_title";
	private final String MSG_CONTENT_IMAGE = "msg_content_image";
	private final String MSG_USER_TYPE = "msg_user_type";
	private final String MSG_CONTENT_URI = "msg_content_uri";
	private final String MSG_CHAT_TYPE = "msg_chat_type";
	private final String MSG_PRODUCT = "msg_product";
	private final String MSG_QUESTION = "msg_quetion";
	private final String MSG_COUPON = "msg_coupon";
	private final String MSG_ORDER_INFO = "msg_order_info";

	/**
	 * Logging the name calls getDatabaseName, so MessageController must already return a user id
	 * when an instance is built.
	 */
	public ChatDataBase(Context context) {
		super(context);
		Logger2.info(TAG, "init db:" + getDatabaseName());
	}

	/**
	 * Synchronized with the other synchronized methods of this instance. Returns an empty list
	 * when the cursor is null, has no rows, or the query throws before any row is read; if an
	 * exception is thrown it is printed and the rows read so far are returned.
	 */
	private synchronized List<ChatModel> getChatModelList(String sql) {
		Logger2.info(TAG, "getChatModelList:" + getDatabaseName() + ";" + sql);
		List<ChatModel> list = new ArrayList<>();

		try {
			Cursor c = selectSql(sql);
			Logger2.infoLegacy("getChatModelList cursor:" + (c == null));
			// moveToFirst is false for an empty result, so the do-while body runs only when at
			// least one row exists.
			if (c != null && c.moveToFirst()) {
				do {
					list.add(getChatModleFromCursor(c));
				} while (c.moveToNext());
				c.close();
			}
			// The connection is closed after each query rather than kept open between calls.
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger2.infoLegacy("getChatModelList size: " + list.size());
		return list;
	}

	/**
	 * Reads each column by name, so the column order in the table does not matter. Any exception
	 * stops the filling, and the partly filled model is returned.
	 */
	private ChatModel getChatModleFromCursor(Cursor cursor) {
		Logger2.infoLegacy("chatModel cursor");
		ChatModel chatModel = new ChatModel();

		try {
			chatModel.rowid = getCursorInt(cursor, "tid");
			chatModel.msg_id = getCursorInt(cursor, "id");
			chatModel.media_type = getCursorInt(cursor, "media_type");
			chatModel.sn = getCursorString(cursor, "msg_sn");
			chatModel.msg_time = getCursorString(cursor, "msg_time");
			chatModel.session_id = getCursorString(cursor, "session_id");
			chatModel.isfake = getCursorInt(cursor, "isfake");
			chatModel.from_avatar = getCursorString(cursor, "from_user_avatar");
			chatModel.from_name = getCursorString(cursor, "from_user_name");
			chatModel.msg_from = getCursorString(cursor, "from_user_id");
			chatModel.msg_to = getCursorString(cursor, "to_user_id");
			chatModel.content = getCursorStringNoTrim(cursor, "content");
			chatModel.url = getCursorString(cursor, "image_url");
			chatModel.image_local_url = getCursorString(cursor, "image_local_url");
			chatModel.width = getCursorInt(cursor, "image_width");
			chatModel.height = getCursorInt(cursor, "image_height");
			chatModel.imageSendProgress = getCursorInt(cursor, "image_upload_progress");
			chatModel.msg_status = getCursorInt(cursor, "msg_status");
			chatModel.promotion = getCursorString(cursor, "msg_status_tip");
			chatModel.isSend = getCursorInt(cursor, "is_send");
			// addChatModel stores this flag as 1 or 0; any value other than 1 reads back as false.
			chatModel.isOnlyShowHint = (getCursorInt(cursor, "msg_only_show_hint") == 1);
			chatModel.title = getCursorString(cursor, "msg_title");
			chatModel.content_image = getCursorString(cursor, "msg_content_image");
			chatModel.user_type = getCursorInt(cursor, "msg_user_type");
			chatModel.content_uri = getCursorString(cursor, "msg_content_uri");
			chatModel.chat_type = getCursorInt(cursor, "msg_chat_type");
			// Product and question models are always built, even from an empty column, while
			// coupon and order info below are built only from non-empty text. The writers store
			// "{}" for a null coupon or order, so such a row reads back with a model built from
			// "{}" rather than null.
			chatModel.productModel = new ProductModel(getCursorString(cursor, "msg_product"));
			chatModel.questionModel = new HomeBannerHelper(getCursorString(cursor, "msg_quetion"));
			String couponStr = getCursorString(cursor, "msg_coupon");
			if (!TextUtils.isEmpty(couponStr))
				chatModel.couponModel = new CouponModel(couponStr);
			String orderInfoStr = getCursorString(cursor, "msg_order_info");
			if (!TextUtils.isEmpty(orderInfoStr))
				chatModel.orderInfoModel = new OrderInfoModel(orderInfoStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatModel;
	}

	/**
	 * Inserts one row into the session's table, which createChatTable must already have made.
	 * Returns -1 for a null chat, otherwise whatever insert returns.
	 */
	public synchronized long addChatModel(final String session_id, final ChatModel chat) {
		if (chat == null) {
			Logger2.info(TAG, "add ChatModel DB:" + chat);
			return -1;
		}
		Logger2.info(TAG, "add ChatModel DB:" + getDatabaseName() + ";" + chat.toString());
		chat.msg_from.equals(StringUtils.valueOf(MessageController.getInstance().getUserId()));

		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(chat.msg_id));
		values.put("media_type", Integer.valueOf(chat.media_type));
		values.put("msg_sn", chat.sn);
		// msg_time is stored as the long returned by StringUtils.parseTimeMillis for the model's
		// time string, which matches the integer column type.
		values.put("msg_time", Long.valueOf(StringUtils.parseTimeMillis(chat.msg_time)));
		values.put("session_id", chat.session_id);
		values.put("isfake", Integer.valueOf(chat.isfake));
		values.put("from_user_avatar", chat.from_avatar);
		values.put("from_user_name", chat.from_name);
		values.put("from_user_id", chat.msg_from);
		values.put("to_user_id", chat.msg_to);
		values.put("content", chat.content);
		values.put("image_url", chat.url);
		values.put("image_local_url", chat.image_local_url);
		values.put("image_width", Integer.valueOf(chat.width));
		values.put("image_height", Integer.valueOf(chat.height));
		values.put("msg_status", Integer.valueOf(chat.msg_status));
		values.put("msg_status_tip", chat.promotion);
		values.put("msg_only_show_hint", Integer.valueOf(chat.isOnlyShowHint ? 1 : 0));
		values.put("is_send", Integer.valueOf(chat.isSend));
		values.put("msg_title", chat.title);
		values.put("msg_content_image", chat.content_image);
		values.put("msg_user_type", Integer.valueOf(chat.user_type));
		values.put("msg_content_uri", chat.content_uri);
		values.put("msg_chat_type", Integer.valueOf(chat.chat_type));
		// Structured fields are stored as JSON text; the current* helpers decide what a null model
		// becomes.
		values.put("msg_product", currentProduct(chat.productModel));
		values.put("msg_quetion", currentQuestion(chat.questionModel));
		values.put("msg_coupon", currentCoupon(chat.couponModel));
		values.put("msg_order_info", currentOrderInfo(chat.orderInfoModel));
		// Columns not put here, such as image_upload_progress, to_user_name and the audio columns,
		// are not set by this insert.
		return insert(getTableName(session_id), LegacyRecordBuilder.NULL_COLUMN_HACK, values);
	}

	/**
	 * Uses realClose instead of the close called after each query, and prints any error instead of
	 * throwing it.
	 */
	public void closeDB() {
		try {
			realClose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Evaluated on every call, so the name follows the current user id; for user id 42 it is
	 * db_my_chat_42.db.
	 */
	@Override
	protected String getDatabaseName() {
		return DB_NAME + MessageController.getInstance().getUserId() + ".db";
	}

	@Override
	protected int getDatabaseVersion() {
		return DB_VERSION;
	}

	/**
	 * Creates the table for one session, named my_friend_ plus the id, with the same columns as
	 * createSentence. When adding a column, keep this list, createSentence, addChatModel,
	 * getChatModleFromCursor and onUpgrade in step.
	 */
	public void createChatTable(String session_id) {
		LegacyRecordBuilder builder = new LegacyRecordBuilder(getTableName(session_id));
		builder.addIntegerColumn("id", Integer.valueOf(0));
		builder.addIntegerColumn("media_type", Integer.valueOf(0));
		builder.addTextColumn("msg_sn", "");
		// Declared as an integer column with a long default, matching the long that addChatModel
		// writes.
		builder.addIntegerColumn("msg_time", Long.valueOf(0L));
		builder.addTextColumn("session_id", "");
		builder.addIntegerColumn("isfake", Integer.valueOf(0));
		builder.addTextColumn("from_user_name", "");
		builder.addTextColumn("from_user_avatar", "");
		builder.addTextColumn("from_user_id", "");
		builder.addTextColumn("to_user_name", "");
		builder.addTextColumn("to_user_id", "");
		builder.addTextColumn("content", "");
		builder.addTextColumn("image_url", "");
		builder.addTextColumn("image_local_url", "");
		builder.addIntegerColumn("image_height", Integer.valueOf(0));
		builder.addIntegerColumn("image_width", Integer.valueOf(0));
		builder.addIntegerColumn("image_upload_progress", Integer.valueOf(0));
		builder.addTextColumn("audio_url", "");
		builder.addIntegerColumn("audio_length", Integer.valueOf(0));
		builder.addIntegerColumn("istroop ", Integer.valueOf(0));
		builder.addIntegerColumn("isValid", Integer.valueOf(0));
		builder.addIntegerColumn("is_read", Integer.valueOf(0));
		builder.addIntegerColumn("is_send", Integer.valueOf(0));
		builder.addIntegerColumn("msg_status", Integer.valueOf(0));
		builder.addTextColumn("msg_status_tip", "");
		builder.addIntegerColumn("msg_only_show_hint", Integer.valueOf(0));
		builder.addTextColumn("msg_title", "");
		builder.addTextColumn("msg_content_image", "");
		builder.addIntegerColumn("msg_user_type", Integer.valueOf(0));
		builder.addTextColumn("msg_content_uri", "");
		builder.addIntegerColumn("msg_chat_type", Integer.valueOf(0));
		builder.addTextColumn("msg_product", "");
		builder.addTextColumn("msg_quetion", "");
		builder.addTextColumn("msg_coupon", "");
		builder.addTextColumn("msg_order_info", "");
		execSql(builder.getCreateTableSql());
	}

	/**
	 * Fills the inherited mSentence builder with the same column list as createChatTable and
	 * returns its sentence.
	 */
	@Override
	protected String createSentence() {
		this.mSentence.addIntegerColumn("id", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("media_type", Integer.valueOf(0));
		this.mSentence.addTextColumn("msg_sn", "");
		this.mSentence.addIntegerColumn("msg_time", Long.valueOf(0L));
		this.mSentence.addTextColumn("session_id", "");
		this.mSentence.addIntegerColumn("isfake", Integer.valueOf(0));
		this.mSentence.addTextColumn("from_user_name", "");
		this.mSentence.addTextColumn("from_user_avatar", "");
		this.mSentence.addTextColumn("from_user_id", "");
		this.mSentence.addTextColumn("to_user_name", "");
		this.mSentence.addTextColumn("to_user_id", "");
		this.mSentence.addTextColumn("content", "");
		this.mSentence.addTextColumn("image_url", "");
		this.mSentence.addTextColumn("image_local_url", "");
		this.mSentence.addIntegerColumn("image_height", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("image_width", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("image_upload_progress", Integer.valueOf(0));
		this.mSentence.addTextColumn("audio_url", "");
		this.mSentence.addIntegerColumn("audio_length", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("istroop ", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("isValid", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("is_read", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("is_send", Integer.valueOf(0));
		this.mSentence.addIntegerColumn("msg_status", Integer.valueOf(0));
		this.mSentence.addTextColumn("msg_status_tip", "");
		this.mSentence.addIntegerColumn("msg_only_show_hint", Integer.valueOf(0));
		this.mSentence.addTextColumn("msg_title", "");
		this.mSentence.addTextColumn("msg_content_image", "");
		this.mSentence.addIntegerColumn("msg_user_type", Integer.valueOf(0));
		this.mSentence.addTextColumn("msg_content_uri", "");
		this.mSentence.addIntegerColumn("msg_chat_type", Integer.valueOf(0));
		this.mSentence.addTextColumn("msg_product", "");
		this.mSentence.addTextColumn("msg_quetion", "");
		this.mSentence.addTextColumn("msg_coupon", "");
		this.mSentence.addTextColumn("msg_order_info", "");
		return this.mSentence.getSentence();
	}

	/**
	 * Table name given to the base class; the per-session methods use the private
	 * getTableName(String) instead.
	 */
	@Override
	protected String getTableName() {
		return TB_COLLECT_NAME;
	}

	/**
	 * Passes an empty condition to the base delete for the session's table.
	 */
	public boolean deleteFriendMsg(String sessionId) {
		return delete(getTableName(sessionId), "");
	}

	/**
	 * A null coupon is stored as the empty JSON object text "{}".
	 */
	public String currentCoupon(CouponModel couponModel) {
		if (couponModel != null) {
			return couponModel.getJSONString();
		}
		return new JSONObject().toString();
	}

	public String currentOrderInfo(OrderInfoModel orderModel) {
		if (orderModel != null) {
			return orderModel.getJSONString();
		}
		return new JSONObject().toString();
	}

	/**
	 * A null product makes the first put throw; the exception is swallowed and "{}" is returned. A
	 * failure on a later put keeps the keys already added.
	 */
	public String currentProduct(ProductModel productModel) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", productModel.id);
			json.put("img", productModel.img);
			json.put("price", productModel.price);
			json.put("origin_price", productModel.origin_price);
			json.put("redirect_url", productModel.redirect_url);
			json.put("title", productModel.title);
			json.put("type", productModel.type);
			json.put("subtitle", productModel.subtitle);
			json.put("desc", productModel.desc);
			json.put("category_id", productModel.category_id);
			json.put("hospital_id", productModel.hospital_id);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * Follows the same pattern as currentProduct: a null model yields "{}".
	 */
	public String currentQuestion(HomeBannerHelper questionModel) {
		JSONObject json = new JSONObject();
		try {
			json.put("qid", questionModel.qid);
			json.put("cid_l1", questionModel.cid_l1);
			json.put("position", questionModel.position);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * Deletes the messages the user sent or received in that session; the id is quote-doubled
	 * before being placed inside the literal.
	 */
	public boolean deleteFriendMsg(String sessionId, String userId) {
		return delete(getTableName(sessionId), "from_user_id = '" + escape(userId) + "'" + " or " + "to_user_id" + " = '" + escape(userId) + "'");
	}

	/**
	 * Lists the names of the session tables in this user's database. In LIKE the underscore
	 * matches any single character, so the pattern also admits names that differ from my_friend_
	 * at those positions.
	 */
	public List<String> getAllFriendTable() {
		Logger2.info(TAG, "getAllFriendTable:" + getDatabaseName());
		ArrayList list = new ArrayList();
		try {
			Cursor cursor = selectSql("select * from sqlite_master where type='table' and name like 'my_friend_%'");
			if ((cursor != null) && (cursor.moveToFirst())) {
				do{
					list.add(getCursorString(cursor, "tbl_name"));
				}while (cursor.moveToNext());
				cursor.close();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return list;
	}

	/**
	 * Returns every row in stored order, with no ORDER BY.
	 */
	public List<ChatModel> getAllMsgList(String sessionId) {
		return getChatModelList("select * from " + getTableName(sessionId));
	}

	/**
	 * Returns rows sent by the given user whose tid is greater than lastRowId. Passing the largest
	 * tid already seen yields only newer rows; for lastRowId 10, rows with tid 11 and up come
	 * back.
	 */
	public List<ChatModel> getReceiveMsgList(String sessionId,
			String fromUserId, int lastRowId) {
		return getChatModelList("select * from " + getTableName(sessionId)
				+ " where " + "from_user_id" + " = '" + escape(fromUserId) + "'"
				+ " and " + "tid" + " > " + lastRowId);
	}

	/**
	 * Returns 0 when the count cannot be read or the query throws.
	 */
	public int getRecordCount(String sessionId) {
		String sql = "select count(*) from " + getTableName(sessionId);
		int i = 0;

		try {
			Cursor cursor = selectSql(sql);
			if ((cursor != null) && (cursor.moveToNext())) {
				i = cursor.getInt(0);
				cursor.close();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Builds the table name for one session: session "abc" gives my_friend_abc. Every per-session
	 * method uses this name, so all rows of a session live in one table.
	 */
	private String getTableName(String sessionId) {
		return "my_friend_" + sessionId;
	}

	/** Doubles single quotes so a value can sit inside a quoted SQL literal. */
	private static String escape(String value) {
		// String.valueOf turns null into the text "null", so a null value matches the literal
		// 'null'. As an example, it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Builds the helper that opens this user's file at DB_VERSION and migrates the session tables.
	 */
	@Override
	public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
		return new ChatDbOpenHelper(this.mContext);
	}

	/**
	 * True when at least one row in the session has this msg_sn; also false when the query fails.
	 */
	public boolean isExistBySn(String sessionId, String sn) {
		String sql = "select count(*) from " + getTableName(sessionId)
				+ " where " + "msg_sn" + " = '" + escape(sn) + "'";
		boolean exists = false;

		try {
			Cursor cursor = selectSql(sql);
			if ((cursor != null) && (cursor.moveToNext())) {
				int i = cursor.getInt(0);
				Logger2.infoLegacy("chat table count:" + i);
				if (i > 0)
					exists = true;
				cursor.close();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exists;
	}

	/**
	 * Sorted by msg_time, ascending unless desc is true.
	 */
	public List<ChatModel> selectAllMsg(String sessionId, boolean desc) {
		return getChatModelList("select * from " + getTableName(sessionId)
				+ " order by " + "msg_time" + (desc ? " desc" : ""));
	}

	/**
	 * Sets msg_chat_type to 2 in the given table, passing an empty condition to update; the friend
	 * id is used as the session id.
	 */
	public synchronized void updateChatTypeAsHospital(String friendId) {
		ContentValues values = new ContentValues();
		values.put("msg_chat_type", Integer.valueOf(2));
		update(getTableName(friendId), values, "");
	}

	/**
	 * Errors from update are printed rather than thrown, so a failed progress write does not reach
	 * the caller.
	 */
	public synchronized void updateImageUploadProgress(String sessionId, String sn, int progress) {
		try {
			ContentValues values = new ContentValues();
			values.put("image_upload_progress", Integer.valueOf(progress));
			update(getTableName(sessionId), values, "msg_sn = '"
					+ escape(sn) + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates the row whose msg_sn matches the model's sn.
	 */
	public synchronized void updateMsgStatus(String sessionId,
			ChatModel chatModel, boolean updateImageUrl) {
		ContentValues values = new ContentValues();
		int i = chatModel.msg_status;
		// is_send becomes 1 for any status of 0 or above and for statuses from -999 through -400;
		// other negatives, such as -1 or -1000, leave is_send as it was. For -500, is_send is set
		// while the id and time fields below are not.
		if ((i >= 0) || ((i >= -999) && (i <= -400)))
			values.put("is_send", Integer.valueOf(1));
		values.put("msg_status", Integer.valueOf(chatModel.msg_status));
		values.put("msg_status_tip", chatModel.promotion);
		// Only a non-negative status also copies the message id, time and session id, plus the
		// image URL when updateImageUrl is true.
		if (chatModel.msg_status >= 0) {
			values.put("id", Integer.valueOf(chatModel.msg_id));
			values.put("msg_time", chatModel.msg_time);
			values.put("session_id", sessionId);
			if (updateImageUrl)
				values.put("image_url", chatModel.url);
		}
		update(getTableName(sessionId), values, "msg_sn" + "='"
				+ escape(chatModel.sn) + "'");
	}

	/**
	 * Sets is_send on the message in the session whose msg_sn matches sn.
	 */
	public synchronized void updateSendStatus(String sessionId,
			String sn, int isSend) {
		ContentValues values = new ContentValues();
		values.put("is_send", Integer.valueOf(isSend));
		update(getTableName(sessionId), values, "msg_sn = '"
				+ escape(sn) + "'");
	}

	/**
	 * Takes a full table name, not a session id. Changes is_send from i to j on rows sent by
	 * fromUserId, whose number is quoted to match the text column; with i 0 and j 1, only rows
	 * whose is_send is 0 change.
	 */
	public synchronized void updateSendStatus(String tableName, long fromUserId,
			int i, int j) {
		ContentValues values = new ContentValues();
		values.put("is_send", Integer.valueOf(j));
		update(tableName, values, "is_send" + " = " + i
				+ " and " + "from_user_id" + " = '" + fromUserId + "'");
	}

	/**
	 * Logs the query and returns every row of the session table, like getAllMsgList(String).
	 */
	public List<ChatModel> getAllMsgList(String sessionId,
			String userId, long time) {
		String sql = "select * from " + getTableName(sessionId);

		Logger2.infoLegacy("getAllMsgList:" + sql);

		return getChatModelList(sql);
	}

	/**
	 * Open helper for this user's file. onCreate leaves the new file empty, so session tables come
	 * only from createChatTable.
	 */
	private class ChatDbOpenHelper extends SQLiteOpenHelper {
		public ChatDbOpenHelper(Context context) {
			// Uses the inherited mDatabaseName with the same DB_VERSION that getDatabaseVersion
			// reports.
			super(context, mDatabaseName, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/** Adds any missing newer columns to every friend chat table. */
		@Override
		public void onUpgrade(SQLiteDatabase db,
				int oldVersion, int newVersion) {
			Logger2.info(TAG, "私信界面的数据库升级");
			try {

				// oldVersion is only logged: every upgrade checks every column, so the same steps
				// run whatever version the file had.
				Logger2.info(TAG, "onUpgrade" + oldVersion + ";newVersion:" + newVersion);
				Cursor c = null;
				try {
					c = db.rawQuery("select name from sqlite_master where type='table' and name like 'my_friend_%'",
									null);
					Logger2.info(TAG, "cursor.getCount(): " + c.getCount());
					// With no session tables there is nothing to migrate.
					if (!c.moveToFirst())
						return;
					do {
						String tableName = c.getString(0);
						Logger2.info(TAG, "tableName: " + tableName);
						// A column is added only when hasColumn reports it absent, so a second run
						// adds nothing.
						boolean isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_only_show_hint");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									 "msg_only_show_hint", "integer");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_title");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_title", "TEXT");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_content_image");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_content_image", "TEXT");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_user_type");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_user_type", "integer");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_content_uri");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_content_uri", "TEXT");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_chat_type");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_chat_type", "integer");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_product");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_product", "TEXT");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_quetion");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_quetion", "TEXT");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_coupon");
						if (!isTblColumnsExist) {
							DbColumnUtils.addColumn(db, tableName,
									"msg_coupon", "TEXT");
						}
						isTblColumnsExist = DbColumnUtils.hasColumn(db, tableName,
								"msg_order_info");
						if (!isTblColumnsExist)
							DbColumnUtils.addColumn(db, tableName,
									"msg_order_info", "TEXT");
					} while (c.moveToNext());
					c.close();
				} catch (Exception e) {
					// An error on one table ends the loop, so later tables are left unmigrated.
					// The error is printed rather than rethrown, so opening the database does not
					// fail.
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
