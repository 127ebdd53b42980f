/*
 * Declares the messaging operations that other modules call through the protocol framework, naming
 * "MessageFunctionImp" as the shadow target. They cover setup through init, login and account
 * switches, inserting and querying messages, chat navigation, push bookkeeping, display checks for
 * several screens, and unread counts. Several queries answer through a ResultCallback instead of a
 * return value, and the Intent-returning methods let callers start chat or push screens
 * themselves. No behaviour is defined here.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.listener.CallBackListener;

import callback.PushRegCallback;
import home.callback.ReportCallback;

import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

@ProtocolShadow("MessageFunctionImp")
public interface IMessageSeeyouFunction {
	/**
	 * init receives a Bundle together with the push-registration and report callbacks.
	 */
	public void init(Bundle bundle, PushRegCallback pushRegCallback, ReportCallback reportCallback);

	public void login(long uid, boolean isBackground);

	/**
	 * insertMessage is overloaded for a single string or a list, and isSave is passed in both
	 * forms.
	 */
	public void insertMessage(String data, boolean isSave);

	public void insertMessage(List<String> strings, boolean isSave);

	public void fixHospitalMsgInThread();

	/**
	 * Adding and removing socket-login callbacks take the same ObjectCallback type as a pair.
	 */
	public void addSocketLoginCallBack(ObjectCallback obj);
	public void removeSocketLoginCallBack(ObjectCallback obj);

	public ContentValues isXiaoyouziMessageExist(String keyStr);

	/**
	 * Chat entry comes in two styles: the enter methods start the screen, while the get...Intent
	 * methods return an Intent for the caller to start.
	 */
	public void enterChatActivity(Context context, String toId, String toName,int messageType, CallBackListener callBackListener);
	public void enterAccountChatActivity(Activity context, String toId, String toName,int messageType, int topicId);
	public Intent getChatActivityIntent(Context context,String toId, String toName,int messageType);

	public Intent getAccountChatActivityIntent(Context context,String toId, String toName,int messageType);
	public void logout();
	public void switchAccount();

	public void reSetStartCount();
	public void startInWelcome();

	public void sendNewUserPush();
	public boolean isAtMessageActivity();

	public boolean isInChatPage(String chatId);

	public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> list);

	public Intent getPushJumpIntent();
	public String getSN();
	public void reportMessageClicked(Context context, String content);
	public void setNewUserPushEnable(boolean enable);

	public void handleRebuildOldYouzijieMessageMove(List<String> msgList);
	public void saveAppStartTimes();
	public void saveHomeTimes(int times);
	public void saveImageTextDay(int day);
	public void saveSynData();

	/**
	 * homeShow is overloaded; the second form adds isNoStart and start_num.
	 */
	public boolean homeShow(Activity context);
	public boolean homeShow(Activity context, boolean isNoStart, int start_num);
	public boolean imageTextShow(Activity context, int imgTotal, boolean isRelated);
	public boolean reminderShow(Activity context);
	public boolean otherShow(Activity context, int png_num);
	public void showMessageActivity(Context context, Bundle bundle);
	public int sendMessage(String msgContent);

	/**
	 * Unread counts come back through ResultCallback, and queryMessageUnreadByType accepts either
	 * a single type or an array of types.
	 */
	public void getUnreadMsgCount(ResultCallback callback);
	public void queryMessageUnreadByType(int[] types, ResultCallback resultCallback);
	public void queryMessageUnreadByType(int type, ResultCallback resultCallback);
	public void deleteChatSession(String chatSessionId, ResultCallback resultCallback);

	public void finishMessageActivity();
	public void updateMyFollowTopicMessageItem(String fromId, String fromName);
	public void updateMyFollowTopicMessageItemReaded();
	public void updateCommunityZanMessageItemReaded();
	public void updateCommunityZanMessageItem(String fromId, String fromName);
	public void updateDynamicFollowMessageItem(String fromId, String fromName);
	public void updateAllMessageUserId(long uid, long oldVelmefenId);//所有消息的建议的userid都需要作变更

	/**
	 * 根据用户的信息生成一个虚用户的token
	 */
	public String getVirtualUserToken(String avatar,String nickName,long uid);
	public void addReceiverDataCallBack(ResultCallback callback);
	public void unsetAlias(Context context,String alias,String aliasType);
	public void addRegCallback(ResultCallback callback);

	public void entryOppoMsgSetTipAvtivity(String topicId);
	public void addLocalMessage(String userId);
	public void addLocalMessageEncode(String userId);
}
