/*
 * Forwards profile, follow, blacklist, dynamic-feed, sharing, coin and settings requests to
 * MainHttpController, and phone-binding checks to DoorController. Most methods pass their
 * arguments through in the same order and return the controller's HttpResult or boolean unchanged.
 * Methods declared void return nothing, so any result they produce is handled inside the
 * controller. The class keeps no state, so calls can come in any order.
 */
package com.velmefen.seeyou.protocol.stub.mine;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.http.HttpResult;

import app.callback2.LocationListener;

import java.util.List;

import org.json.JSONObject;

@Protocol("MineMainControllerProtocolStub")
public class MineMainControllerProtocolStub {
	public void startLocation(Context mContext, LocationListener listener){}
	public void stopLocation(){}
	/**
	 * Despite the name, this returns nothing; whatever getDynamicSetting fetches stays inside
	 * MainHttpController.
	 */
	public void getDynamicSettings() {
		MainHttpController.getInstance().getDynamicSetting();
	}

	public void setDynamicSettings(int circle,int record) {
		MainHttpController.getInstance().setDynamicSetting(circle,record);
	}

	/**
	 * Maps to requestItemI, passing only the context.
	 */
	public HttpResult getUCoinNewAcitonTip(Context context){
		return MainHttpController.getInstance().requestItemI(context);
	}
	/**
	 * All six arguments go to requestItemSS in the order they arrive.
	 */
	public HttpResult postClientInfo(Context context,long deviceId,String deviceChaNum,boolean enterQualification,boolean setPeriod,boolean isFollowUp){
		return MainHttpController.getInstance().requestItemSS(context, deviceId, deviceChaNum, enterQualification, setPeriod, isFollowUp);
	}

	public HttpResult getLoadBlackList(Context context) {
		return MainHttpController.getInstance().requestSummary(context);
	}

	/**
	 * Maps to requestPageList, with followId first and operateDeviceId second.
	 */
	public HttpResult getCancleAndAddBlacklistFriendID(Context context, int followId, int operateDeviceId ) {
		return MainHttpController.getInstance().requestPageList(context, followId, operateDeviceId);
	}

	/**
	 * Goes to requestItemS, which is a separate request from the method above, with the same
	 * argument order.
	 */
	public HttpResult getCancleAndAddBlacklistFriendIDWithoutToast(Context context, int followId, int operateDeviceId) {
		return MainHttpController.getInstance().requestItemS(context, followId, operateDeviceId);
	}

	/**
	 * Maps to requestNotice, with the same argument order as the two blacklist methods above.
	 */
	public HttpResult getCancleBlacklistFriendID(Context context, int followId, int operateDeviceId) {
		return MainHttpController.getInstance().requestNotice(context, followId, operateDeviceId);
	}

	/**
	 * Takes no context, so requestItemM gets none from this call.
	 */
	public HttpResult isMuteUser() {
		return MainHttpController.getInstance().requestItemM();
	}
	/**
	 * The Activity goes through as the context of postShareMyTalkDetail, together with all nine
	 * item fields in order.
	 */
	public void postShareBookDetail(Activity context, String url, int item_id, int item_user_id, int item_type, String item_title,
									String cr_comment, String st_comment, String item_content, String reId){
		MainHttpController.getInstance().postShareMyTalkDetail(context, url, item_id, item_user_id, item_type, item_title, cr_comment, st_comment, item_content, reId);
	}

	/**
	 * The item fields arrive here as strings and go to postShareMyTalkPost, which is a different
	 * controller method from the postShareMyTalk called by postShareToolTip below.
	 */
	public void postShareMyTalk(String url, String item_id, String item_user_id, String item_type, String item_title, String cr_comment, String item_content,String reId,int from,boolean isDetail){
		MainHttpController.getInstance().postShareMyTalkPost(url, item_id, item_user_id, item_type, item_title, cr_comment, item_content, reId, from, isDetail);
	}

	public void postShareToolTip(Activity topicActvity, String url, String shareContent, String cover, int type, ToolsTipModel toolTip){
		MainHttpController.getInstance().postShareMyTalk(topicActvity, url, shareContent, cover, type, toolTip);
	}
	public HttpResult getMyUCoinCountresult(Context context) {
		return MainHttpController.getInstance().requestItemB(context);
	}

	public HttpResult getLoadNeardyFriendData(Context mContext, String url, String argString1, String argString2) {
		return MainHttpController.getInstance().requestItemX(mContext, url, argString1, argString2);
	}

	public HttpResult dynamicCommunityDynamic(Context context, String type, String tool_id) {
		return MainHttpController.getInstance().requestItemPP(context, type, tool_id);
	}

	public HttpResult dynamicDetail(Context context, int dynamic_id,
			int item_type) {
		return MainHttpController.getInstance().requestItemX2(context, dynamic_id, item_type);
    }

	public HttpResult dynamicMoreComment(Context context,int dynamic_id,int last_comment_id) {
		return MainHttpController.getInstance().requestItemZ2(context, dynamic_id, last_comment_id);
	}

	public HttpResult dynamicComment(Context context,String url,int dynamic_id,int item_user_id,int item_type,String uid,String name,boolean is_anonymous,int last_comment_id,String content){
		return MainHttpController.getInstance().requestItemT2(context, url, dynamic_id, item_user_id, item_type, uid, name, is_anonymous, last_comment_id, content);
	}

	/**
	 * uid and dynamic_id go to requestListPage in that order.
	 */
	public HttpResult dynamicDeleteComment(Context context,int uid,int dynamic_id){
		return MainHttpController.getInstance().requestListPage(context,uid,dynamic_id);
	}

	/**
	 * Passes the application context rather than the caller's context, and getDeleteFriendFollow
	 * does the same. In the other methods the controller gets the caller's context unchanged.
	 */
	public HttpResult getAddFriendFollow(Context context,int followed_user_id,int operate_device_id){
		return MainHttpController.getInstance().requestFgItems(context.getApplicationContext(), followed_user_id, operate_device_id);
	}

	public HttpResult getDeleteFriendFollow(Context context,int id){
		return MainHttpController.getInstance().requestInfo(context.getApplicationContext(), id);
	}

	public HttpResult getFriendFollowStastus(Context context,int user_id){
		return MainHttpController.getInstance(). requestByType(context, user_id);
	}

	public HttpResult getFriendsNotice(Context context,int uid){
		return MainHttpController.getInstance().requestRecord(context, uid);
	}

	public HttpResult getLoadSkinConverCoinId(
			Context mContext, int argId, int argAddCoin,
			int argCoinTtpeNum) {
		return MainHttpController.getInstance().requestItemY(mContext, argId, argAddCoin, argCoinTtpeNum);
	}
	/**
	 * All five identifiers, including the long commentId, go to requestItemP in order.
	 */
	public HttpResult complainDeleteDetail(Context context,int umengId,long commentId,int dynamicId,int dynamicType,int fromType){
		return MainHttpController.getInstance().requestItemP(context, umengId, commentId, dynamicId, dynamicType, fromType);
	}
	public void submitMineAdStatisticsInfo(Context context,int code, int width, int pisition) {
		MainHttpController.getInstance().submitAdStatistics(context, code, width, pisition);
	}

	public HttpResult getPersonalInfo(Context context,int uid){
		return MainHttpController.getInstance().requestItemD(context,uid);
	}
	/**
	 * custom_id, password and page_num go to requestItemE unchanged.
	 */
	public HttpResult getPersonalDynamic(Context context,String custom_id,String password,int page_num){
		return MainHttpController.getInstance().requestItemE(context,custom_id,password,page_num);
	}
	public HttpResult deleteDynamic(Context context,int user_id,int dynamic_id){
		return MainHttpController.getInstance().requestItemQ(context,user_id,dynamic_id);
	}
	public HttpResult dynamicAddCollection(Context context,int dynamic_id){
		return MainHttpController.getInstance().requestItemR(context,dynamic_id);
	}
	public HttpResult dynamicCancelPraise(Context context,int dynamic_id,int dynamic_user_id){
		return MainHttpController.getInstance().requestDataPage(context,dynamic_id,dynamic_user_id);
	}
	public HttpResult dynamicDeleteCollection(Context context,int dynamic_id){
		return MainHttpController.getInstance().requestByIndex(context,dynamic_id);
	}
	public HttpResult dynamicPraise(Context context,int dynamic_id,int dynamic_user_id){
		return MainHttpController.getInstance().requestItemY2(context,dynamic_id,dynamic_user_id);
	}
	public HttpResult getMineModel(Context context,int wealthType){
		return MainHttpController.getInstance().requestItemW(context,wealthType);
	}
	public HttpResult getToolRecommend(Context context){
		return MainHttpController.getInstance().requestItemH(context);
	}
	public HttpResult getLoadInterestFriend(Context context, int interestId){
		return MainHttpController.getInstance().requestItemV2(context, interestId);
	}
	public HttpResult getLoadFollowerData(Context context, int uid, int last_user_id,int num){
		return MainHttpController.getInstance().requestItemV(context, uid, last_user_id, num);
	}
	public HttpResult getLoadFollowRecommendFriend(Context mContext, int num){
		return MainHttpController.getInstance().requestItemU(mContext, num);
	}
	public HttpResult getLoadFamousPersonFriend(Context mContext, int num){
		return MainHttpController.getInstance().requestItemT(mContext, num);
	}
	/**
	 * This and the two checks below return DoorController's answer for other platforms, email, or
	 * all bindings respectively.
	 */
	public boolean isNeedPhoneBindPlatform(Context mContext){
		return DoorController.getInstance().isPhoneBindOthersPlatform(mContext);
	}
	public boolean isNeedPhoneBindEmail(Context mContext){
		return DoorController.getInstance().isPhoneBindOthersEmail(mContext);
	}
	public boolean isNeedPhoneBindAll(Context mContext){
		return DoorController.getInstance().isPhoneBindOthersAll(mContext);
	}
	public HttpResult setPersonalSignature(Context context, String introduction){
		return MainHttpController.getInstance().requestByName(context, introduction);
	}
	/**
	 * Despite the name, this triggers syncYouthMode and returns nothing.
	 */
	public void getUserSet(Context context){
		MainHttpController.getInstance().syncYouthMode(context);
	}
	/**
	 * The JSON object comes before the context in both this method and the controller call.
	 */
	public HttpResult putUserSet(JSONObject json, Context context){
		return MainHttpController.getInstance().requestWithJson(json, context);
	}
	/**
	 * The image list goes to requestWithList unchanged, together with the anonymity flag as a
	 * string.
	 */
	public HttpResult publishShuoshuo(Context context,String last_uid,String content,List<String>imgs,String isAnony){
		return MainHttpController.getInstance().requestWithList(context, last_uid, content, imgs, isAnony);
	}

	public HttpResult uploadBanner(Context context,String uri){
		return MainHttpController.getInstance().requestByText(context, uri);
	}
	public void queryTopicReplyMiddlePageList(Context context,String url,String obj) {
		MainHttpController.getInstance().queryMyReplies(context,url,obj);
	}
	public void queryNewsReplyMiddlePageList(Context context,String url,String obj) {
		MainHttpController.getInstance().queryNewsReplies(context,url,obj);
	}
	public void getDailyRecommend(Context context,int id) {
		MainHttpController.getInstance().fetchDailyRecommend(context,id);
	}
	/**
	 * third_uid and userId go to requestRangePage in that order.
	 */
	public HttpResult postCancleMsgItemCount(Context context,int third_uid,int userId) {
		return MainHttpController.getInstance().requestRangePage(context,third_uid,userId);
	}
	public HttpResult postShareSuccess(Context context,int from_type,int to_type,int share_type) {
		return MainHttpController.getInstance().requestItemZZ(context,from_type,to_type,share_type);
	}
}
