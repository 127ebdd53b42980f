package com.oblatia.message.summer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.CallbackRegistry;
import com.oblatia.message.ChatUnreadStore;
import com.oblatia.message.MessageAdapterRegistry;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageEventController;
import com.oblatia.message.SocketController;
import com.oblatia.message.controller.MessageCommunityController;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.message.ui.chat.AccountsChatActivity;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.news.ReplyNewsController;
import com.oblatia.message.util.ActivityStackWatcher2;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.MessageIntentHolder;
import com.oblatia.message.util.PushMessageBuilder;
import com.oblatia.period.base.adapter.HomeItemAdapter;
import com.oblatia.pushsdk.PushChannel;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.IPushCallback;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.controller.PushClientRegistry;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.FrameworkClient;
import callback.PushRegCallback;
import callback.ResultCallback;
import common.callback.Callback2;
import constants.MessageType;
import events.CommunityNoticeEvent;
import events.FinishMessageActivityEvent;
import events.MessageTypeEvent;
import events.MessageUpdateEvent;
import home.callback.ReportCallback;

/**
 * Served under "MessageFunctionImp": what the rest of the app asks of the message module (push and
 * socket set-up, login and logout, chat screens, unread counts, stored messages, the notification
 * permission dialogs). Each call hands on to the module's controllers.
 */
@Protocol("MessageFunctionImp")
public class MessageFunction {

    /**
     * Whether pushes for new users are wanted, as last set by setNewUserPushEnable.
     */
    private boolean newUserPushEnable = true;

    private MessageController controller() {
        return MessageController.getInstance();
    }

    private PermissionDialogHelper dialogs() {
        return PermissionDialogHelper.getInstance();
    }

    // ---- set-up, login and logout ----

    public void init(Bundle bundle) {
        controller().initMessaging(bundle);
    }

    /**
     * The push ids come as the app id and app key of the primary channel.
     */
    public void init(String appId, String appKey) {
        Bundle bundle = new Bundle();
        bundle.putString("xiaomi-appid", appId);
        bundle.putString("xiaomi-appkey", appKey);
        init(bundle);
    }

    /**
     * reportCallback is told of the socket's online reports; pushRegCallback gets the push
     * registration id at once when one is already known, and each one the push SDK reports later.
     */
    public void init(Bundle bundle, final PushRegCallback pushRegCallback, ReportCallback reportCallback) {
        init(bundle);
        if (reportCallback != null) {
            controller().addOnlineListener(reportCallback);
        }
        if (pushRegCallback == null) {
            return;
        }
        String regId = MessageEventController.getInstance().getRegId();
        if (StringUtils.isNotEmpty(regId)) {
            pushRegCallback.onRegistered(regId);
        }
        PushManager.getInstance().registerCallback(new IPushCallback() {
            @Override
            public void onRegIdReceived(String regId) {
                pushRegCallback.onRegistered(regId);
            }

            @Override
            public void onMessageReceived(int pushClientType, PushMsgModel pushMessageModel) {
            }

            @Override
            public void onIntentReceived(int pushClientType, Intent intent) {
            }

            @Override
            public void onAliasSet(int pushClientType, String alias) {
            }
        });
    }

    /**
     * The ids of the primary channel (appId, appKey) and of the alternate one (alternateKey,
     * alternateSecret) go to the push SDK, whose channels are then started. The push SDK takes no
     * other ids, so the remaining ones are not used.
     */
    public void initAllPushClient(Context context, String appId, String appKey, int channelId,
                                  String channelKey, int channelType, String alternateKey, String alternateSecret) {
        initAllPushClient(context, appId, appKey, channelId, channelKey, channelType, alternateKey, alternateSecret, false);
    }

    public void initAllPushClient(Context context, String appId, String appKey, int channelId,
                                  String channelKey, int channelType, String alternateKey, String alternateSecret,
                                  boolean isDebug) {
        Bundle bundle = new Bundle();
        bundle.putString("xiaomi-appid", appId);
        bundle.putString("xiaomi-appkey", appKey);
        bundle.putString("oppo-appkey", alternateKey);
        bundle.putString("oppo-appsecret", alternateSecret);
        init(bundle);
        PushManager.getInstance().startChannels();
    }

    public void initHuawei() {
        PushManager.getInstance().initBackupChannel();
    }

    /**
     * Clears the alias on every registered push channel.
     */
    public void unsetAlias(Context context, String alias, String aliasType) {
        for (PushChannel channel : PushClientRegistry.getInstance().getClients()) {
            channel.bindDeviceAlias(context, "", aliasType);
        }
    }

    /**
     * Binds the user on the push channels and logs the socket in (the controller's
     * logout(long, boolean) does both).
     */
    public void login(long uid, boolean isBackground) {
        controller().logout(uid, isBackground);
    }

    public void logout() {
        ChatUnreadStore.getInstance().clear();
        controller().clearMessageState();
        EventBus.getDefault().post(new MessageUpdateEvent(null));
    }

    public void switchAccount() {
        logout();
        long uid = FrameworkClient.getInstance().getUserId();
        if (uid > 0) {
            login(uid, false);
        }
    }

    public void addSocketLoginCallBack(ObjectCallback obj) {
        CallbackRegistry.getInstance().addCallback(obj);
    }

    public void removeSocketLoginCallBack(ObjectCallback obj) {
        CallbackRegistry.getInstance().removeCallback(obj);
    }

    public void addReceiverDataCallBack(ResultCallback callback) {
        controller().addLegacyCallback(callback);
    }

    public void removeReceiverDataCallBack(ResultCallback callback) {
        controller().removeLegacyCallback(callback);
    }

    public void addRegCallback(ResultCallback callback) {
        controller().addCallback(callback);
    }

    public void addPushPushReceiverListener(ReportCallback callback) {
        controller().addOnlineListener(callback);
    }

    public void removePushPushReceiverListener(ReportCallback callback) {
        controller().removeOnlineListener(callback);
    }

    public void addMessageBaseAdapter(ReportCallback reportCallback, HomeItemAdapter adapter) {
        MessageAdapterRegistry.getInstance().addAdapter(adapter);
    }

    public String getSN() {
        return SocketManagerHelper.getInstance().getHost();
    }

    public String getVirtualUserToken(String avatar, String nickName, long uid) {
        return SocketManagerHelper.getInstance().buildSignature(avatar, nickName, uid);
    }

    public void setNewUserPushEnable(boolean enable) {
        newUserPushEnable = enable;
    }

    public void startInWelcome() {
        ActivityStackWatcher2.getInstance().register();
    }

    // ---- stored messages ----

    public void insertMessage(String data, boolean isSave) {
        controller().insertMessageFromJson(data, isSave);
    }

    public void insertMessage(List<String> strings, boolean isSave) {
        if (strings == null) {
            return;
        }
        for (String data : strings) {
            controller().insertMessageFromJson(data, isSave);
        }
    }

    /**
     * Old youzijie messages are stored again in the message table, one by one.
     */
    public void handleRebuildOldYouzijieMessageMove(List<String> msgList) {
        insertMessage(msgList, false);
    }

    /**
     * Each map holds the fields of one chat message.
     */
    public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<ChatModel> chatModels = new ArrayList<>();
        for (HashMap<String, Object> map : list) {
            if (map != null) {
                chatModels.add(new ChatModel(new JSONObject(map).toString()));
            }
        }
        controller().saveChatModels(chatModels);
    }

    public void fixHospitalMsgInThread() {
        controller().fixHospitalRetry();
    }

    public void saveSynData() {
        ChatController.getInstance().syncPendingMessages();
    }

    public ContentValues isXiaoyouziMessageExist(String keyStr) {
        return controller().buildContentValues(keyStr);
    }

    public boolean updateReadWithSn(String sn) {
        return controller().markReadBySn(sn);
    }

    /**
     * Moves the stored messages of oldUserId to newUserId; callers pass the old id first.
     */
    public void updateAllMessageUserId(long oldUserId, long newUserId) {
        controller().updateUserId(oldUserId, newUserId);
    }

    public void notifyMsgChange() {
        EventBus.getDefault().post(new MessageUpdateEvent(null));
    }

    /**
     * Shows a local push made on the device: title, content and image, the uri with its type and
     * link title, and sn identifying the message.
     */
    public void addXiaoYouZiMsg(String title, String content, String imageUrl, int uriType, String uri,
                                String uriTitle, String sn) {
        PushMessageBuilder.showLocalPush(PushMessageBuilder.buildPushJson(title, content, imageUrl, uriType, uri, uriTitle, sn));
    }

    /**
     * As the form above, with uri type 0.
     */
    public void addXiaoYouZiMsg(String title, String content, String imageUrl, String uri, String uriTitle,
                                String sn) {
        PushMessageBuilder.showLocalPush(PushMessageBuilder.buildDefaultPushJson(title, content, imageUrl, uri, uriTitle, sn));
    }

    /**
     * Shows the local push whose json is given.
     */
    public void addLocalMessage(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        PushMessageBuilder.showLocalPush(json);
    }

    /**
     * As addLocalMessage, with the json given Base64 encoded.
     */
    public void addLocalMessageEncode(String b64) {
        if (StringUtils.isEmpty(b64)) {
            return;
        }
        PushMessageBuilder.showPush(b64);
    }

    // ---- baby and xiaoyouzi messages ----

    public ContentValues getBabyAlbum(long babyId) {
        return controller().getBabyValues(babyId);
    }

    public List<ContentValues> getBabyAlbums() {
        return controller().getBabyContentValues();
    }

    public boolean updateBabyAlbumRead(int babyId) {
        return controller().clearBabyUpdates(babyId);
    }

    public boolean deleteBabyAlbum(int babyId) {
        return controller().deleteBabyMessage(babyId);
    }

    public boolean deleteXiaoYouZiWithBaby(long babyId) {
        return controller().deleteBabyMessages(babyId);
    }

    public boolean updateXiaoYouZiReadWithBaby(long babyId) {
        return controller().markBabyRead(babyId);
    }

    public Map<Long, Integer> getXiaoYouZiReadWithBabyAll() {
        return controller().getBabyUnreadMap();
    }

    // ---- community and news messages ----
    // The update*Item calls tell of a new item from fromId; the list is reloaded to show it.

    public void updateMyFollowTopicMessageItem(String fromId, String fromName) {
        EventBus.getDefault().post(new MessageUpdateEvent(null));
    }

    public void updateMyFollowTopicMessageItemReaded() {
        markTypeRead(MessageType.TYPE_FOLLOW_TOPIC);
    }

    /**
     * Marks read every stored message that belongs to the topic.
     */
    public void updateTopicMessageItemReaded(int topicId) {
        try {
            MessageDBManager dbManager = controller().getDbManager();
            List<MessageDO> list = dbManager.getMessageList(controller().getUserId());
            List<MessageDO> updateList = new ArrayList<>();
            if (list != null) {
                for (MessageDO messageDO : list) {
                    if (messageDO.getUpdates() > 0 && new MessageAdapterModel(messageDO).getTopic_id() == topicId) {
                        messageDO.setUpdates(0);
                        updateList.add(messageDO);
                    }
                }
            }
            if (!updateList.isEmpty() && dbManager.updateMessageList(updateList)) {
                EventBus.getDefault().post(new MessageUpdateEvent(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCommunityZanMessageItem(String fromId, String fromName) {
        EventBus.getDefault().post(new MessageUpdateEvent(null));
    }

    public void updateCommunityZanMessageItemReaded() {
        markTypeRead(MessageType.TYPE_PRAISE);
    }

    public void updateDynamicFollowMessageItem(String fromId, String fromName) {
        EventBus.getDefault().post(new MessageUpdateEvent(null));
    }

    /**
     * The controller takes the event, marks the type's messages read and reloads the list.
     */
    private void markTypeRead(int type) {
        EventBus.getDefault().post(new MessageTypeEvent(type));
    }

    public void loadCommunityMsgUnRead(Callback2 callback) {
        loadCommunityMsgUnRead(false, callback);
    }

    /**
     * With reload set, the community messages are loaded again first.
     */
    @SuppressWarnings("unchecked")
    public void loadCommunityMsgUnRead(boolean reload, Callback2 callback) {
        if (reload) {
            controller().loadMsgCommunity(true);
        }
        if (callback != null) {
            callback.call(MessageCommunityController.getInstance().getTotalUnread());
        }
    }

    public void postTopicDeletedEvent(int topicId) {
        EventBus.getDefault().post(new CommunityNoticeEvent(null));
    }

    public void postTopicCommentDeleteEvent(int commentId) {
        EventBus.getDefault().post(new CommunityNoticeEvent(null));
    }

    public void postTopicCommentEvent(boolean batch) {
        controller().notifyReplies(batch);
    }

    /**
     * Each element is the id of a publisher whose broadcasts are no longer wanted.
     */
    public void unCommunityBroadcast(List publisherIds) {
        if (publisherIds == null) {
            return;
        }
        for (Object id : publisherIds) {
            try {
                controller().deleteCommunity(Integer.parseInt(String.valueOf(id)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void replyNewsDelete(int newsId) {
        ReplyNewsController.getInstance().deleteData(newsId, true);
    }

    public void replyNewsReviewDelete(int roundId, int reviewId) {
        ReplyNewsController.getInstance().deleteReview(roundId, reviewId);
    }

    public void replyNewsSubDelete(int roundId, int subId) {
        ReplyNewsController.getInstance().deleteSub(roundId, subId);
    }

    // ---- unread counts ----

    public void getUnreadMsgCount(ResultCallback callback) {
        controller().countChatUnread(callback);
    }

    public void queryMessageUnreadByType(int[] types, ResultCallback resultCallback) {
        controller().countUnreadByTypes(types, resultCallback);
    }

    public void queryMessageUnreadByType(int type, ResultCallback resultCallback) {
        controller().countUnreadByType(type, resultCallback);
    }

    // ---- screens and chats ----

    public void showMessageActivity(Context context, Bundle bundle) {
        controller().openMessageActivity(context, bundle);
    }

    public void finishMessageActivity() {
        EventBus.getDefault().post(new FinishMessageActivityEvent());
    }

    /**
     * True when the newest recorded activity is the message list.
     */
    public boolean isAtMessageActivity() {
        ActivityStackWatcher2 watcher = ActivityStackWatcher2.getInstance();
        int count = watcher.getActivityCount();
        return count > 0 && watcher.getActivityName(count - 1).endsWith("MessageActivity");
    }

    public boolean isInChatPage(String chatId) {
        ChatController chatController = ChatController.getInstance();
        return chatController.isActive() && chatController.isCurrentSession(chatId);
    }

    /**
     * In the four chat calls below, the number after the name is the peer's isFake flag.
     */
    public void enterChatActivity(Context context, String toId, String toName, int isFake, CallBackListener callBackListener) {
        ChatActivity.enterDetail(context, toId, toName, isFake, callBackListener);
    }

    public void enterAccountChatActivity(Activity context, String toId, String toName, int isFake, int fromSource) {
        AccountsChatActivity.enterActivity(context, toId, toName, isFake, fromSource);
    }

    public Intent getChatActivityIntent(Context context, String toId, String toName, int isFake) {
        return ChatActivity.getIntent(context, toId, toName, isFake);
    }

    public Intent getAccountChatActivityIntent(Context context, String toId, String toName, int isFake) {
        return AccountsChatActivity.getIntent(context, toId, toName, isFake);
    }

    public void deleteChatSession(String chatSessionId, ResultCallback resultCallback) {
        controller().deleteSessionById(chatSessionId, resultCallback);
    }

    /**
     * msgContent is the json of one chat message.
     */
    public int sendMessage(String msgContent) {
        return SocketController.getInstance().sendChatData(new ChatModel(msgContent));
    }

    public Intent getPushJumpIntent() {
        return MessageIntentHolder.getInstance().takePendingIntent();
    }

    /**
     * content is the json of the clicked push message; its click goes to the statistics.
     */
    public void reportMessageClicked(Context context, String content) {
        if (StringUtils.isBlank(content)) {
            return;
        }
        try {
            String originalData = new String(Base64Util2.encode(content.getBytes()));
            GaHelper.getInstance().sendMessageGa(new MessageAdapterModel(new MessageDO(originalData)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void entryOppoMsgSetTipAvtivity(String url) {
        ChatController.getInstance().openWebView(url);
    }

    // ---- notification permission dialogs ----

    public void reSetStartCount() {
        dialogs().resetDialogState();
    }

    public void saveAppStartTimes() {
        dialogs().resetCounter();
    }

    public void saveHomeTimes(int times) {
        dialogs().saveDialogIndex(times);
    }

    public void saveImageTextDay(int day) {
        dialogs().saveDialogLevel(day);
    }

    public boolean homeShow(Activity context) {
        return homeShow(context, false, 0);
    }

    public boolean homeShow(Activity context, boolean isNoStart, int start_num) {
        return dialogs().tryShowFirstDialog(context, isNoStart, start_num);
    }

    public boolean imageTextShow(Activity context, int imgTotal, boolean isRelated) {
        return dialogs().tryShowDialogAfterInterval(context, imgTotal, isRelated);
    }

    public boolean reminderShow(Activity context) {
        return dialogs().tryShowPromptDialog(context);
    }

    public boolean otherShow(Activity context, int png_num) {
        return dialogs().tryShowFollowUpDialog(context, png_num);
    }

    public boolean showNewDialog(Context context, int type, boolean isActiveFind) {
        return dialogs().showExperimentDialog(context, type, isActiveFind);
    }

    public boolean show48HourSpaceDialog(Activity activity) {
        return dialogs().showSpaceDialog(activity);
    }

    public boolean show48HourSpaceDialog(Activity activity, String title, String content) {
        return dialogs().showSpaceDialogWithText(activity, title, content);
    }
}
