/*
 * Declares the message-module operations the app can call without importing that module, and the
 * ProtocolShadow annotation names "MessageFunctionImp" as the implementation the framework binds
 * to. Queries such as unread counts return their results through ResultCallback or ObjectCallback
 * instead of return values. Other methods cover chat entry, push and login state, new-user push,
 * dialog display counters and updates to follow, like and assistant message items.
 */
package com.velmefen.seeyou.messagein;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.listener.CallBackListener;

import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

@ProtocolShadow("MessageFunctionImp")
public interface IMessageinFunction {
	/**
	 * Void with a callback, so the count arrives asynchronously through ResultCallback.
	 */
	public void getUnreadMsgCount(ResultCallback callback);

	public void handleRebuildOldYouzijieMessageMove(List<String> list);

	public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> list);

	/**
	 * The final on myTag binds only this declaration; implementations may declare the parameter
	 * without it.
	 */
	public void unsetAlias(Context mContext, final String myTag, String pushProxy);

	public int sendMessage(String data);

	public void finishMessageActivity();

	public void showMessageActivity(Context context, Bundle data);

	public void reportMessageClicked(Context context, final String data);

	/**
	 * Overloaded with the array form below: one message type or several, each answering through
	 * the callback.
	 */
	public void queryMessageUnreadByType(int type, ResultCallback callback);

	public void queryMessageUnreadByType(int[] types, ResultCallback callback);

	public void sendNewUserPush();

	public void setNewUserPushEnable(boolean b);

	public boolean isAtMessageActivity();

	public boolean isInChatPage(String userId);

	/**
	 * Same user, nickname and type arguments as getChatActivityIntent, which returns an Intent
	 * instead of returning nothing.
	 */
	public void enterChatActivity(Context context, String userId, String nickName, int type, CallBackListener callback);

	public void enterAccountChatActivity(Activity activity, String userId, String nickname, int momentId, int source);

	public Intent getChatActivityIntent(Context context, String userId, String nickName, int type);

	public Intent getAccountChatActivityIntent(Context context, String userId, String nickName, int from);

	public void logout();

	public void reSetStartCount();

	public void saveAppStartTimes();

	public boolean showNewDialog(Context activity, int type, boolean isActiveFind);

	public void notifyMsgChange();

	public boolean imageTextShow(Activity activity, int push_type, boolean set_a_b);

	public boolean reminderShow(Activity activity);

	public boolean homeShow(Activity activity);

	public boolean otherShow(Activity activity, int homeCounts);

	public void saveHomeTimes(int push_type);

	public void saveImageTextDay(int onlyRemindDay);

	public void saveSynData();

	/**
	 * Takes both ids as long, so callers pass the old and new account ids together.
	 */
	public void updateAllMessageUserId(long oldUserId, long newUserId);

	public void init(Bundle savedInstanceState);

	public void seeyouXiaoyouzi(Context context, String url, int index, int from);

	public void login(long uid, boolean register);

	public void switchAccount();

	public void startInWelcome();

	public void insertMessage(List<String> data, boolean b);

	public void addRegCallback(ResultCallback callback);

	public String getSN();

	public void entryOppoMsgSetTipAvtivity(String url);

	public void addReceiverDataCallBack(ResultCallback callback);

	//添加socket登录成功的监听
	public void addSocketLoginCallBack(ObjectCallback callback);

	//移除socket登录成功的监听
	public void removeSocketLoginCallBack(ObjectCallback callback);

	/**
	 * 更新消息
	 */
	public void updateMyFollowTopicMessageItem(String title, String messgeType);

	public void updateMyFollowTopicMessageItemReaded();

	/**
	 * 更新社区点赞消息
	 */
	public void updateCommunityZanMessageItem(String title, String messgeType);

	public void updateCommunityZanMessageItemReaded();

	/**
	 * 更新动态关注消息
	 */
	public void updateDynamicFollowMessageItem(String title, String messgeType);

	/**
	 * 添加小柚子消息
	 */
	void addXiaoYouZiMsg(String userId, String title, String content, int schemeId, String moduleType, String messageId, String time);

	String getVirtualUserToken(String appId, String virtualUserId, long timestamp);

	Intent getPushJumpIntent();

	void deleteChatSession(String currentAccountId, ResultCallback callback);
}
