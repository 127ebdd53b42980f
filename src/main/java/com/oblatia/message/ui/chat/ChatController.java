/*
 * Singleton that runs private chat: it builds outgoing messages, saves them, sends them over the
 * socket and tracks their send status. Text sends go createChatModel → dispatchSend →
 * sendWithCallback, where MessageController.saveChatNotice reports to SendResultCallback, then
 * SendTask saves via ChatManager and calls sendChatModel or sendFakeMessage. Each sent model is
 * put in sendQueue, one entry per sn; resendQueue resends every entry and removeFromQueue drops
 * one. Image sends store the model in chatModelMap under its local path so updateUploadProgress
 * can find it. Database work runs on TaskGroupHelper or local tasks, and results return through
 * SkinCallback or EventBus ChatMsgEvent posts.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.AppContextHolder;
import app.FrameworkClient;
import callback.ResultCallback;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.SocketController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.MessageStringUtils;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import events.AddBlackEvent;
import event.ChatMsgEvent;
import events.ClearChatEvent;
import app.follow.model.UserFollowInfo;
import gif.GifChecker;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChatController extends SeeyouController {

	private static final String TAG = "ChatController";
	/**
	 * Created once by getInstance; the constructor is private.
	 */
	private static ChatController instance;
	private ChatManager chatManager;
	/**
	 * Models with an upload in progress, keyed by local file path; created on the first
	 * putChatModel, so it stays null until then.
	 */
	private HashMap<String, ChatModel> chatModelMap;
	/**
	 * Starts empty, and isCurrentSession rejects empty ids, so no session counts as current until
	 * setCurrentSessionId is given a real id.
	 */
	private String currentSessionId = "";
	private boolean active;
	Context appContext = AnnaSupport.getInstance().getContext();
	/**
	 * Models already handed to the socket, at most one per sn; entries stay until removeFromQueue
	 * drops them.
	 */
	private List<ChatModel> sendQueue = new ArrayList<>();
	public static final int MAX_COUNT = 8;

	/**
	 * 发送消息
	 */
	final int sendChatModel(ChatModel model) {
		// The model is queued whatever the result, so resendQueue can send it again later.
		int result = SocketController.getInstance().sendChatModelTo(model.msg_to, model);
		enqueueSend(model);
		// A result of -9993 also closes the socket connection; the result is still returned so
		// SendTask can pass it to its callback.
		if (result == -9993) {
			SocketManagerHelper.getInstance().close();
		}
		return result;
	}

	final int sendFakeMessage(ChatModel model) {
		// Used by SendTask when isfake is above 1; it queues the model and handles -9993 the same
		// way as sendChatModel.
		int result = SocketController.getInstance().sendChatData(model);
		enqueueSend(model);
		if (result == -9993) {
			SocketManagerHelper.getInstance().close();
		}
		return result;
	}

	public static ChatController getInstance() {
		// Double-checked: only the first caller that finds no instance inside the lock creates
		// one.
		if (instance == null) {
			synchronized (ChatController.class) {
				if (instance == null) {
					instance = new ChatController();
				}
			}
		}
		return instance;
	}

	private ChatController() {
		chatManager = new ChatManager(AnnaSupport.getInstance().getContext());
	}

	/**
	 * 重发队列中的数据
	 */
	public void resendQueue() {
		try {
			// Entries are resent in queue order and stay queued. Models with isfake above 0 go
			// through sendChatData, the rest through sendChatModelTo. An exception ends the loop,
			// so later entries are skipped on that pass.
			for (ChatModel chatModel : sendQueue) {
				int result = 0;
				if (chatModel.isfake > 0) {
					Logger2.info(TAG, "从发送队列中重新发送数据，sn为：" + chatModel.sn);
					result = SocketController.getInstance().sendChatData(chatModel);
				} else {
					Logger2.info(TAG, "从发送队列中重新发送数据，sn为：" + chatModel.sn);
					result = SocketController.getInstance().sendChatModelTo(chatModel.msg_to, chatModel);
				}
				if (result == -9993) {
					SocketManagerHelper.getInstance().close();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dispatchSend(final String session_id, final ChatModel model) {
		// Types 1 and 8 are saved and sent. Type 2 is not sent here and only shows a toast. Any
		// other type is ignored.
		switch (model.media_type) {
		case 1:
		case 8:
			sendWithCallback(model, new ResultCallback() {
				@Override
				public void onResult(Object object) {
					// object is the Integer that SendTask.onFinish passes on; a negative value
					// marks the message failed (status 2) in the chat table and in the message
					// list.
					if ((Integer)object < 0) {
						updateSendStatusAndNotify(session_id, model, 2, null);
					}
				}
			});
			break;
		case 2:
			ToastUtils2.showToastSafe(appContext, "图片发送请使用旧的方法");
			break;
		default:
			break;
		}
	}

	/**
	 * 修改消息记录中发送状态
	 */
	private void updateMessageStatus(String session_id, int send_status) {
		// An empty session_id does nothing. Otherwise every message-list record of the current
		// user is read, and those whose session id matches get their encrypted status field
		// rewritten and saved.
		if (StringUtils.isNotEmpty(session_id)) {
			// 修改消息记录
			List<MessageDO> messageDOList = MessageController.getInstance().getDbManager().getMessageList(MessageController.getInstance().getUserId());
			if (messageDOList != null && !messageDOList.isEmpty()) {
				for (MessageDO messageDO : messageDOList) {
					MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
					if (messageAdapterModel.getSessionId() != null && messageAdapterModel.getSessionId().equals(session_id)) {
						messageDO.setOriginalData(MessageStringUtils.putEncryptedField(messageDO.getOriginalData(), "status", send_status));
						MessageController.getInstance().getDbManager().updateMessage(messageDO);
					}
				}
			}

		}
	}

	private void markSendingAsFailed(final Context context) {
		TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				// Runs as a background IO task and goes through every friend table, changing the
				// current user's sends from status 0 (sending) to 2 (failed).
				for (String tabelName : getChatManager().getAllFriendTables(context)) {
					// 将发送中的改为发送失败
					getChatManager().getChatDataBase().updateSendStatus(tabelName, MessageController.getInstance().getUserId(), 0, 2);
				}
				return null;
			}

			@Override
			public void onFinish(Object object) {
			}
		});
	}

	private void enqueueSend(ChatModel model) {
		// Linear scan by sn, so sending a model that is already queued, for example from a retry,
		// does not add it twice.
		boolean isExist = false;
		for (ChatModel chatModel : sendQueue) {
			if (StringUtils.isEqual(chatModel.sn, model.sn)) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			Logger2.info(TAG, "加入发送队列,sn：" + model.sn);
			sendQueue.add(model);
		} else {
			Logger2.info(TAG, "已存在发送队列,sn：" + model.sn);
		}
	}

	/**
	 * 加载聊天记录，在子线程中执行sql
	 */
	public void loadChatHistory(final Activity activity, final String sessionId, final String mTargetId, final long min, final SkinCallback callback) {
		// A logged-out user gets an early return, and the callback is never called.
		if (!MessageController.getInstance().isUserLoggedIn()) {
			return;
		}
		TaskGroupHelper.addTaskForIOMsg(activity, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				List<ChatModel> list = getChatManager().getChatDataBase().getAllMsgList(sessionId, mTargetId, min);
				if (null != list && list.size() > 0) {
					// The cache key combines the target id with the formatted user id. It is added
					// only when at least one message was found and the key is not cached yet.
					String sessionIdCache = SdkUtils.combineKeyPair(mTargetId,StringUtils.formatId(MessageController.getInstance().getUserId()));
					if(!getChatManager().hasCachedFriend(sessionIdCache)){
						Logger2.info(TAG, "handleUpdateSendStatus");
						getChatManager().addCachedFriend(sessionIdCache);
					}

					// This loop only logs GIF text messages; the list is returned unchanged.
					for (ChatModel chatModel : list) {
						final String content = chatModel.content;
						if (chatModel.media_type == 1 && GifChecker.getInstance().isGif(content)) {
							Logger2.info(TAG, "检测到gif:" + content);
						}
					}
				}
				// May be null, and the callback then receives null.
				return list;
			}

			@Override
			public void onFinish(Object object) {
				if (callback != null) {
					callback.onNitifation(object);
				}
			}
		});
	}

	/**
	 * 加载聊天消息，在子线程中执行sql
	 */
	public void loadReceivedMessages(final String sessionId, final String mTargetId, final int count, final SkinCallback callback) {
		if (!MessageController.getInstance().isUserLoggedIn()) {
			return;
		}
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				// A null query result becomes an empty list, so the callback always receives a
				// list.
				List<ChatModel> list = getChatManager().getChatDataBase().getReceiveMsgList(sessionId, mTargetId, count);
				if (null != list) {
					return list;
				} else {
					return new ArrayList<ChatModel>();
				}
			}

			@Override
			public void onFinish(Object object) {
				if (callback != null) {
					callback.onNitifation(object);
				}
			}
		});
	}

	public ChatModel getChatModel(String userId) {
		// Returns a new empty model when nothing has been stored yet; otherwise returns the mapped
		// value, which is null for an unknown key.
		if (chatModelMap == null) {
			return new ChatModel();
		} else {
			return chatModelMap.get(userId);
		}
	}

	public void fetchSessionInfo(final int user_id, final SkinCallback callback) {
		TaskGroupHelper.addTaskForIOMsg(appContext, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				UserFollowInfo model = new UserFollowInfo();
				try {
					// A failed request, an empty body or a JSON error all leave the empty
					// UserFollowInfo, so the callback always receives a model.
					HttpResult result = getChatManager().requestUserHomepage(appContext, user_id);
					if (result != null && result.isSuccess() && !StringUtils.isEmpty(result.getResult().toString())) {
						JSONObject jsonObject = new JSONObject(result.getResult().toString());
						model = new UserFollowInfo(jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return model;
			}

			@Override
			public void onFinish(Object object) {
				if (callback != null) {
					callback.onNitifation(object);
				}
			}
		});
	}

	public void deleteFriendChat(final String mTargetId) {
		try {
			// After a successful delete this also removes the session and posts AddBlackEvent.
			// clearFriendChat keeps the session and only blanks its content.
			deleteFriendMsg2(mTargetId, new SkinCallback() {
				@Override
				public void onNitifation(Object object) {
					// object is the Boolean from deleteFriendMsg2, which changes a null result to
					// false before the cast.
					if ((boolean) object) {
						MessageController.getInstance().deleteSessionById(mTargetId, null);
						EventBus.getDefault().post(new AddBlackEvent(mTargetId));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 举报用户
	 */
	public void reportUser(final Activity activity, final String targetId, final String content, final int type) {
		TaskGroupHelper.addTaskForIOMsg(activity, "正在举报", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				// Only isSuccess of the report response reaches onFinish, which picks the success
				// or failure toast from it.
				return getChatManager().reportChat(activity, targetId, content, type).isSuccess();
			}

			@Override
			public void onFinish(Object object) {
				if ((Boolean) object) {
					ToastUtils2.showToastSafe(activity, DynamicLangController.getString(R.string.community_report));
				} else {
					ToastUtils2.showToastSafe(activity, "举报失败");
				}
			}
		});
	}

	public ChatModel removeFromQueue(ChatModel model) {
		try {
			// Removing through the iterator lets the list change during the loop without a
			// ConcurrentModificationException. The queued instance is returned, not the argument,
			// and null comes back when no sn matches.
			Iterator<ChatModel> iterator = sendQueue.iterator();
			while (iterator.hasNext()) {
				ChatModel chatModel = iterator.next();
				if (StringUtils.isEqual(chatModel.sn, model.sn)) {
					iterator.remove();
					Logger2.info(TAG, "从发送队列中移除，sn为：" + model.sn);
					return chatModel;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更新上传进度
	 *
	 * @param chatModelList 消息列表
	 * @param filePath      上传的文件路径
	 * @param progress      上传进度
	 * @param callback      回调filePath
	 */
	public void updateUploadProgress(final List<ChatModel> chatModelList, final String filePath, final int progress, final SkinCallback callback) {
		try{
			// The search runs from the end, so only the latest message with that local path is
			// updated, in memory and in the database. For example, with matches at indexes 1 and 4
			// of a five-item list, only index 4 changes. The callback still receives filePath when
			// no message matched.
			if (!StringUtils.isEmpty(filePath) && null != chatModelList && chatModelList.size() != 0) {

				//对应列表里倒数的消息
				for (int i = chatModelList.size() - 1; i >= 0; i--) {
					ChatModel chatModel = chatModelList.get(i);
					if (filePath.equals(chatModel.image_local_url)) {
						Logger2.info(TAG, "file upload progress2:" + progress + ";filePath:" + filePath);
						chatModel.imageSendProgress = progress;
						getChatManager().getChatDataBase().updateImageUploadProgress(chatModel.session_id, chatModel.sn, chatModel.imageSendProgress);
						break;
					}
				}
				if (callback != null) {
					Logger2.info(TAG, "file upload progress3:" + progress + ";filePath:" + filePath);
					callback.onNitifation(filePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean containsChatModel(String type) {
		return chatModelMap != null && chatModelMap.containsKey(type);
	}

	/**
	 * 加载聊天记录，在子线程中执行sql
	 */
	void loadChatMsgsAsync(final String sessionId, final String mTargetId) {
		// The timestamp suffix gives each submission its own task name. The login check runs
		// inside the task, so nothing is posted when logged out. The event's false flag separates
		// this result from loadReceiveListAsync, which posts true.
		submitLocalTask("loadChatMsgs" + System.currentTimeMillis(), new Runnable() {
			@Override
			public void run() {
				if (!MessageController.getInstance().isUserLoggedIn()) {
					return;
				}
				// A null result becomes an empty list, so listeners always receive a list.
				List<ChatModel> list = getChatManager().getChatDataBase().selectAllMsg(sessionId, false);
				if (null == list) {
					list = new ArrayList<>();
				}
				if (list.size() > 0) {
					String sessionIdCache = SdkUtils.combineKeyPair(mTargetId,StringUtils.formatId(MessageController.getInstance().getUserId()));
					if (!getChatManager().hasCachedFriend(sessionIdCache)) {
						getChatManager().addCachedFriend(sessionIdCache);
					}

				}
				EventBus.getDefault().post(new ChatMsgEvent(list, false));
			}
		});
	}

	public void putChatModel(String url, ChatModel chatModel) {
		// Storing again under the same path replaces the earlier model.
		if (chatModelMap == null) {
			chatModelMap = new HashMap<>();
		}
		chatModelMap.put(url, chatModel);

	}

	public void removeChatModel(String url) {
		if (chatModelMap != null) {
			chatModelMap.remove(url);
		}
	}

	/**
	 * 加载聊天消息，在子线程中执行sql
	 */
	void loadReceiveListAsync(final String sessionId, final String mTargetId, final int count) {
		submitLocalTask("getReceiveList" + System.currentTimeMillis(), new Runnable() {
			@Override
			public void run() {
				// Unlike loadChatMsgsAsync, there is no login check, and a null list is posted as
				// it is.
				List<ChatModel> list = getChatManager().getChatDataBase().getReceiveMsgList(sessionId, mTargetId, count);
				EventBus.getDefault().post(new ChatMsgEvent(list, true));
			}
		});
	}

	/**
	 * 保存并发送聊天信息
	 */
	public void sendWithCallback(ChatModel model, ResultCallback callback) {
		// Sends with is_move_first set to false.
		sendWithCallbackAndFlag(model, false, callback);
	}

	public void sendWithCallbackAndFlag(ChatModel model, boolean is_move_first, ResultCallback callback) {
		try {
			// Nothing is sent until saveChatNotice reports true to SendResultCallback. If it
			// throws, the exception is printed and the callback is never called.
			MessageController.getInstance().saveChatNotice(model, true, new SendResultCallback(this, model, is_move_first, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendChatModelWithUpload(String session_id, ChatModel model, SkinCallback callback, UploadCallback uploadCallback) {
		if (model == null) {
			return;
		}
		// Types 1 and 8 use ForwardResultCallback, which marks a failed send and then gives the
		// model to callback. Type 2 saves the notice and starts a compressed upload of at most 10
		// MB whose results go to uploadCallback; nothing is sent over the socket here. Other
		// types, and a null model, do nothing.
		switch (model.media_type) {
		case 1:
		case 8:
			sendWithCallback(model, new ForwardResultCallback(this, session_id, model, callback));
			break;
		case 2:
			UnUploadPicModel upload = new UnUploadPicModel();
			upload.strFilePathName = model.image_local_url;
			// Without a stored file name, the last segment of the local path is used, so
			// "/a/b/c.jpg" gives "c.jpg".
			upload.strFileName = StringUtils.isEmpty(model.image_file_name) ? new File(model.image_local_url).getName() : model.image_file_name;
			Logger2.info(TAG, "chat url:" + model.image_local_url + ";name:" + model.image_file_name);
			putChatModel(model.image_local_url, model);
			MessageController.getInstance().saveChatNotice(model, true, null);
			OssImageUploader.getInstance().uploadFile(upload.getStrFilePathName(), UploadOptions.newBuilder().setCompress(true).setCacheable(false).setMaxSizeMb(10).build(), uploadCallback);
			break;
		}
	}

	/**
     * @param userName    消息内容
     * @param sessionId   发送给的对方id
     * @param from_name   对方昵称
     * @param isfake      是否是假的数据
     * @param chat_type   聊天类型
     * @param user_type   用户类型
     * @return ChatModel
     */

	public ChatModel createChatModel(String userName, String sessionId,String from_name, int isfake, int chat_type, int user_type) {
		// The model is sent from the current user to sessionId, with status 0 (sending) and media
		// type 1, and is returned before the send finishes.
		String fromId = MessageController.getInstance().getUserId() + "";
        ChatModel chatModel = new ChatModel();
        chatModel.content = userName;
        chatModel.msg_from = fromId;
        chatModel.msg_to = sessionId;
        chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
        chatModel.to_name = from_name;  //nickname
        chatModel.from_name = MessageController.getInstance().getNickName();
        chatModel.msg_time = System.currentTimeMillis() + "";
        chatModel.media_type = 1;
        chatModel.isSend = 0;//发送中
        chatModel.isfake = isfake;
        // The sn is the key that enqueueSend and removeFromQueue match on.
        chatModel.sn = MessageController.getInstance().getSocketState();
        chatModel.user_type = user_type;
        chatModel.chat_type = chat_type;
        Logger2.info(TAG, "chat sn send:" + chatModel.toString() + " chatModel.sn :" + chatModel.sn);
        if (GifChecker.getInstance().isGif(userName)) {
            Logger2.info(TAG, "i am gif");
            chatModel.isGif = true;
        }
        // The session id passed here combines the target first and the sender second, the reverse
        // of chatModel.session_id; it is used only when marking a failed send.
        dispatchSend(SdkUtils.combineKeyPair(sessionId, fromId), chatModel);
        return chatModel;
    }

    /**
     * 发送推送消息
     */
    public void sendPushCommand(int business_type, String business_user_id, String activity_id){
        try {
            // Builds command 13 with the socket host as its sn. It is sent Base64-encoded only
            // when the connect state is 2; otherwise a login is started and this command is not
            // sent again.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sn", SocketManagerHelper.getInstance().getHost());
            jsonObject.put("cmd", 13);
            jsonObject.put("business_type", business_type);
            jsonObject.put("business_user_id", business_user_id);
            jsonObject.put("activity_id", activity_id);

            Logger2.info("PUSH", "内容为：" + jsonObject.toString());
            if (SocketManagerHelper.getInstance().getConnectState() == 2) {
                Logger2.info("PUSH", "返回值为：" + SocketManagerHelper.getInstance().getMessageCount(new String(Base64Util2.encode(jsonObject.toString().getBytes()))));
            } else {
                SocketManagerHelper.getInstance().login(FrameworkClient.getInstance().getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setCurrentSessionId(String currentSessionId) {
		this.currentSessionId = currentSessionId;
	}

	public boolean isCurrentSession(String session_id) {
		// Both ids must match and be non-empty, so an empty or null session_id is never current
		// even while currentSessionId is still empty.
		return StringUtils.isEqual(currentSessionId, session_id) && !StringUtils.isEmpty(session_id);
	}

	public void refreshChatManager() {
		getChatManager().resetChatDatabase();
	}

	/**
	 * 打开web文档
	 */
	public void openWebView(String url) {
		try {
			WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build();
			WebViewActivity.enterActivity(appContext, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHospitalChatType(String session_id) {
		getChatManager().getChatDataBase().updateChatTypeAsHospital(session_id);
	}

	public void updateSendStatusAndNotify(final String sessionId, final ChatModel model, final int status, SkinCallback callback) {
		// The in-memory status is set and the callback runs on the caller's thread before the
		// database writes, which happen later on a background task, first to the chat table by sn
		// and then to the message-list record.
		model.isSend = status;
		if (callback != null) {
			callback.onNitifation(model);
		}
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				getChatManager().getChatDataBase().updateSendStatus(sessionId, model.sn, status);
				updateMessageStatus(sessionId, status);
				return null;
			}

			@Override
			public void onFinish(Object o) {

			}
		});
	}

	public void appendChatModels(List<ChatModel> source, List<ChatModel> target) {
		if (source != null && target != null) {
			// Source order is kept, so each model's time hint is worked out from the one appended
			// before it.
			for (ChatModel chatModel : source) {
				appendWithTimeHint(chatModel, target);
			}
		}
	}

	public void putChatType(Intent intent, int chatType) {
		if (intent != null) {
			intent.putExtra("chat_type", chatType);
		}
	}

	/**
	 * 本地没有聊天记录且未展示过提示语时，插入一条提示语
	 *
	 * @param friendId   私信好友id
	 * @param friendNick 私信好友昵称
	 * @param isFake     是否是假的数据
	 */
	public void addFirstChatMsg(final String friendId, final String friendNick, final int isFake) {
		TaskManager.getInstance().submitRunnable("addFirstChatMsg", new Runnable() {
			@Override
			public void run() {
				// Returns early if the hint has been shown before or if the session already has
				// local records. The shown flag is set before the insert, so repeated calls add at
				// most one hint.
				boolean isHasShown = getChatManager().isChatHintShown(friendId);

				//本地 是否有 聊天记录
				if (isHasShown || getChatManager().hasChatRecords(SdkUtils.combineKeyPair(MessageController.getInstance().getUserId() + "", friendId))) {
					return;
				}

				getChatManager().setChatHintShown(friendId);
				// The hint is stored locally through addChatModel2 and is never sent.
				ChatModel model = new ChatModel();
				model.promotion = "可以与该用户开始聊天，如果聊天过程中接收到任何不良信息，请点击右上角的小人，举报该用户或将用户拉入黑名单以免继续被骚扰。";
				model.isOnlyShowHint = true;

				model.msg_from = MessageController.getInstance().getUserId() + "";
				model.msg_to = friendId;
				model.session_id = SdkUtils.combineKeyPair(model.msg_from, model.msg_to);
				model.to_name = friendNick;
				model.from_name = MessageController.getInstance().getNickName();
				model.msg_time = System.currentTimeMillis() + "";
				model.media_type = 1;
				model.isSend = 0;//发送中
				model.isfake = isFake;//假数据
				model.sn = SocketManagerHelper.getInstance().getHost();
				getChatManager().addChatModel2(model);
			}
		});
	}

	/**
	 * 设置时间提示并加入列表
	 *
	 * @param chatModel
	 */
	public void appendWithTimeHint(ChatModel chatModel, List<ChatModel> list) {
		// lastShowTime holds the time of the last shown header. A header is added only when the
		// new message is more than 300000 ms after it. Example: header at 0, messages at 120000
		// and 240000 get none, and one at 360000 gets one (360000 > 300000). Exactly 300000 gets
		// none.
		if (list == null || chatModel == null) {
			return;
		}
		try {
			int size = list.size();
			if (size > 0) {
				final ChatModel last = list.get(size - 1);
				long lastShowTime = last.lastShowTime;
				long currentMsgTime = StringUtils.parseTimeMillis(chatModel.msg_time);
				if (currentMsgTime - lastShowTime > 300000L) {//大于5分钟
					chatModel.lastShowTime = currentMsgTime;
					chatModel.isShowTime = true;
				} else {
					chatModel.lastShowTime = lastShowTime;
				}
			} else {
				// The first model in an empty list always gets a header.
				chatModel.lastShowTime = StringUtils.parseTimeMillis(chatModel.msg_time);
				chatModel.isShowTime = true;
			}
			list.add(chatModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setUserBlocked(final Context context, final int userId, final int targetId, String host, final SkinCallback callback) {
		// Only a non-null successful HttpResult reports true; a null or failed result reports
		// false.
		TaskGroupHelper.addTaskForOtherIoMsg(context, false, host, new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				return getChatManager().sendFriendRequest(context, userId, targetId);
			}

			@Override
			public void onFinish(Object object) {
				HttpResult result = (HttpResult) object;
				if (result != null && result.isSuccess()) {
					if (callback != null) {
						callback.onNitifation(true);
					}
				} else {
					if (callback != null) {
						callback.onNitifation(false);
					}
				}
			}
		});
	}

	public void clearFriendChat(final String mTargetId) {
		try {
			deleteFriendMsg2(mTargetId, new SkinCallback() {
				@Override
				public void onNitifation(Object object) {
					if ((boolean) object) {
						// Only the session's content is blanked; the session itself is kept.
						MessageController.getInstance().updateChatContent(mTargetId, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteFriendMsg2(final String oid, final SkinCallback callback) {
		// A logged-out user gets an early return, and the callback is never called.
		if (!MessageController.getInstance().isUserLoggedIn()) {
			return;
		}
		TaskGroupHelper.addTaskForIOMsg(appContext, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				return getChatManager().getChatDataBase().deleteFriendMsg(oid);
			}

			@Override
			public void onFinish(Object object) {
				// A null delete result counts as failure, so the Boolean casts below are safe from
				// null.
				if (object == null) {
					object = false;
				}
				if (callback != null) {
					callback.onNitifation(object);
				}
				// ClearChatEvent is posted only after a successful delete, and after the callback
				// has run.
				if ((boolean) object) {
					EventBus.getDefault().post(new ClearChatEvent(oid));
				}
			}
		});
	}

	public ChatManager getChatManager() {
		// Rebuilt here if it is ever null, so callers never get null.
		if (chatManager == null) {
			chatManager = new ChatManager(AnnaSupport.getInstance().getContext());
		}
		return chatManager;
	}

	public void syncPendingMessages() {
		try {
			if (!MessageController.getInstance().isUserLoggedIn()) {
				return;
			}
			markSendingAsFailed(appContext);
			MessageController.getInstance().fixMediaType();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
