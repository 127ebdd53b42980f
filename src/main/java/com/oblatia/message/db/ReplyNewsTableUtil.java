/*
 * Persists review and sub-review reply messages in a local table through one BaseDAO, with every
 * row tagged with and filtered by the account id from FrameworkClient. Raw Base64 message strings
 * go through creatReplyNewsDetailsDo, which filters by message type and maps the decoded JSON into
 * a ReplyNewsDetailsDo; insertReplyNews and updateIsRead(String) both start there. Read marking
 * works for one review pair, for whole news ids in a batch, or from a raw message. Reads and
 * deletes match on news id plus the current user.
 */
package com.oblatia.message.db;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import constants.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.FrameworkClient;

public class ReplyNewsTableUtil {
	protected BaseDAO mBaseDAO;
	private static final int maxSize = 100;

	private static ReplyNewsTableUtil instance;
	private ReplyNewsTableUtil(){
		mBaseDAO = MessageDaoFactory.getInstance().getBaseDao();
	}
	/**
	 * Creates the instance on first call under a class lock, checking for null again inside the
	 * lock so that two racing callers do not both construct it.
	 */
	public static ReplyNewsTableUtil getInstance(){
		if(instance == null){
			synchronized(ReplyNewsTableUtil.class){
				if(instance == null){
					instance = new ReplyNewsTableUtil();
				}
			}
		}
		return instance;
	}
	/**
	 * Returns null for any message whose type is not NEWS_REVIEW or NEWS_SUB_REVIEW, or when the
	 * JSON cannot be read. The type check runs on a MessageDO built from the same raw string,
	 * before any decoding here.
	 */
	private ReplyNewsDetailsDo creatReplyNewsDetailsDo(String jsonString) throws JSONException {
		try {
			MessageDO mMessageDO = new MessageDO(jsonString);
			if(mMessageDO.getType() == MessageType.NEWS_REVIEW||mMessageDO.getType() == MessageType.NEWS_SUB_REVIEW){
			}else {
				return null;
			}
			// The input is Base64, so it is decoded first; new String(byte[]) uses the platform
			// default charset.
			String  str = new String(Base64Util2.decode(jsonString));
			JSONObject jsonObject = new JSONObject(str);
			// With org.json, getJSONObject throws JSONException when "message" is absent, so a
			// payload without it ends in the catch below and yields null; the same holds for
			// "publisher" further down.
			if(jsonObject.getJSONObject("message")==null){
			}else {
				jsonObject = jsonObject.getJSONObject("message");
			}
			if(jsonObject==null){
				return null;
			}
			int review_id = StringUtil.optInteger(jsonObject,"review_id");
			int sub_review_id = StringUtil.optInteger(jsonObject,"sub_review_id");
			int news_id = StringUtil.optInteger(jsonObject,"news_id");
			String updated_date =StringUtil.optStringOrEmpty( jsonObject,"updated_date");
			String avatar = StringUtil.optStringOrEmpty(jsonObject.getJSONObject("publisher"),"avatar");
			String top_review_avatar = StringUtil.optStringOrEmpty(jsonObject,"top_review_avatar");
			String nickname = StringUtil.optStringOrEmpty(jsonObject,"nickname");
			String review_content = StringUtil.optStringOrEmpty(jsonObject,"review_content");
			String reference_content = StringUtil.optStringOrEmpty(jsonObject,"reference_content");
			String nick_uid = StringUtil.optStringOrEmpty(jsonObject,"nick_uid");
			String uri = StringUtil.optStringOrEmpty(jsonObject,"uri");
			String news_uri = StringUtil.optStringOrEmpty(jsonObject,"news_uri");
			ReplyNewsDetailsDo replyNewsDetailsDo = new ReplyNewsDetailsDo();
			replyNewsDetailsDo.setReview_id(review_id);
			replyNewsDetailsDo.setSub_review_id(sub_review_id);
			replyNewsDetailsDo.setNews_id(news_id);
			// The date string is stored as epoch milliseconds, which lets selectDatas sort rows
			// numerically.
			replyNewsDetailsDo.setUpdated_date(TimeFormatUtil.parseToMillis(updated_date));
			replyNewsDetailsDo.setAvatar(avatar);
			replyNewsDetailsDo.setTop_review_avatar(top_review_avatar);
			replyNewsDetailsDo.setNickname(nickname);
			replyNewsDetailsDo.setNick_uid(nick_uid);
			replyNewsDetailsDo.setUri(uri);
			replyNewsDetailsDo.setReview_content(review_content);
			replyNewsDetailsDo.setReference_content(reference_content);
			// Every new row starts unread and belongs to the account signed in at insert time.
			replyNewsDetailsDo.setRead(false);
			replyNewsDetailsDo.setUserId(getAccountId());
			replyNewsDetailsDo.setNews_uri(news_uri);
			replyNewsDetailsDo.setJsonStringBase64(jsonString);                //Base64 String
			return replyNewsDetailsDo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	public int insertReplyNews(String jsonString){
		try {
			ReplyNewsDetailsDo replyNewsDetailsDo = creatReplyNewsDetailsDo(jsonString);
			if(replyNewsDetailsDo!=null){
				// Returns whatever the DAO insert returns; it is 0 when the message is not a
				// review type or parsing failed.
				return mBaseDAO.insert(replyNewsDetailsDo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	/**
	 * Builds a template whose only meaningful value is isRead=true, and names "isRead" as the
	 * column to write, so other columns of the matched rows are untouched.
	 */
	public int updateIsRead(ReplyNewsDetailsDo replyNewsDetailsDo) {
		ReplyNewsDetailsDo dbReplyNewsDetailsDo = new ReplyNewsDetailsDo();
		dbReplyNewsDetailsDo.setRead(true);
		WhereBuilder whereCon = WhereBuilder.create("userId", "=", getAccountId())
				.and("sub_review_id", "=", replyNewsDetailsDo.getSub_review_id())
				.and("review_id", "=", replyNewsDetailsDo.getReview_id());

		return mBaseDAO.update(dbReplyNewsDetailsDo, whereCon, "isRead"); // 数据库更新数据
	}
	/**
	 * Marks read every row for each distinct news id that has at least one unread item. For
	 * example, items with news ids 5 (unread), 5 (unread) and 7 (read) give the list [5] and one
	 * update.
	 */
	public int updateIsRead(List<ReplyNewsDetailsDo> mlist) {
		if(mlist==null)return 0;
		List<Integer> listInt = new ArrayList<>();
		for (int i=0,size = mlist.size();i<size;i++){
			ReplyNewsDetailsDo replyNewsDetailsDo = mlist.get(i);
			if(!replyNewsDetailsDo.isRead()){
				 int news_id = replyNewsDetailsDo.getNews_id();
				 if(!listInt.contains(news_id)){
					 listInt.add(news_id);
				 }
			}
		}
		// Returns 0 for a null list or when nothing is unread; otherwise it returns 1 whatever the
		// per-update counts were.
		if(listInt.isEmpty())return 0;
		for(int news_id:listInt){
			ReplyNewsDetailsDo dbReplyNewsDetailsDo = new ReplyNewsDetailsDo();
			dbReplyNewsDetailsDo.setRead(true);
			WhereBuilder whereCon = WhereBuilder.create("userId", "=", getAccountId())
					.and("news_id", "=", news_id);
			mBaseDAO.update(dbReplyNewsDetailsDo, whereCon, "isRead"); // 数据库更新数据
		}
		return 1;
	}
	/**
	 * Returns -1 when the message is not a review type or will not parse, 0 if an exception
	 * escapes, and otherwise the row count from the review-pair update.
	 */
	public int updateIsRead(String jsonString){
		try {
			ReplyNewsDetailsDo replyNewsDetailsDo = creatReplyNewsDetailsDo(jsonString);
			if(replyNewsDetailsDo==null)return -1;
			return updateIsRead(replyNewsDetailsDo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Returns this user's rows for one news id, ordered by the stored millisecond updated_date. An
	 * empty list stands in for a null query result.
	 */
	public List<ReplyNewsDetailsDo> selectDatas(int newsId) {
		Selector whereCon = Selector
				.from(ReplyNewsDetailsDo.class)
				.where("userId", "=", getAccountId())
				.and("news_id", "=", newsId)
				.orderBy("updated_date", true);

		List<ReplyNewsDetailsDo> mlist = mBaseDAO.query(ReplyNewsDetailsDo.class, whereCon);
		if(mlist==null){
		  mlist = new ArrayList<>();
		}
		return mlist;
	}


	// 删除该资讯下当前用户的所有消息
	public int deleteData(int newsId) {
		WhereBuilder whereCon = WhereBuilder
				.create("news_id", "=", newsId)
				.and("userId", "=", getAccountId());
		return mBaseDAO.delete(ReplyNewsDetailsDo.class, whereCon);
	}
	/**
	 * Removes only this user's rows that match both the news id and the top-level review id;
	 * deleteSub below does the same with the sub-review id.
	 */
	public int deleteReview(int newsId,int reviewId) {
		WhereBuilder whereCon = WhereBuilder
				.create("news_id", "=", newsId)
				.and("review_id", "=", reviewId)
				.and("userId", "=", getAccountId());
		return mBaseDAO.delete(ReplyNewsDetailsDo.class, whereCon);
	}
	public int deleteSub(int newsId,int subReviewId) {
		WhereBuilder whereCon = WhereBuilder
				.create("news_id", "=", newsId)
				.and("sub_review_id", "=", subReviewId)
				.and("userId", "=", getAccountId());
		return mBaseDAO.delete(ReplyNewsDetailsDo.class, whereCon);
	}




	/**
	 * The user id is read on every call, so after an account switch all queries see only the new
	 * account's rows.
	 */
	private long getAccountId() {
		return FrameworkClient.getInstance().getUserId();
	}
	
}
