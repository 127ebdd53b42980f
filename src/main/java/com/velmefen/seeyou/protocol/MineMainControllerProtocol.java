/*
 * Declares the operations offered across modules for the personal and social area. These cover
 * moment (dynamic) posting, praise, comments and collections, following and blacklist changes,
 * friend discovery lists, skin and coin queries, location updates, user settings, phone-binding
 * checks, ad statistics and share reporting. Most methods return an HttpResult, so the caller
 * receives the request outcome directly. The void ones hand nothing back through their return
 * value. The @ProtocolShadow value names the counterpart this interface is paired with.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

import app.callback2.LocationListener;

import org.json.JSONObject;

@ProtocolShadow(value="MineMainControllerProtocolStub")
public interface MineMainControllerProtocol {

	/**
	 * Takes no Context, unlike most requests here.
	 */
	public HttpResult isMuteUser();
	
	/**
	 * Receives an HttpResult instead of returning one: the caller passes an existing result
	 * together with the friend id, and nothing comes back.
	 */
	public void cancelPersonalAttention( int type,HttpResult result,long friendId);

	/**
	 * Besides the item id and reason, the caller must also supply a position and a source, both
	 * plain ints.
	 */
	public HttpResult complainDeleteDetail(Context context, int type, long id, int reason, int position, int source);
	
	/**
	 * momentId is an int here while postClientInfo takes a long momentId, so convert with care
	 * when passing ids between them.
	 */
	public HttpResult dynamicComment(Context context, String avatar,
			int flag_img, long sendToUserId, int momentId, String nickName,
			String atUserName, boolean openTag, int dataFrom,
			String baoBaoAnon);
	
	public HttpResult getFriendsNotice(Context context,int page);

	public HttpResult deleteDynamic( Context context,int contentType, int topicId );

	public HttpResult dynamicCommunityDynamic(Context context,String tag_id,String time);
	
	public HttpResult dynamicMoreComment( Context context,int momentId, int pId);

	public HttpResult dynamicDeleteCollection(Context context,int momentId);
	
	public HttpResult dynamicDetail( Context context,int topicId,int dataFrom);
	
	public HttpResult dynamicDeleteComment( Context context,int momentId,int commentId);
	
	public HttpResult dynamicPraise( Context context,int contentType, int topicId );

	public HttpResult dynamicCancelPraise( Context context,int contentType, int topicId );

	public HttpResult dynamicAddCollection(Context context,int momentId);
	
	public HttpResult getPersonalInfo( Context context,long userId );
	
	/**
	 * page is a String here, whereas getFriendsNotice takes an int page.
	 */
	public HttpResult getPersonalDynamic(Context context,String queryType, String page,	long peopleId);
	
	/**
	 * This overload has no maxSize; the five-argument form below adds it.
	 */
	public HttpResult getLoadFollowerData(Context context, long userId,
			int queryType, int maxTime);

	public HttpResult getLoadFollowerData(Context context, long userId,
			int queryType, int maxTime, int maxSize);
	
	public HttpResult getMineModel(Context context, int type);
	
	
	public HttpResult getAddFriendFollow(Context context,long follow,int type);
	
	public HttpResult getDeleteFriendFollow(Context context,long follow);
	
	/**
	 * Has the same parameters as the next method; the two are separate entry points, so the caller
	 * chooses by name.
	 */
	public HttpResult getCancleAndAddBlacklistFriendID(Context context,
                                                       long follow, int type);

	public HttpResult getCancleAndAddBlacklistFriendIDWithoutToast(Context context,
                                                                   long follow, int type);
	
	public HttpResult getLoadBlackList(Context context);
	
	/**
	 * Same shape as the blacklist toggles above: a follow id and an int type.
	 */
	public HttpResult getCancleBlacklistFriendID(Context context,long follow,int type);
	
	public HttpResult getFriendFollowStastus(Context context,long follow);
	
	
	public HttpResult getLoadSkinConverCoinId(Context context,int theme_id,int position,int mode);
	
	/**
	 * 每日推荐
	 */
	public void getDailyRecommend(Context context,int position);
	
	public HttpResult getLoadFamousPersonFriend(Context context,int mode);
	
	/**
	 * Coordinates and city arrive as Strings, so any numeric formatting is done by the caller
	 * before the call.
	 */
	public HttpResult getLoadNeardyFriendData(Context context, String lat, String lng, String city);
	public HttpResult getMyUCoinCountresult(Context context);
	
	public HttpResult getLoadFollowRecommendFriend(Context context,int mode);
	
	public HttpResult getLoadInterestFriend(Context context,int mode);

	
	public HttpResult getUCoinNewAcitonTip(Context context);
	
	public HttpResult postCancleMsgItemCount(Context context,int cancleType,int notifyType);

	public HttpResult postShareSuccess(Context context,int shartToType,int shareType,int momentId);

	// 客户端上传分享信息
	public HttpResult postClientInfo(Context context, long momentId, String extraText, boolean commentNum,
	                                 boolean feelings, boolean bingque);

	public HttpResult uploadBanner(Context context, String path);

	/**
	 * 获取工具页的tips
	 * @param context
	 * @return
	 */
	public HttpResult getToolRecommend(Context context);
	
	/**
	 * 修改个人签名
	 * @param context
	 * @param signature
	 * @return
	 */
	public HttpResult setPersonalSignature(Context context, String signature);
	
	/**
	 * LBS定位
	 * @param context
	 * @param listener
	 */
	public void startLocation(Context context, LocationListener listener);
	
	/**
	 * 停止LBS定位更新
	 */
	public void stopLocation();
	/**
	 * 上传发布的说说
	 * @param context
	 * @param contents 说说的文字内容
	 * @param topic 说说的标签
	 * @param images 图片地址集合
	 * @param location 地址
	 * @return
	 */
	public HttpResult publishShuoshuo(Context context, String contents, String topic, List<String> images, String location);

	public HttpResult getUserSet (Context context);

	/**
	 * Unlike the other methods, the Context comes after the payload, so the argument order differs
	 * here.
	 */
	public HttpResult putUserSet(JSONObject jsonObject, Context context);

	/**
	 * This check and the next two return a plain boolean at once rather than an HttpResult.
	 */
	boolean isNeedPhoneBindAll(Context context);

	boolean isNeedPhoneBindEmail(Context context);

	boolean isNeedPhoneBindPlatform(Context context);

	/**
	 * 统计我的广告点击数
	 * @param context
	 * @param mask
	 * @param logId
	 * @param position
	 */
	void submitMineAdStatisticsInfo(Context context, int mask, int logId, int position);

	/**
	 * 查询信息流中间页评论列表
	 *
	 * @param context
	 * @param id
	 * @param commentId
	 */
	void queryNewsReplyMiddlePageList(Context context, String id, String commentId);

	/**
	 * 查询主题中间页评论列表
	 *
	 * @param context
	 * @param id
	 * @param commentId
	 */
	void queryTopicReplyMiddlePageList(Context context, String id, String commentId);

	/**
	 * 获取动态可见设置
	 */
	void getDynamicSettings();

	/**
	 * 设置动态可见设置
	 */
	void setDynamicSettings(int type, int id);

	/**
	 * Needs an Activity rather than a plain Context, and takes most book fields as Strings.
	 */
	void postShareBookDetail(Activity activity, String title, int share_type, int image_type,
	                         int source, String book_url, String status, String book_id,
	                         String book_title, String book_type_2);

	/**
	 * Every argument except share_type and from_community is a String, including flags such as
	 * is_self and is_friend, so the caller formats them as text.
	 */
	void postShareMyTalk(String url, String topic_id, String talk_id,
	                     String talk_title, String user_id, String user_title,
	                     String is_self, String is_friend, int share_type,
	                     boolean from_community);

	/**
	 * Takes a ToolsTipModel alongside the plain strings and the int share_type.
	 */
	void postShareToolTip(Activity activity, String title, String question_url,
	                      String video_url, int share_type, ToolsTipModel sweetContent);
}
