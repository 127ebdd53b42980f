/*
 * Keeps the signed-in user's stored message list in step with incoming chat, push and community
 * messages, and offers read, delete, unread-count and notification helpers to the rest of the app.
 * Each stored row is a MessageDO whose original data is Base64-encoded JSON. Edits decode that
 * JSON, change fields (chat rows keep a nested "data" JSON string), re-encode it and write the row
 * back through MessageDBManager. Most writes run as TaskGroupHelper IO tasks and, when asked, post
 * MessageUpdateEvent on EventBus so listening screens reload. initMessaging registers the
 * singleton with EventBus so its @Subscribe handlers run, and every query is scoped by getUserId.
 */
package com.oblatia.message;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavolix.crsdk.manager.OnlyouManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageCRTool;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.MessagePrefUtil;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.db.VersionCodeType;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageHeadModel;
import com.oblatia.message.model.MessageModel;
import com.oblatia.message.model.PeerModel;
import com.oblatia.message.notifycation.NotifycationReceiver;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.message.summer.BBJMessageDndStateProxyMsgStub;
import com.oblatia.message.summer.IAccountMessage;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.summer.ICRMessage;
import com.oblatia.message.summer.MessageManagerImp;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.chat.cosmetology.YiMeiChatController;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardModel;
import com.oblatia.message.ui.community.MsgCommunityController;
import com.oblatia.message.ui.community.reply.ReplyMsgDetailsController;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDao;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.message.ui.msg.setting.MessageSettingController;
import com.oblatia.message.ui.msg.tool.MsgToolController;
import com.oblatia.message.ui.news.ReplyNewsController;
import com.oblatia.message.controller.MessageCommunityController;
import com.oblatia.message.push.PushSdkWrapper;
import com.oblatia.message.util.ActivityStackWatcher2;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.MessageIntentHolder;
import com.oblatia.message.util.ChatHostUrls;
import com.oblatia.message.util.MessageSorter;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.model.ProductModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.oblatia.socketsdk.SocketManagerHelper;
import com.oblatia.socketsdk.TopicMessageSync;
import constants.MessageType;
import message.MessageBaseModel;
import app.AppContextHolder;
import app.FrameworkClient;
import callback.ResultCallback;
import home.callback.ReportCallback;
import appstate.AppBackgroundEvent;
import events.AccountsListEvent;
import events.CommunityNoticeEvent;
import events.MessageListEvent;
import events.MessageTypeEvent;
import events.MessageUpdateEvent;
import events.MsgCommunityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息模块的控制器
 */
public class MessageController extends SeeyouController {
    private static final String TAG = "MessageController";
    /**
     * Application context captured in the constructor and replaceable through setContext. It is
     * used for IO tasks, receiver registration, statistics and intents, so it must be set before
     * any of those run.
     */
    private Context context;
    private MessageManager messageManager;
    private MessageDBManager dbManager;
    /**
     * While true, showNotify returns at once, so no notification is shown for incoming or rebuilt
     * messages; set through setPaused.
     */
    private boolean paused;

    /**
     * Listeners are held weakly, so registering does not keep them alive. The copy-on-write list
     * lets removeListener remove an entry while it iterates, and lets dispatchChange walk a
     * snapshot while others add or remove.
     */
    private List<WeakReference<MessageChangeListener>> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * Receivers of dispatchResult and notifyLegacyResult; addCallback and addCallbackCompat keep
     * each callback at most once.
     */
    private List<ResultCallback> callbacks = new ArrayList<>();
    /**
     * Receive a ContentValues copy of each row passed to dispatchChange; addLegacyCallback skips
     * duplicates.
     */
    private List<ResultCallback> legacyCallbacks = new ArrayList<>();
    /**
     * Receive onReport for each row passed to dispatchChange; addOnlineListener skips duplicates.
     */
    private List<ReportCallback> onlineListeners = new ArrayList<>();

    /**
     * Writes a newer chat message into an existing session row and saves it, returning the
     * database result or false. newModel supplies content, media type, unread count (updates),
     * send state and time; which branch runs depends on the isMine flags of the two rows. When
     * both rows have the same owner, sender and receiver stay as stored; when ownership differs
     * they are replaced too. Any exception, such as a null stored model, a row without a peer
     * model or a bad time value, ends in false without writing.
     */
    private boolean mergeMessage(MessageAdapterModel originalModel, MessageAdapterModel newModel) {
        try {

            // The time guard applies only when both rows carry full chat models and both have chat
            // status 1, which saveChatUnread sets; otherwise the merge goes ahead whatever the
            // times are.
            if (originalModel != null && originalModel.getPeerModel() != null && originalModel.getPeerModel().chatModel != null && newModel != null && newModel.getPeerModel() != null && newModel.getPeerModel().chatModel != null) {
                if (newModel.getChatStatus() == 1 && originalModel.getChatStatus() == 1) {
                    // msg_time is parsed as a long, so a non-numeric value throws and the catch
                    // returns false. Example: stored time 1700 and incoming 1600 means the stored
                    // message is the later one, so nothing is written and false is returned.
                    long originalChatTime = Long.valueOf(originalModel.getPeerModel().chatModel.msg_time);
                    long newChatTime = Long.valueOf(newModel.getPeerModel().chatModel.msg_time);
                    if (originalChatTime > newChatTime) {
                        //原有消息时间大于新消息时间，则不处理
                        return false;
                    }
                }
            }

            // Chat fields sit in a JSON string under "data" inside the Base64 JSON of the row, so
            // the data is decoded twice before anything can be changed.
            String originalData = originalModel.getMessageDO().getOriginalData();
            String jsonStr = new String(Base64Util2.decode(originalData));
            JSONObject json = new JSONObject(jsonStr);

            JSONObject datajson = null;
            String data = json.optString("data");
            if (!StringUtils.isEmpty(data)) {
                datajson = new JSONObject(data);
            }
            // A row without a "data" object cannot be merged and is left untouched.
            if (datajson == null) {
                return false;
            }
            // Both rows are the user's own messages: the row stays mine and takes the send state
            // of the new message.
            if (originalModel.getMessageDO().isMine() && newModel.getMessageDO().isMine()) {//都是自己
                datajson.put("content", newModel.getPeerModel().chatModel.content);
                datajson.put("media_type", newModel.getPeerModel().chatModel.media_type);
                datajson.put("updates", newModel.getMessageDO().getUpdates());
                // chat_type 2 is sticky: once the stored session has it, an incoming message with
                // another chat_type does not replace it, while any other stored value is
                // overwritten by the new one.
                if (originalModel.getPeerModel().chatModel.chat_type == 2) {
                    datajson.put("chat_type", originalModel.getPeerModel().chatModel.chat_type);
                } else {
                    datajson.put("chat_type", newModel.getPeerModel().chatModel.chat_type);
                }

                // media_type 8 carries a product card; its fields are stored as a JSON string
                // under "product", and an empty serialisation from productToJson is not stored.
                if (newModel.getPeerModel().chatModel.media_type == 8 && newModel.getPeerModel().chatModel.productModel != null) {
                    String productJson = productToJson(newModel.getPeerModel().chatModel.productModel);
                    if (!TextUtils.isEmpty(productJson)) {
                        datajson.put("product", productJson);
                    }
                }

                // Overwrites the raw content written above with the list summary, so card messages
                // show a label such as [商品卡片] instead of their payload.
                String chatSummary = chatSummary(newModel.getPeerModel().chatModel);
                datajson.put("content", chatSummary);

                // The nested object is written back as a string, the same form it was read in, and
                // the top-level time moves to the new message's time.
                json.put("data", datajson.toString());
                json.put("time", newModel.getPeerModel().chatModel.msg_time);
                // Re-encodes to the same Base64 JSON form that was decoded at the start of the
                // method.
                String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
                originalModel.getMessageDO().setOriginalData(finaljson);
                originalModel.getMessageDO().setMine(true);
                originalModel.getMessageDO().setSend(newModel.getMessageDO().isSend());
                // The unread count is taken only from newModel; callers that want to keep the
                // stored count add it into newModel first, as saveChatMessages and saveMessage do.
                originalModel.getMessageDO().setUpdates(newModel.getMessageDO().getUpdates());
                //之前不是公共聊天时，以新来的为准
                if (originalModel.getMessageDO().isPublicChat() != 1) {
                    originalModel.getMessageDO().setPublicChat(newModel.getMessageDO().isPublicChat());
                }

            } else if (originalModel.getMessageDO().isMine() == false && newModel.getMessageDO().isMine() == false) {//都是别人的
                // Both rows come from the other side. In this branch content is stored raw,
                // without chatSummary, and the row ends up not mine and not sent.
                datajson.put("content", newModel.getPeerModel().chatModel.content);
                datajson.put("media_type", newModel.getPeerModel().chatModel.media_type);
                datajson.put("updates", newModel.getMessageDO().getUpdates());
                if (originalModel.getPeerModel().chatModel.chat_type == 2) {
                    datajson.put("chat_type", originalModel.getPeerModel().chatModel.chat_type);
                } else {
                    datajson.put("chat_type", newModel.getPeerModel().chatModel.chat_type);
                }
                if (newModel.getPeerModel().chatModel.media_type == 8 && newModel.getPeerModel().chatModel.productModel != null) {
                    String productJson = productToJson(newModel.getPeerModel().chatModel.productModel);
                    if (!TextUtils.isEmpty(productJson)) {
                        datajson.put("product", productJson);
                    }
                }

                if (originalModel.getPeerModel().chatModel.chat_type == 2) {
                    datajson.put("chat_type", originalModel.getPeerModel().chatModel.chat_type);
                }else{
                    datajson.put("chat_type", newModel.getPeerModel().chatModel.chat_type);
                }

                json.put("data", datajson.toString());
                json.put("time", newModel.getPeerModel().chatModel.msg_time);
                String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
                originalModel.getMessageDO().setOriginalData(finaljson);
                originalModel.getMessageDO().setMine(false);
                originalModel.getMessageDO().setSend(false);
                originalModel.getMessageDO().setUpdates(newModel.getMessageDO().getUpdates());
                //之前不是公共聊天时，以新来的为准
                if (originalModel.getMessageDO().isPublicChat() != 1) {
                    originalModel.getMessageDO().setPublicChat(newModel.getMessageDO().isPublicChat());
                }
            } else if (originalModel.getMessageDO().isMine() == true && newModel.getMessageDO().isMine() == false) {
                datajson.put("content", newModel.getPeerModel().chatModel.content);
                datajson.put("from_id", newModel.getPeerModel().chatModel.msg_from);
                datajson.put("to_id", newModel.getPeerModel().chatModel.msg_to);
                // Empty names are skipped so an earlier stored name is not blanked.
                if (!StringUtils.isEmpty(newModel.getPeerModel().chatModel.from_name)) {
                    datajson.put("from_name", newModel.getPeerModel().chatModel.from_name);
                }
                if (!StringUtils.isEmpty(newModel.getPeerModel().chatModel.to_name)) {
                    datajson.put("to_name", newModel.getPeerModel().chatModel.to_name);
                }
                datajson.put("media_type", newModel.getPeerModel().chatModel.media_type);
                datajson.put("updates", newModel.getMessageDO().getUpdates());
                if (originalModel.getPeerModel().chatModel.chat_type == 2) {
                    datajson.put("chat_type", originalModel.getPeerModel().chatModel.chat_type);
                }else{
                    datajson.put("chat_type", newModel.getPeerModel().chatModel.chat_type);
                }

                if (newModel.getPeerModel().chatModel.media_type == 8 && newModel.getPeerModel().chatModel.productModel != null) {
                    String productJson = productToJson(newModel.getPeerModel().chatModel.productModel);
                    if (!TextUtils.isEmpty(productJson)) {
                        datajson.put("product", productJson);
                    }
                }

                String chatSummary = chatSummary(newModel.getPeerModel().chatModel);
                datajson.put("content", chatSummary);

                json.put("data", datajson.toString());
                json.put("time", newModel.getPeerModel().chatModel.msg_time);
                // Top-level from and to are rewritten only in the two branches where ownership
                // flips.
                json.put("from", newModel.getPeerModel().chatModel.msg_from);
                json.put("to", newModel.getPeerModel().chatModel.msg_to);
                String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
                originalModel.getMessageDO().setOriginalData(finaljson);
                originalModel.getMessageDO().setMine(false);
                originalModel.getMessageDO().setSend(false);
                originalModel.getMessageDO().setUpdates(newModel.getMessageDO().getUpdates());
                //之前不是公共聊天时，以新来的为准
                if (originalModel.getMessageDO().isPublicChat() != 1) {
                    originalModel.getMessageDO().setPublicChat(newModel.getMessageDO().isPublicChat());
                }

            } else if (originalModel.getMessageDO().isMine() == false && newModel.getMessageDO().isMine() == true) {
                // The stored row was the peer's and the new one is the user's: same field swap as
                // the branch above, but the row becomes mine and takes the new send state.
                datajson.put("content", newModel.getPeerModel().chatModel.content);
                datajson.put("from_id", newModel.getPeerModel().chatModel.msg_from);
                datajson.put("to_id", newModel.getPeerModel().chatModel.msg_to);
                if (!StringUtils.isEmpty(newModel.getPeerModel().chatModel.from_name)) {
                    datajson.put("from_name", newModel.getPeerModel().chatModel.from_name);
                }
                if (!StringUtils.isEmpty(newModel.getPeerModel().chatModel.to_name)) {
                    datajson.put("to_name", newModel.getPeerModel().chatModel.to_name);
                }
                datajson.put("media_type", newModel.getPeerModel().chatModel.media_type);
                datajson.put("updates", newModel.getMessageDO().getUpdates());
                if (originalModel.getPeerModel().chatModel.chat_type == 2) {
                    datajson.put("chat_type", originalModel.getPeerModel().chatModel.chat_type);
                }else{
                    datajson.put("chat_type", newModel.getPeerModel().chatModel.chat_type);
                }
                if (newModel.getPeerModel().chatModel.media_type == 8 && newModel.getPeerModel().chatModel.productModel != null) {
                    String productJson = productToJson(newModel.getPeerModel().chatModel.productModel);
                    if (!TextUtils.isEmpty(productJson)) {
                        datajson.put("product", productJson);
                    }
                }

                String chatSummary = chatSummary(newModel.getPeerModel().chatModel);
                datajson.put("content", chatSummary);

                json.put("data", datajson.toString());
                json.put("time", newModel.getPeerModel().chatModel.msg_time);
                json.put("from", newModel.getPeerModel().chatModel.msg_from);
                json.put("to", newModel.getPeerModel().chatModel.msg_to);
                String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
                originalModel.getMessageDO().setOriginalData(finaljson);
                originalModel.getMessageDO().setMine(true);
                originalModel.getMessageDO().setSend(newModel.getMessageDO().isSend());
                originalModel.getMessageDO().setUpdates(newModel.getMessageDO().getUpdates());
                //之前不是公共聊天时，以新来的为准
                if (originalModel.getMessageDO().isPublicChat() != 1) {
                    originalModel.getMessageDO().setPublicChat(newModel.getMessageDO().isPublicChat());
                }

            }
            // Every branch ends here, so the merge result callers see is the database update
            // result for the edited MessageDO.
            return getDbManager().updateMessage(originalModel.getMessageDO());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据模型查找指定会话
     *
     * @param newModel
     * @return
     */
    private MessageAdapterModel findSessionModel(final ChatModel newModel) {
        // Session lookup keyed on ChatModel.session_id. Null input or a failed scan gives null,
        // which saveChatNotice and saveChatUnread treat as a new session to insert.
        if (newModel == null) {
            return null;
        }

        try {
            return findChatSession(newModel.session_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找匹配的已经存在的model
     *
     * @param newModel
     * @return
     */
    private MessageAdapterModel findExistingModel(MessageAdapterModel newModel) {
        try {
            // Only models carrying a chat model are looked up; any other model gives null, so
            // saveMessage and saveChatMessages insert it as a new row.
            if (newModel != null && newModel.getPeerModel() != null && newModel.getPeerModel().getChatModel() != null) {
                return findChatSession(newModel.getSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按news_id将MessageType.TYPE_NEWS类型的消息标记为已读
     *
     * @param messageModel
     * @return
     */
    private boolean markNewsTypeRead(MessageAdapterModel messageModel, int messageType) {
        // Acts only for TYPE_NEWS; any other type returns false. Rows of that type with the same
        // news_id as messageModel get updates 0 in one batch, and finding no match still counts as
        // success.
        try {
            if (messageType == MessageType.TYPE_NEWS) {
                List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), messageType);
                List<MessageModel> matchs = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (MessageDO messageDO : list) {
                        MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                        boolean match = false;

                        if (messageModel.getNews_id() == messageModel1.getNews_id() && messageModel.getMessageDO().getType() == messageType) {
                            match = true;
                        }
                        if (match) {
                            matchs.add(messageModel1);
                        }
                    }
                }

                List<MessageDO> updateList = new ArrayList<>();
                if (matchs.size() > 0) {
                    for (MessageModel messageModel1 : matchs) {
                        // Setting updates to 0 is how every mark-read helper here clears a row's
                        // unread count before the batch update.
                        messageModel1.getMessageDO().setUpdates(0);
                        updateList.add(messageModel1.getMessageDO());
                    }
                    if (getDbManager().updateMessageList(updateList)) {
                        Logger2.debug(TAG, "更新成功");
                        return true;
                    } else {
                        Logger2.debug(TAG, "更新失败");
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按news_id删除MessageType.TYPE_NEWS_REPLY和MessageType.TYPE_NEWS类型的消息
     *
     * @param messageModel
     * @return
     */
    private boolean deleteNewsMessages(MessageAdapterModel messageModel) {
        // Scans every row of the user and deletes, in one batch, the TYPE_NEWS and TYPE_NEWS_REPLY
        // rows that share messageModel's news_id. No match returns true; a failed batch delete
        // returns false.
        try {
            List<MessageDO> list = getDbManager().getMessageList(getUserId());
            List<MessageDO> deleteList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                    boolean match = false;
                    if (messageModel.getNews_id() == messageModel1.getNews_id() && (messageModel1.getMessageDO().getType() == MessageType.TYPE_NEWS_REPLY || messageModel1.getMessageDO().getType() == MessageType.TYPE_NEWS)) {
                        match = true;
                    }
                    if (match) {
                        deleteList.add(messageDO);
                    }
                }
            }

            if (deleteList.size() > 0) {
                if (getDbManager().deleteMessageList(deleteList)) {
                    Logger2.debug(TAG, "删除成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "删除失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Answers per message type in a fixed order, the first rule that applies wins: a set of types
     * including 201 gives true; a second set and every type at or above TYPE_CUSTOM_START gives
     * false; tool messages give true unless their notification is closed; TYPE_BAOBAOJI gives true
     * unless its do-not-disturb state is on; types the message manager lists as showing an unread
     * number give true; everything else gives false.
     */
    public static boolean isHiddenType(MessageAdapterModel messageAdapterModel) {
        int type = messageAdapterModel.getMessageDO().getType();
        if (type == MessageType.TYPE_TOPIC_COMMENT || type == MessageType.TYPE_TOPIC_REPLY || type == MessageType.TYPE_PRIORITY || type == 201 || type == MessageType.TYPE_COUNT_NOTICE || type == MessageType.TYPE_COUNT_ACTIVITY || type == MessageType.TYPE_COUNT_SERVICE || type == MessageType.TYPE_NEWS_REPLY || type == MessageType.TYPE_COUNT_EXTRA || type == MessageType.TYPE_TOPIC_VOTE || type == MessageType.TYPE_PRAISE) {
            return true;
        }
        // Custom types are caught by this rule before the configurable lists below are read, so
        // those lists never change the answer for them.
        if (type == MessageType.TYPE_XIAOYOUZI || type == MessageType.TYPE_NEW_FRIEND || type == MessageType.TYPE_REMIND || type == MessageType.TYPE_REMIND_EXTRA || type == MessageType.TYPE_YOUMA_NOTICE || type == MessageType.TYPE_ORDER_NOTICE || type == MessageType.TYPE_DOT_ACTIVITY || type == MessageType.TYPE_FOLLOW_POST || type >= MessageType.TYPE_CUSTOM_START || type == MessageType.TYPE_DOT_NOTICE || type == MessageType.TYPE_DOT_SERVICE || type == MessageType.TYPE_ONLYOU || type == MessageType.TYPE_NEWS || type == MessageType.TYPE_DOT_EXTRA) {
            return false;
        }
        if (type == MessageType.TYPE_TOOL) {
            return !MsgToolController.getInstance().isToolMsgNotificationClosed();
        }
        if (type == MessageType.TYPE_BAOBAOJI) {
            // Asks the app side, through a ProtocolInterpreter proxy, for the do-not-disturb state
            // of this particular message.
            boolean messageDndState = ProtocolInterpreter.getDefault().create(BBJMessageDndStateProxyMsgStub.class).getMessageDndState(messageAdapterModel.getMessageBaseModel());
            Logger2.info(TAG, "查询消息列表大小为：MsgType.TYPE_BAOBAOJI isDnd：" + messageDndState);
            return !messageDndState;
        }
        // Types configured to show an unread number, fetched from the message manager proxy on
        // every call; a null list is ignored.
        List<Integer> showUnReadNumTypes = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getShowUnReadNumTypes();
        if (showUnReadNumTypes != null && showUnReadNumTypes.contains(type)) {
            return true;
        }
        List<Integer> sowRedPointTypes = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getSowRedPointTypes();
        if (sowRedPointTypes != null) {
            sowRedPointTypes.contains(type);
        }
        return false;
    }

    /**
     * Clears unread counts on every type 201 row flagged as public chat, in one batch; true when
     * none match, false when the batch update fails or an exception occurs.
     */
    private boolean markPublicChatRead() {
        try {
            List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
            List<MessageModel> matchs = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                    boolean match = false;
                    // Public chat rows are selected by their public chat flag, not by session id,
                    // so every public conversation is cleared together.
                    if (messageModel1.getMessageDO().isPublicChat() == 1) {
                        match = true;
                    }
                    if (match) {
                        matchs.add(messageModel1);
                    }
                }
            }

            List<MessageDO> updateList = new ArrayList<>();
            if (matchs.size() > 0) {
                for (MessageModel messageModel1 : matchs) {
                    messageModel1.getMessageDO().setUpdates(0);
                    updateList.add(messageModel1.getMessageDO());
                }
                if (getDbManager().updateMessageList(updateList)) {
                    Logger2.debug(TAG, "更新成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "更新失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按topic_id删除话题评论和回复消息
     *
     * @param messageModel
     * @return
     */
    private boolean deleteTopicMessages(MessageAdapterModel messageModel) {
        // Deletes, in one batch, every row whose topic_id equals messageModel's, provided
        // messageModel itself is a topic comment or reply; otherwise nothing matches and true is
        // returned.
        try {
            List<MessageDO> list = getDbManager().getMessageList(getUserId());
            List<MessageModel> matchs = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                    boolean match = false;
                    // The type test is on messageModel, so rows of any type that share the topic
                    // id are selected once messageModel is a topic comment or reply.
                    if (messageModel.getTopic_id() == messageModel1.getTopic_id() && (messageModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_REPLY || messageModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_COMMENT)) {
                        match = true;
                    }
                    if (match) {
                        matchs.add(messageModel1);
                    }
                }
            }

            List<MessageDO> deleteList = new ArrayList<>();
            if (matchs.size() > 0) {
                for (MessageModel messageModel1 : matchs) {
                    deleteList.add(messageModel1.getMessageDO());
                }
                if (getDbManager().deleteMessageList(deleteList)) {
                    Logger2.debug(TAG, "删除成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "删除失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按expend_id删除MessageType.TYPE_TOPIC_VOTE类型的消息
     *
     * @param messageModel
     * @return
     */
    private boolean deleteVoteMessages(MessageAdapterModel messageModel) {
        // Among TYPE_TOPIC_VOTE rows, deletes those with the same expend id as messageModel; true
        // when none match or the batch delete succeeds.
        try {
            List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_TOPIC_VOTE);
            List<MessageDO> deleteList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                    boolean match = false;

                    if (messageModel.getExpendId() == messageModel1.getExpendId()) {
                        match = true;
                    }
                    if (match) {
                        deleteList.add(messageDO);
                    }
                }
            }

            if (deleteList.size() > 0) {
                if (getDbManager().deleteMessageList(deleteList)) {
                    Logger2.debug(TAG, "删除成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "删除失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将MessageType.TYPE_NEWS_REPLY类型的消息全部标记为已读
     *
     * @param messageType
     * @return
     */
    private boolean markReplyTypeRead(int messageType) {
        // For TYPE_NEWS_REPLY only, sets updates 0 on every row of that type; any other type
        // returns false, while an empty list of rows returns true.
        try {
            if (messageType == MessageType.TYPE_NEWS_REPLY) {
                List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), messageType);
                List<MessageModel> matchs = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (MessageDO messageDO : list) {
                        MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                        boolean match = false;

                        match = true;
                        if (match) {
                            matchs.add(messageModel1);
                        }
                    }
                }

                List<MessageDO> updateList = new ArrayList<>();
                if (matchs.size() > 0) {
                    for (MessageModel messageModel1 : matchs) {
                        messageModel1.getMessageDO().setUpdates(0);
                        updateList.add(messageModel1.getMessageDO());
                    }
                    if (getDbManager().updateMessageList(updateList)) {
                        Logger2.debug(TAG, "更新成功");
                        return true;
                    } else {
                        Logger2.debug(TAG, "更新失败");
                        return false;

                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按expend_type和expend_id删除MessageType.TYPE_PRAISE类型的消息
     *
     * @param messageModel
     * @return
     */
    private boolean deleteExpendTypeMessages(MessageAdapterModel messageModel) {
        // Deletes TYPE_PRAISE rows whose expend type and expend id both equal messageModel's, so
        // praise rows about another target stay.
        try {
            List<MessageDO> list = getDbManager().getMessageList(getUserId());
            List<MessageDO> deleteList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                    boolean match = false;
                    // All three conditions must hold; a praise row with the same expend id but a
                    // different expend type is kept.
                    if (messageModel.getExpendType() == messageModel1.getExpendType() && messageModel.getExpendId() == messageModel1.getExpendId() && messageModel1.getMessageDO().getType() == MessageType.TYPE_PRAISE) {
                        match = true;
                    }
                    if (match) {
                        deleteList.add(messageDO);
                    }
                }
            }

            if (deleteList.size() > 0) {
                if (getDbManager().deleteMessageList(deleteList)) {
                    Logger2.debug(TAG, "删除成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "删除失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将话题评论或回复类型的消息全部标记为已读
     *
     * @param messageType
     * @return
     */
    private boolean markTopicTypeRead(int messageType) {
        // Clears updates on all rows of the given topic comment or reply type in one batch.
        try {
            if (messageType == MessageType.TYPE_TOPIC_COMMENT || messageType == MessageType.TYPE_TOPIC_REPLY) {
                List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), messageType);
                List<MessageModel> matchs = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (MessageDO messageDO : list) {
                        MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                        boolean match = false;

                        match = true;
                        if (match) {
                            matchs.add(messageModel1);
                        }
                    }
                }

                List<MessageDO> updateList = new ArrayList<>();
                if (matchs.size() > 0) {
                    for (MessageModel messageModel1 : matchs) {
                        messageModel1.getMessageDO().setUpdates(0);
                        updateList.add(messageModel1.getMessageDO());
                    }
                    if (getDbManager().updateMessageList(updateList)) {
                        Logger2.debug(TAG, "更新成功");
                        return true;
                    } else {
                        Logger2.debug(TAG, "更新失败");
                        return false;
                    }
                }

            }
            // This return sits outside the type test, so any type other than the two topic types
            // returns true without touching the database.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按expend_id将MessageType.TYPE_TOPIC_VOTE类型的消息标记为已读
     *
     * @return
     */
    private boolean markExpendRead(MessageAdapterModel messageModel) {
        // Sets updates 0 on TYPE_TOPIC_VOTE rows that share messageModel's expend id. The result
        // is whatever the batch update returns, even when the batch is empty; an exception gives
        // false.
        try {
            List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_TOPIC_VOTE);
            List<MessageDO> updateList = new ArrayList<>();
            for (MessageDO messageDO : list) {
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
                if (messageModel.getExpendId() == messageAdapterModel.getExpendId()) {
                    messageDO.setUpdates(0);
                    updateList.add(messageDO);
                }
            }
            if (getDbManager().updateMessageList(updateList)) {
                Logger2.debug(TAG, "更新成功");
                return true;
            } else {
                Logger2.debug(TAG, "更新失败");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the single instance that InstanceHolder creates on the first call.
     */
    public static MessageController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 查找指定会话
     *
     * @param sessionId
     * @return
     */
    private MessageAdapterModel findChatSession(String sessionId) {
        // Linear scan of the user's type 201 rows, rebuilding a model for each row; the first
        // whose session id equals sessionId is returned. Any exception during the scan ends it
        // with null.
        try {
            List<MessageDO> existsList = getDbManager().getMessageListByType(getUserId(), 201);
            if (existsList == null || existsList.size() == 0) {
                return null;
            }
            MessageAdapterModel model;
            for (MessageDO messageDO : existsList) {
                model = new MessageAdapterModel(messageDO);
                // Rows without a peer model are skipped before the session id is compared.
                if (model.getPeerModel() != null && model.getSessionId().equals(sessionId)) {
                    return model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the message summary on a network task and caches its result text in preferences; a
     * failed request leaves the earlier cache in place.
     */
    private void loadBottomMenu() {
        //底部menu
        submitNetworkTask("loadBottomMenuDatas", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = getMessageManager().fetchMessageSummary();
                if (httpResult.isSuccess()) {
                    MessagePrefUtil.saveBottomMenuDatas(httpResult.getResult().toString());
                }
            }
        });
    }

    /**
     * 将MessageType.TYPE_PRAISE类型的消息全部标记为已读
     *
     * @return
     */
    private boolean markPraiseTypeRead(int messageType) {
        // Clears updates on every TYPE_PRAISE row in one batch. Other types return true without
        // any change; a failed batch update returns false.
        try {
            if (messageType == MessageType.TYPE_PRAISE) {
                List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_PRAISE);
                List<MessageModel> matchs = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (MessageDO messageDO : list) {
                        MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                        boolean match = false;

                        match = true;
                        if (match) {
                            matchs.add(messageModel1);
                        }
                    }
                }

                List<MessageDO> updateList = new ArrayList<>();
                if (matchs.size() > 0) {
                    for (MessageModel messageModel1 : matchs) {
                        messageModel1.getMessageDO().setUpdates(0);
                        updateList.add(messageModel1.getMessageDO());
                    }
                    if (getDbManager().updateMessageList(updateList)) {
                        Logger2.debug(TAG, "更新成功");
                        return true;
                    } else {
                        Logger2.debug(TAG, "更新失败");
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Serialises the product card fields into a flat JSON string. null input gives "" and a
     * failure part-way gives "" as well, which mergeMessage treats as nothing to store.
     */
    private String productToJson(ProductModel productModel) {
        if (productModel == null) {
            return "";
        }
        String productJson = "";
        try {
            JSONObject json = new JSONObject();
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
            productJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productJson;
    }

    /**
     * 更新chatTypes
     */
    private void updateChatTypes(List<MessageDO> list) {
        // Rewrites each given session row so its chat_type becomes 2. The nested data gets
        // chat_type 2, a temporary MessageDO is built from the re-encoded JSON with the row's
        // isMine flag, and mergeMessage copies it into the stored row; the session id is then
        // passed to ChatController.setHospitalChatType. Each row has its own try, so one failing
        // row is skipped and the rest still run.
        if (list == null) {
            return;
        }
        for (MessageDO messageDO : list) {
            try {
                String originalData = messageDO.getOriginalData();
                String jsonStr = new String(Base64Util2.decode(originalData));
                JSONObject json = new JSONObject(jsonStr);

                JSONObject datajson = null;
                String data = json.optString("data");
                if (StringUtils.isNotEmpty(data)) {
                    datajson = new JSONObject(data);

                    datajson.put("chat_type", 2);
                    // Here the nested data is put back as an object, while mergeMessage reads it
                    // with optString, which returns the object's JSON text, so both forms parse
                    // the same way.
                    json.put("data", datajson);

                    MessageAdapterModel originalModel = new MessageAdapterModel(messageDO);
                    boolean isMine = messageDO.isMine();
                    MessageDO messageDO1 = new MessageDO(new String(Base64Util2.encode(json.toString().getBytes())));
                    // isMine is carried over so mergeMessage takes a same-owner branch and leaves
                    // sender and receiver unchanged.
                    messageDO1.setMine(isMine);

                    MessageAdapterModel newModel = new MessageAdapterModel(messageDO1);

                    //合并
                    mergeMessage(originalModel, newModel);

                    //设置缓存
                    ChatController.getInstance().setHospitalChatType(newModel.getSessionId());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * True as soon as one model is selected; null or empty lists give false.
     */
    public boolean hasSelected(List<MessageAdapterModel> messageAdapterModels) {
        if (messageAdapterModels == null || messageAdapterModels.size() == 0) {
            return false;
        }
        for (MessageAdapterModel model : messageAdapterModels) {
            if (model.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Upserts a batch of chat sessions on one IO task, matching each by session id. New sessions
     * are stored with the current user id. For existing ones the stored unread count is added to
     * the incoming one before mergeMessage, because merge copies only the incoming count: stored
     * updates 2 plus incoming 1 leaves the row at 3 if the merge succeeds. Individual results are
     * ignored, and the refresh event follows the whole batch when dispatchEvents is set.
     */
    public void saveChatMessages(final List<MessageAdapterModel> models, final boolean dispatchEvents) {
        try {
            if (models == null || models.size() == 0) {
                return;
            }
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    for (MessageAdapterModel model : models) {
                        // Lookup goes through findExistingModel, so a model without a chat model
                        // is always inserted as a new row.
                        MessageAdapterModel originalModel = findExistingModel(model);
                        if (originalModel == null) {//不存在，进行插入
                            Logger2.debug(TAG, "该聊天会话不存在,进行插入:" + model.getSessionId());
                            model.getMessageDO().setUserId(getUserId());
                            getDbManager().addMessage(model.getMessageDO());
                        } else {
                            Logger2.debug(TAG, "该聊天会话已存在,进行更新:" + model.getSessionId());
                            int updates = originalModel.getMessageDO().getUpdates() + model.getMessageDO().getUpdates();
                            model.getMessageDO().setUpdates(updates);//先累加未读数，再合并

                            mergeMessage(originalModel, model);

                        }
                    }

                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    // A null model in the event means the whole list should be reloaded rather
                    // than one entry.
                    if (dispatchEvents) {
                        EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the nested "content" of the type 201 row whose session id matches, on an IO task.
     * The loop returns on the first matching row, so at most one row is rewritten and its update
     * result reported. No match returns true; a matched row without data returns false; only a
     * true result posts the refresh event.
     */
    public void updateChatContent(final String sessionId, final String content) {
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
                        List<MessageModel> matchs = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (MessageDO messageDO : list) {
                                MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                                boolean match = false;

                                // getSessionId is called on every row, so a row without a session
                                // id throws here and the task returns false.
                                if (messageModel1.getSessionId().equals(sessionId)) {
                                    match = true;
                                }
                                if (match) {
                                    matchs.add(messageModel1);
                                }
                            }
                        }

                        if (matchs.size() > 0) {
                            for (MessageModel messageModel1 : matchs) {

                                String originalData = messageModel1.getMessageDO().getOriginalData();
                                String jsonStr = new String(Base64Util2.decode(originalData));
                                JSONObject json = new JSONObject(jsonStr);

                                JSONObject data = null;
                                String dataStr = json.optString("data");
                                if (!StringUtils.isEmpty(dataStr)) {
                                    data = new JSONObject(dataStr);
                                    data.put("content", content);//更新content

                                    json.put("data", data.toString());

                                    String finalJson = new String(Base64Util2.encode(json.toString().getBytes()));
                                    messageModel1.getMessageDO().setOriginalData(finalJson);

                                    return getDbManager().updateMessage(messageModel1.getMessageDO());

                                } else {
                                    return false;
                                }

                            }
                        }

                        return true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean && (boolean) o) {
                        EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every item is either selected or holds a non-null object that MessageCRTool
     * reports as not editable. Example: one unselected item with a null object gives false. null
     * or empty input gives false as well.
     */
    public boolean allEditable(List<MessageAdapterModel> messageAdapterModels) {
        if (messageAdapterModels == null || messageAdapterModels.size() == 0) {
            return false;
        }
        for (MessageAdapterModel model : messageAdapterModels) {
            // The object is cast to CRModel, so the check assumes every list object is a CRModel.
            if (!model.isSelect() && (model.getObject() == null || MessageCRTool.isEditable((CRModel) model.getObject()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理消息项点击
     *
     * @param context
     * @param messageAdapterModel
     * @return
     */
    public boolean handleItemClick(Context context, MessageAdapterModel messageAdapterModel) {
        // Sends click analytics, records an extra click statistic for TYPE_ONLYOU, then lets the
        // app-side proxy open the message from its stored data, message id, chat sender and title.
        // The proxy's answer is returned; any exception gives false.
        try {
            GaHelper.getInstance().sendUriGa(messageAdapterModel);
            if (messageAdapterModel.getMessageDO().getType() == MessageType.TYPE_ONLYOU) {
                OnlyouManager.instance().onlyouStatClick();
            }
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).handleMessageItemClick(context, messageAdapterModel.getMessageDO().getOriginalData(), messageAdapterModel.getMessageDO().getMessageId(), messageAdapterModel.getChatMsgFrom(), messageAdapterModel.getChatTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开始刷新风控状态
     */
    public void refreshRiskStatus() {
        // Fetches the message list in a background task and reads two fields from the response on
        // finish.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getMessageManager().fetchMessageList();
            }

            @Override
            public void onFinish(Object o) {
                try {
                    if (o instanceof HttpResult) {
                        HttpResult result = (HttpResult) o;
                        BaseNetEvent messageListEvent = new BaseNetEvent(result, -1L);
                        if (messageListEvent.isSuccess) {
                            JSONObject jsonObject = new JSONObject(messageListEvent.dataString);
                            // getBoolean and getInt throw when the key is missing, and the catch
                            // then drops the whole result without redirecting.
                            boolean isSensitive = jsonObject.getBoolean("is_risk");
                            int statusCode = jsonObject.getInt("status_code");

                            // is_risk wins: true redirects with (true, false). Only when it is
                            // false does status_code 5 redirect with (false, true); any other
                            // status does nothing.
                            if (isSensitive) {
                                ChatHostUrls.redirectDoubtfulValidation(AppContextHolder.getContext(), true, false);
                            } else if (statusCode == 5) {
                                ChatHostUrls.redirectDoubtfulValidation(AppContextHolder.getContext(), false, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 同步消息
     *
     * @param messageAdapterModel
     */
    @Cost
    public void syncMessage(MessageAdapterModel messageAdapterModel) {
        // Only messages with a non-empty sn are synced; the rest are skipped silently.
        try {
            if (!StringUtils.isEmpty(messageAdapterModel.getMessageDO().getSn())) {
                String topic_id = "";
                if (messageAdapterModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_COMMENT || messageAdapterModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_REPLY) {
                    topic_id = StringUtils.valueOf(messageAdapterModel.getTopic_id());
                }
                // The topic id is sent only for topic comment and reply messages; other types send
                // "" together with their type and updated date.
                TopicMessageSync.getInstance().syncTopic(context, messageAdapterModel.getMessageDO().getType(), messageAdapterModel.getUpdated_date(), topic_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds type 201 rows whose chat media type reads 0 and rewrites media_type in their nested
     * data. As in updateChatContent, the loop returns after the first matching row, so each call
     * changes at most one row; the refresh event needs a true result.
     */
    public void fixMediaType() {
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
                        List<MessageModel> matchs = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (MessageDO messageDO : list) {
                                MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                                boolean match = false;

                                if (messageModel1.getChatMediaType() == 0) {
                                    match = true;
                                }
                                if (match) {
                                    matchs.add(messageModel1);
                                }
                            }
                        }

                        if (matchs.size() > 0) {
                            for (MessageModel messageModel1 : matchs) {

                                String originalData = messageModel1.getMessageDO().getOriginalData();
                                String jsonStr = new String(Base64Util2.decode(originalData));
                                JSONObject json = new JSONObject(jsonStr);

                                JSONObject data = null;
                                String dataStr = json.optString("data");
                                if (!StringUtils.isEmpty(dataStr)) {
                                    data = new JSONObject(dataStr);
                                    data.put("media_type", 2);//更新mediatype为图片

                                    json.put("data", data.toString());

                                    String finalJson = new String(Base64Util2.encode(json.toString().getBytes()));
                                    messageModel1.getMessageDO().setOriginalData(finalJson);

                                    return getDbManager().updateMessage(messageModel1.getMessageDO());

                                } else {
                                    return false;
                                }

                            }
                        }

                        return true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean && (boolean) o) {
                        EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanShowActivity2() {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).cleanShowActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地数据库消息列表
     *
     * @param chatModel
     * @param dispatchEvents
     */
    public void saveChatNotice(final ChatModel chatModel, final boolean dispatchEvents, final ResultCallback resultCallback) {
        // A null chat model is ignored without calling resultCallback.
        if (chatModel == null) {
            return;
        }
        try {
            int chat_type = chatModel.chat_type;
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Runs on the IO thread. A missing session is inserted as a new row for the
                    // current user; an existing one is merged. Unlike saveChatUnread, chat status,
                    // send state and unread count are left as the models carry them.
                    MessageAdapterModel originalModel = findSessionModel(chatModel);
                    if (originalModel == null) {//不存在，进行插入
                        Logger2.debug(TAG, "该聊天会话不存在,进行插入");
                        MessageModel newModel = new MessageAdapterModel(chatModel, null);
                        newModel.getMessageDO().setUserId(getUserId());
                        return getDbManager().addMessage(newModel.getMessageDO());

                    } else {
                        Logger2.debug(TAG, "该聊天会话已存在,进行更新");
                        MessageAdapterModel newModel = new MessageAdapterModel(chatModel, originalModel.getMessageDO());
                        return mergeMessage(originalModel, newModel);
                    }
                }

                @Override
                public void onFinish(Object o) {
                    // resultCallback receives the boolean result whether or not events are
                    // dispatched, and a non-boolean result is reported as false. The refresh event
                    // needs both success and dispatchEvents.
                    if (o != null && o instanceof Boolean) {
                        if ((boolean) o && dispatchEvents) {
                            EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                        }
                        if (resultCallback != null) {
                            resultCallback.onResult(o);
                        }
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记某会话已读
     *
     * @param sessionId
     * @return
     */
    public boolean markSessionRead(final String sessionId) {
        // Runs on the caller's thread and sets updates 0 on type 201 rows with this session id in
        // one batch. Unlike the other mark-read helpers, finding no match returns false, as do a
        // null sessionId and any exception.
        try {
            List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
            List<MessageModel> matchs = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                    boolean match = false;

                    // Both ids are null-checked, so rows without a session id are skipped instead
                    // of throwing.
                    if (messageModel1.getSessionId() != null && sessionId != null && messageModel1.getSessionId().equals(sessionId)) {
                        match = true;
                    }
                    if (match) {
                        matchs.add(messageModel1);
                    }
                }
            }

            List<MessageDO> updateList = new ArrayList<>();
            if (matchs.size() > 0) {
                for (MessageModel messageModel1 : matchs) {
                    messageModel1.getMessageDO().setUpdates(0);
                    updateList.add(messageModel1.getMessageDO());
                }
                if (getDbManager().updateMessageList(updateList)) {
                    Logger2.debug(TAG, "更新成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "更新失败");
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void cancelNotifications() {
        try {
            NotifycationController.getInstance().cancelAllNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地数据库消息列表
     *
     * @param chatModel
     * @param dispatchEvents
     */
    public void saveChatUnread(final ChatModel chatModel, final boolean dispatchEvents, final ResultCallback resultCallback) {
        // Saves a freshly received chat message; a null chat model is ignored without calling
        // resultCallback.
        if (chatModel == null) {
            return;
        }
        try {
            int chat_type = chatModel.chat_type;
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    MessageAdapterModel originalModel = findSessionModel(chatModel);
                    if (originalModel == null) {//不存在，进行插入
                        Logger2.debug(TAG, "该聊天会话不存在,进行插入");

                        MessageAdapterModel model = new MessageAdapterModel(chatModel, null);
                        model.getMessageDO().setUserId(getUserId());
                        // Chat status 1 enables mergeMessage's time guard, so a late-arriving
                        // older message cannot overwrite a newer stored one.
                        model.setChatStatus(1);
                        if (model.getMessageDO() != null) {
                            model.getMessageDO().setSend(false);
                            // A message not sent by the current user counts as unread: it becomes
                            // not mine and its updates rise by one, so a new row starting at 0
                            // ends at 1. The comparison is textual, so msg_from must equal the
                            // decimal user id exactly.
                            if (!TextUtils.equals(chatModel.msg_from, String.valueOf(getUserId()))) {
                                model.getMessageDO().setMine(false);
                                int updates = model.getMessageDO().getUpdates() + 1;
                                model.getMessageDO().setUpdates(updates);
                            }
                        }
                        return getDbManager().addMessage(model.getMessageDO());

                    } else {
                        Logger2.debug(TAG, "该聊天会话已存在,进行更新");
                        // The new model is built over the stored MessageDO and then merged, and
                        // mergeMessage copies its incremented updates onto the stored row.
                        MessageAdapterModel newModel = new MessageAdapterModel(chatModel, originalModel.getMessageDO());
                        newModel.setChatStatus(1);
                        if (newModel.getMessageDO() != null) {
                            newModel.getMessageDO().setSend(false);
                            if (!TextUtils.equals(chatModel.msg_from, String.valueOf(getUserId()))) {
                                newModel.getMessageDO().setMine(false);
                                int updates = newModel.getMessageDO().getUpdates() + 1;
                                newModel.getMessageDO().setUpdates(updates);
                            }
                        }
                        return mergeMessage(originalModel, newModel);
                    }
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean) {
                        if ((boolean) o && dispatchEvents) {
                            EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                        }
                        if (resultCallback != null) {
                            resultCallback.onResult(o);
                        }
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步标记某会话已读
     *
     * @param sessionId
     * @return
     */
    public boolean deleteChatSession(final String sessionId) {
        // Marks the session read on an IO task, without deleting any row, and posts the refresh
        // event when that succeeds.
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return markSessionRead(sessionId);
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean && (boolean) o) {
                        EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false at once, before the task has run, so the return value never carries the
        // outcome.
        return false;

    }

    public void clickYoumaItem(String extras) {
        try {
            ProtocolInterpreter.getDefault().create(ICRMessage.class).clickYoumaMessageItem(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs synchronously and clears updates on community broadcast rows from the same publisher id
     * as messageModel. The result is the batch update result; an exception, such as a null list
     * from the database, gives false.
     */
    public boolean markPublisherRead(MessageAdapterModel messageModel) {
        try {
            List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_COMMUNITY_BROADCAST);
            List<MessageDO> updateList = new ArrayList<>();
            for (MessageDO messageDO : list) {
                MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
                if (messageModel.getPublisherId() == messageAdapterModel.getPublisherId()) {
                    messageDO.setUpdates(0);
                    updateList.add(messageDO);
                }
            }
            if (getDbManager().updateMessageList(updateList)) {
                Logger2.debug(TAG, "更新成功");
                return true;
            } else {
                Logger2.debug(TAG, "更新失败");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes reply-news data for newsId on a local task and then posts a full-list refresh; the
     * timestamp suffix gives each submission its own task name.
     */
    public void deleteReplyNews(final int newsId) {
        submitLocalTask("delDataFromReplyNews" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                getDbManager().delDataFromReplyNews(newsId);
                EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
            }
        });
    }

    /**
     * Marks each model's publisher read and stops at the first failure with false; null or empty
     * input also gives false.
     */
    public boolean markAllPublisherRead(List<MessageAdapterModel> messageAdapterModel) {
        if (messageAdapterModel != null && !messageAdapterModel.isEmpty()) {
            for (MessageAdapterModel model : messageAdapterModel) {
                if (!markPublisherRead(model)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes only the first TYPE_BABY row with this baby id and returns that delete result; no
     * match gives false.
     */
    public boolean deleteBabyMessage(int babyId) {
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_BABY);
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            if (messageAdapterModel.getBaby_id() == babyId) {
                return getDbManager().deleteMessage(messageDO);
            }
        }
        return false;
    }

    public boolean hasNewVersion2(Context context) {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).hasNewVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every type 201 row whose session id appears in sessionId, one delete per row.
     */
    public void deleteSessions(final List<String> sessionId, final ResultCallback resultCallback) {
        try {
            // Empty input reports false at once, on the calling thread, without queuing a task.
            if (sessionId == null || sessionId.size() == 0) {
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
                return;
            }
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
                    List<MessageModel> deleteList = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (MessageDO messageDO : list) {
                            MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                            for (String session : sessionId) {
                                if (messageModel1.getSessionId().equals(session)) {
                                    deleteList.add(messageModel1);
                                }
                            }
                        }
                    }

                    if (deleteList.size() > 0) {
                        for (MessageModel messageModel1 : deleteList) {
                            if (getDbManager().deleteMessage(messageModel1.getMessageDO())) {
                                Logger2.debug(TAG, "删除成功");
                            } else {
                                Logger2.debug(TAG, "删除失败");
                            }
                        }
                    }
                    // Individual delete outcomes are only logged; the task result is always true,
                    // so the callback gets true and the refresh event is posted.
                    return true;
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean) {
                        if ((boolean) o) {
                            EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                        }
                        if (resultCallback != null) {
                            resultCallback.onResult(o);
                        }
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initMessaging(Bundle bundle) {
        try {
            PushSdkWrapper.getInstance().init(bundle);

            getDbManager();
            getMessageManager();
            ChatController.getInstance().syncPendingMessages();
            // EventBus throws when this object is already registered, so a second call stops here
            // and the badge controller step is skipped; the catch only prints it.
            EventBus.getDefault().register(this);
            ShortcutBadgeController.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes isfollow into relation.fans in the stored JSON and saves the row, returning the
     * database result.
     */
    public boolean updateFollowState(MessageAdapterModel originalModel, int isfollow) {
        try {
            String originalData = originalModel.getMessageDO().getOriginalData();
            String jsonStr = new String(Base64Util2.decode(originalData));
            JSONObject json = new JSONObject(jsonStr);

            JSONObject relation = json.optJSONObject("relation");
            if (relation != null) {
                JSONObject fans = relation.optJSONObject("fans");
                // A relation without a fans object makes optJSONObject return null, the put throws
                // and the method returns false without saving; a row with no relation is saved
                // unchanged.
                fans.put("isfollow", isfollow);
            }
            String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
            originalModel.getMessageDO().setOriginalData(finaljson);
            return getDbManager().updateMessage(originalModel.getMessageDO());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes type 201 rows with this session id on an IO task and reports through resultCallback
     * after the refresh event is posted.
     */
    public void deleteSessionById(final String sessionId, final ResultCallback resultCallback) {
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
                    List<MessageModel> deleteList = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (MessageDO messageDO : list) {
                            MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                            boolean match = false;

                            if (messageModel1.getSessionId().equals(sessionId)) {
                                match = true;
                            }
                            if (match) {
                                deleteList.add(messageModel1);
                            }
                        }
                    }

                    if (deleteList.size() > 0) {
                        for (MessageModel messageModel1 : deleteList) {

                            // The loop returns after the first delete, so only the first matching
                            // row is removed and its result reported; no match returns true.
                            if (getDbManager().deleteMessage(messageModel1.getMessageDO())) {
                                Logger2.debug(TAG, "删除成功");
                                return true;
                            } else {
                                Logger2.debug(TAG, "删除失败");
                                return false;
                            }

                        }
                    }
                    return true;
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean) {
                        boolean delete = (boolean) o;
                        if (delete) {
                            EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                        }
                        if (resultCallback != null) {
                            resultCallback.onResult(delete);
                        }

                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the activity stack watcher, the push SDK callbacks and a NotifycationReceiver for
     * the action string "1234" at the highest priority. Each call registers one more receiver.
     */
    public void registerNotifyReceiver() {
        ActivityStackWatcher2.getInstance().register();

        PushSdkWrapper.getInstance().setupCallbacks();

        NotifycationReceiver notifycationReceiver = new NotifycationReceiver(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(String.valueOf(1234));
        intentFilter.setPriority(Integer.MAX_VALUE);
        // From Android 13 the three-argument registerReceiver is used with RECEIVER_NOT_EXPORTED,
        // so the receiver gets only broadcasts from this app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(notifycationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            context.registerReceiver(notifycationReceiver, intentFilter);
        }
    }

    /**
     * Sets relation.content and relation.update_time in the stored JSON and saves; without a
     * relation object the row is saved unchanged.
     */
    public boolean updateRelationContent(MessageAdapterModel originalModel, String content, String updateTime) {
        try {
            String originalData = originalModel.getMessageDO().getOriginalData();
            String jsonStr = new String(Base64Util2.decode(originalData));
            JSONObject json = new JSONObject(jsonStr);

            JSONObject relation = json.optJSONObject("relation");
            if (relation != null) {
                relation.put("content", content);
                relation.put("update_time", updateTime);
            }
            String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
            originalModel.getMessageDO().setOriginalData(finaljson);
            return getDbManager().updateMessage(originalModel.getMessageDO());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the publisher's broadcast rows on a local task; no refresh event is posted
     * afterwards.
     */
    public void deleteCommunity(final int publisherId) {
        submitLocalTask("MessageController deleteCommunity" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                deletePublisherMessages(publisherId);
            }
        });
    }

    /**
     * Turns raw push JSON into a stored row and hands it to addMessages, which may show a
     * notification and writes asynchronously. Empty input does nothing.
     */
    public void insertMessageFromJson(String jsonStr, final boolean dispatchEvents) {
        try {
            if (StringUtils.isNotEmpty(jsonStr)) {
                List<MessageAdapterModel> models = new ArrayList<>();
                // Encoded to Base64 because stored rows keep their original data in that form.
                String originalData = new String(Base64Util2.encode(jsonStr.getBytes()));
                MessageAdapterModel model = new MessageAdapterModel(new MessageDO(originalData));
                model.getMessageDO().setUserId(getUserId());
                // One unread so the new row shows up in unread counts.
                model.getMessageDO().setUpdates(1);
                models.add(model);
                addMessages(models, dispatchEvents);
                GaHelper.getInstance().sendIdentitySwitchGa(model.getUri(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新message中的url_title、updates和is_shensu
     *
     * @param originalModel
     * @param url_title
     * @param updates
     * @param is_shensu
     */
    public boolean updateUrlTitle(MessageAdapterModel originalModel, String url_title, int updates, boolean is_shensu) {
        // Sets url_title, updates and is_shensu inside the stored "message" object and saves. A
        // row without that object is saved unchanged. The updates written here live in the JSON,
        // separate from the count set through MessageDO.setUpdates.
        try {
            String originalData = originalModel.getMessageDO().getOriginalData();
            String jsonStr = new String(Base64Util2.decode(originalData));
            JSONObject json = new JSONObject(jsonStr);

            JSONObject message = json.optJSONObject("message");
            if (message != null) {
                message.put("url_title", url_title);
                message.put("updates", updates);
                message.put("is_shensu", is_shensu);
            }
            String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
            originalModel.getMessageDO().setOriginalData(finaljson);
            return getDbManager().updateMessage(originalModel.getMessageDO());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs synchronously and deletes each broadcast row of this publisher one by one; delete
     * results are ignored.
     */
    public void deletePublisherMessages(final int publisherId) {
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_COMMUNITY_BROADCAST);
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            if (messageAdapterModel.getPublisherId() == publisherId) {
                getDbManager().deleteMessage(messageDO);
            }
        }
    }

    /**
     * Stores new message rows in one batch; null or empty input does nothing.
     */
    public void addMessages(final List<MessageAdapterModel> models, final boolean dispatchEvents) {
        if (models == null || models.size() == 0) {
            return;
        }
        // Notifications for rows with leap type 1 or 2 are shown first, on the calling thread and
        // before the write has started.
        for (MessageAdapterModel model : models) {
            //推送显示通知
            if (model.getMessageDO().getLeapType() == 1 || model.getMessageDO().getLeapType() == 2) {
                showNotification(model);
            }
        }
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> batchModels = new ArrayList<MessageDO>();
                for (MessageModel model : models) {
                    // Each row's "content" message value is reset to the model's content before
                    // the batch insert; the refresh event needs addMessageAll to succeed and
                    // dispatchEvents to be set.
                    batchModels.add(model.getMessageDO().reSetMessageValue("content", model.getContent()));
                }
                return getDbManager().addMessageAll(batchModels);
            }

            @Override
            public void onFinish(Object o) {
                if (o != null && o instanceof Boolean && (boolean) o && dispatchEvents) {
                    EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                }
            }
        });
    }

    /**
     * 更新message中的content和updated_date
     *
     * @param originalModel
     * @param content
     * @param updated_date
     */
    public boolean updateMessageContent(MessageAdapterModel originalModel, String content, String updated_date) {
        // Sets content and updated_date inside the stored "message" object and saves; without that
        // object the row is saved unchanged.
        try {
            String originalData = originalModel.getMessageDO().getOriginalData();
            String jsonStr = new String(Base64Util2.decode(originalData));
            JSONObject json = new JSONObject(jsonStr);

            JSONObject message = json.optJSONObject("message");
            if (message != null) {
                message.put("content", content);
                message.put("updated_date", updated_date);
            }
            String finaljson = new String(Base64Util2.encode(json.toString().getBytes()));
            originalModel.getMessageDO().setOriginalData(finaljson);
            return getDbManager().updateMessage(originalModel.getMessageDO());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void deleteEmptyMessages(MessageAdapterModel emptyModel) {
        if (emptyModel == null) {
            return;
        }
        List<MessageDO> list = getDbManager().getMessageList(getUserId());
        List<MessageDO> deleteList = new ArrayList<>();
        for (MessageDO messageDO : list) {
        }

        if (!deleteList.isEmpty()) {
            getDbManager().deleteMessageList(deleteList);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 全部设置已读
     *
     * @return
     */
    public boolean markTypeRead(int messageType) {
        // Clears updates on every row of the given type in one batch; a type with no rows returns
        // true without a database write.
        try {
            List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), messageType);
            List<MessageDO> updateList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MessageDO messageDO : list) {
                    messageDO.setUpdates(0);
                    updateList.add(messageDO);

                }
                if (getDbManager().updateMessageList(updateList)) {
                    Logger2.debug(TAG, "更新成功");
                    return true;
                } else {
                    Logger2.debug(TAG, "更新失败");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param messageModel
     * @param dispatchEvents
     * @param callBack       删除完成后先回调，再发送刷新事件
     */
    public void deleteMessage2(final MessageAdapterModel messageModel, final boolean dispatchEvents, final ResultCallback callBack) {
        // Records a deletion statistic labelled by message source, then deletes on an IO task and
        // reports through callBack.
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // TYPE_YOUMA_NOTICE is labelled by this first if and then kept, since it matches none
            // of the tests in the else-if chain that follows.
            int type = messageModel.getMessageDO().getType();
            if (type == MessageType.TYPE_YOUMA_NOTICE) {
                map.put("来源", "柚妈通知");
            }
            if (type == MessageType.TYPE_ORDER_NOTICE) {
                map.put("来源", "订单通知");
            } else if (type == MessageType.TYPE_XIAOYOUZI) {
                map.put("来源", "小柚子提示");
            } else if (type == MessageType.TYPE_TOPIC_REPLY || type == MessageType.TYPE_TOPIC_COMMENT) {
                map.put("来源", MessageController.getInstance().getCommunityName2() + "回复");
            } else if (type == 201) {
                if (messageModel.getTitle() != null && messageModel.getTitle().equals("柚柚")) {
                    map.put("来源", "柚柚");
                } else {
                    map.put("来源", "IM");
                }

            } else if (type == MessageType.TYPE_COMMUNITY_BROADCAST) {
                map.put("来源", "她她圈广播");
            } else if (type == MessageType.TYPE_TOPIC_VOTE) {
                map.put("来源", "话题投票");
            }
            StatisticsManager.trackEvent(context.getApplicationContext(), "xx-sc", map);

            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<MessageAdapterModel> list;
                    // For a public chat entry, the friend messages of every public chat session
                    // are cleared before the row deletions below.
                    if (messageModel.getMessageDO().getType() == 201 && messageModel.getMessageDO().isPublicChat() == 1) {
                        List<MessageDO> chats = getDbManager().getMessageListByType(getUserId(), 201);
                        list = getMessageManager().buildPublicChatModels(chats);
                        if (list != null) {
                            for (MessageAdapterModel item : list) {
                                ChatController.getInstance().deleteFriendMsg2(item.getSessionId(), null);
                            }
                        }
                    }

                    // News, news reply, praise and vote rows from version code V61 on go through
                    // their grouped deletes; everything else is deleted singly first and then
                    // cleaned up by type.
                    if ((messageModel.getMessageDO().getType() == MessageType.TYPE_NEWS_REPLY || messageModel.getMessageDO().getType() == MessageType.TYPE_NEWS) && messageModel.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                        boolean isSuccess = deleteNewsMessages(messageModel);
                        if (isSuccess) {
                            ReplyNewsController.getInstance().deleteData(messageModel.getNews_id(), false);
                            return true;
                        } else {
                            return false;
                        }
                    } else if (messageModel.getMessageDO().getType() == MessageType.TYPE_PRAISE && messageModel.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                        return deleteExpendTypeMessages(messageModel);
                    } else if (messageModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_VOTE && messageModel.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                        return deleteVoteMessages(messageModel);
                    } else {
                        if (getDbManager().deleteMessage(messageModel.getMessageDO())) {
                            Logger2.debug(TAG, "删除成功");

                            int type = messageModel.getMessageDO().getType();
                            // After the single delete, topic rows also lose the other rows of
                            // their topic, and the listed notice types lose every row of their
                            // type in a second delete.
                            if (type == MessageType.TYPE_TOPIC_COMMENT || type == MessageType.TYPE_TOPIC_REPLY) {
                                return deleteTopicMessages(messageModel);
                            } else if (type == MessageType.TYPE_YOUMA_NOTICE || type == MessageType.TYPE_ORDER_NOTICE || type == MessageType.TYPE_XIAOYOUZI || type == MessageType.TYPE_TOOL || type == MessageType.TYPE_DOT_NOTICE || type == MessageType.TYPE_DOT_ACTIVITY || type == MessageType.TYPE_DOT_SERVICE || type == MessageType.TYPE_ONLYOU || type == MessageType.TYPE_COUNT_NOTICE || type == MessageType.TYPE_COUNT_ACTIVITY || type == MessageType.TYPE_COUNT_SERVICE || type == MessageType.TYPE_FOLLOW_POST || type == MessageType.TYPE_PRAISE || type == MessageType.TYPE_NEW_FRIEND || type == MessageType.TYPE_COMMUNITY_BROADCAST || type == MessageType.TYPE_REMIND || type == MessageType.TYPE_COUNT_EXTRA || type == MessageType.TYPE_DOT_EXTRA || type == MessageType.TYPE_COUNT_MORE || type >= MessageType.TYPE_CUSTOM_START) {

                                //二次删除
                                if (getDbManager().deleteMessageByType(messageModel.getMessageDO().getType(), getUserId())) {
                                    Logger2.debug(TAG, "二次删除成功");
                                    if (type == MessageType.TYPE_COMMUNITY_BROADCAST) {//删除广播的时候同时删除缓存的详情数据
                                        MsgCommunityDetailTableUtil.getInstance().deleteAllData(getUserId());
                                    }
                                    return true;
                                } else {
                                    Logger2.error(TAG, "二次删除失败");
                                    return false;
                                }

                            } else if (type == 201) {
                                // Public chat entries remove every type 201 row with the same
                                // public chat flag and return right away.
                                if (messageModel.getMessageDO().isPublicChat() == 1) {
                                    //二次删除
                                    if (getDbManager().deleteMessageByTypeAndPublicChat(messageModel.getMessageDO().getType(), messageModel.getMessageDO().isPublicChat())) {
                                        Logger2.debug(TAG, "二次删除成功");
                                        return true;
                                    } else {
                                        Logger2.error(TAG, "二次删除失败");
                                        return false;
                                    }
                                }
                                // Private chat sessions also clear their friend messages through
                                // ChatController once the row is gone.
                                ChatController.getInstance().deleteFriendMsg2(messageModel.getSessionId(), null);

                                //清空医院的聊天操作选项缓存
                                if (messageModel.getPeerModel() != null && messageModel.getPeerModel().chatModel != null && messageModel.getPeerModel().chatModel.chat_type == 2) {
                                    YiMeiChatController.getInstance().removeOptionCache(messageModel.getSessionId());
                                }
                            }


                        } else {
                            Logger2.error(TAG, "删除失败");
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public void onFinish(Object result) {
                    // The callback runs before CommunityNoticeEvent, as the parameter doc states;
                    // a successful delete then calls syncMessage for the deleted model, and a
                    // non-boolean result is reported as false.
                    if (result != null && result instanceof Boolean) {
                        boolean isDelete = (boolean) result;
                        if (callBack != null) {
                            callBack.onResult(isDelete);
                        }
                        if (isDelete) {
                            if (dispatchEvents) {
                                EventBus.getDefault().post(new CommunityNoticeEvent(messageModel));
                            }

                            syncMessage(messageModel);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDownloading() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).isDownloadIng();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Marks each model's group read on the calling thread, choosing a helper by type: topic types
     * per type, news-family and praise rows from version V61 by their own rules, broadcasts
     * through the community read flag, votes by expend id, chats by session or, for public chat,
     * all public chat rows, and everything else by whole type. Helper results are ignored; true is
     * returned unless an exception escapes.
     */
    public boolean markMessagesRead(List<MessageAdapterModel> models) {
        try {
            for (MessageAdapterModel messageModel : models) {
                int type = messageModel.getMessageDO().getType();

                if (type == MessageType.TYPE_TOPIC_COMMENT || type == MessageType.TYPE_TOPIC_REPLY) {
                    markTopicTypeRead(type);
                } else if (type == MessageType.TYPE_NEWS_REPLY && messageModel.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                    markReplyTypeRead(type);
                } else if (type == MessageType.TYPE_NEWS && messageModel.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                    markNewsTypeRead(messageModel, type);
                } else if (type == MessageType.TYPE_PRAISE && messageModel.getMessageDO().getVersionCode() >= VersionCodeType.getV61()) {
                    markPraiseTypeRead(type);
                } else if (type == MessageType.TYPE_COMMUNITY_BROADCAST) {
                    setCommunityRead(true);
                } else if (type == MessageType.TYPE_TOPIC_VOTE) {
                    markExpendRead(messageModel);
                } else if (type == MessageType.TYPE_YOUMA_NOTICE || type == MessageType.TYPE_ORDER_NOTICE || type == MessageType.TYPE_XIAOYOUZI || type == MessageType.TYPE_TOOL || type == MessageType.TYPE_DOT_NOTICE || type == MessageType.TYPE_DOT_ACTIVITY || type == MessageType.TYPE_DOT_SERVICE || type == MessageType.TYPE_ONLYOU || type == MessageType.TYPE_COUNT_NOTICE || type == MessageType.TYPE_COUNT_ACTIVITY || type == MessageType.TYPE_COUNT_SERVICE || type == MessageType.TYPE_FOLLOW_POST || type == MessageType.TYPE_PRAISE || type == MessageType.TYPE_NEW_FRIEND || type == MessageType.TYPE_REMIND || type == MessageType.TYPE_REMIND_EXTRA || type == MessageType.TYPE_COUNT_EXTRA || type == MessageType.TYPE_DOT_EXTRA || type >= MessageType.TYPE_CUSTOM_START) {

                    // Praise rows below version V61 also end up here, because TYPE_PRAISE is in
                    // this list.
                    markTypeRead(messageModel.getMessageDO().getType());
                } else if (type == 201) {
                    if (messageModel.getMessageDO().isPublicChat() == 1) {//公共聊天
                        markPublicChatRead();
                    } else {
                        markSessionRead(messageModel.getSessionId());
                    }
                } else {
                    markTypeRead(messageModel.getMessageDO().getType());
                }
            }
            // MessageUnreadController is told about the models after all marks, so it sees the
            // cleared counts.
            MessageUnreadController.getInstance().onListLoaded(models);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Deletes only TYPE_NEWS_REPLY rows with this news id, leaving TYPE_NEWS rows in place, and
     * posts CommunityNoticeEvent with a null model only when the batch delete succeeds.
     */
    public void deleteReplyNewsItem(final int newsId) {
        submitLocalTask("MessageControllerdeleteReplyNewsMessageItem" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                try {
                    List<MessageDO> list = getDbManager().getMessageList(getUserId());
                    List<MessageDO> deleteList = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (MessageDO messageDO : list) {
                            MessageAdapterModel messageModel1 = new MessageAdapterModel(messageDO);
                            boolean match = false;
                            if (newsId == messageModel1.getNews_id() && messageModel1.getMessageDO().getType() == MessageType.TYPE_NEWS_REPLY) {
                                match = true;
                            }
                            if (match) {
                                deleteList.add(messageDO);
                            }
                        }
                    }

                    if (deleteList.size() > 0) {
                        if (getDbManager().deleteMessageList(deleteList)) {
                            Logger2.debug(TAG, "删除成功");
                            EventBus.getDefault().post(new CommunityNoticeEvent((MessageAdapterModel) null));
                        } else {
                            Logger2.debug(TAG, "删除失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logged in means the account token returned for this context is non-empty.
     */
    public boolean isUserLoggedIn() {
        String token = AnnaSupport.getInstance().getUserToken(context);
        return !StringUtils.isEmpty(token);
    }

    /**
     * The community read flag is kept per user in preferences, not in the message table;
     * getCommunityRead reads it back for queryUnreadCount.
     */
    public void setCommunityRead(boolean read) {
        MessagePrefUtil.saveMsgCommunityRead(read, getUserId());
    }

    public boolean isParseChatShuoshuoParsing() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).isParseChatShuoshuoUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as markReadBySnAndTopic without the topic reply steps.
     */
    public boolean markReadBySn(String sn) {
        return markReadBySnAndTopic(null, sn);
    }

    /**
     * Defaults to true when the key has never been stored, and gives false on failure.
     */
    public boolean isPraiseNoticeShown() {
        try {
            return FileStorage.getBoolean(context, "view_praise_notice", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the caller's thread. Finds the row with this sn, sets its updates to 0 and saves it.
     * A missing row or a failed update returns false with no event.
     */
    public boolean markReadBySnAndTopic(String topicId, String sn) {
        MessageDO messageDO = getDbManager().getMessageBySn(sn);
        if (messageDO != null) {
            messageDO.setUpdates(0);
            boolean update = getDbManager().updateMessage(messageDO);
            if (update) {
                // Only a non-empty topic id updates the reply list and reply details, and this
                // happens only after the row update succeeded.
                if (!TextUtils.isEmpty(topicId)) {
                    //更新回复列表的未读数
                    ReplyNewsController.getInstance().updateIsRead(topicId);

                    //mark reply message as read
                    ReplyMsgDetailsController.getInstance().markAsReadByMessage(topicId);

                }
                MessageAdapterModel messageModel = new MessageAdapterModel(messageDO);
                getInstance().syncMessage(messageModel);
                EventBus.getDefault().post(new MessageUpdateEvent(messageModel));
                return update;
            }
        }
        return false;

    }

    /**
     * Unlike deleteBabyMessage, this works on TYPE_XIAOYOUZI rows and deletes every match in one
     * batch; no match returns false.
     */
    public boolean deleteBabyMessages(long babyId) {
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_XIAOYOUZI);
        List<MessageDO> deleteList = new ArrayList<>();
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            if (babyId == messageAdapterModel.getBaby_id()) {
                deleteList.add(messageDO);
            }
        }
        if (deleteList.size() > 0) {
            return getDbManager().deleteMessageList(deleteList);
        }
        return false;
    }

    public boolean isFollowTopicShown() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).isShowMyFollowTopicInMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Times the local topic query; an exception gives false.
     */
    public boolean isTopicExistInCommunity(int topicId) {
        try {
            long start = System.currentTimeMillis();
            boolean isExist = !ReplyMsgDao.getInstance().queryByTopic(topicId).isEmpty();
            long duration = System.currentTimeMillis() - start;
            Logger2.debug(TAG, "====>isTopicExsitedInCommunity 查询耗时:" + duration);
            // Anything over 500 ms is logged as an error because the message page waits on this
            // query.
            if (duration > 500) {
                Logger2.error(TAG, "====>isTopicExsitedInCommunity 查询时间超过500ms,会导致消息页面显示过慢,需要优化!!!!:" + duration);
            }
            return isExist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts unread topic comment and reply rows (rows, not their updates) and refreshes the
     * primary notification with the total.
     */
    public void notifyReplies(boolean batch) {
        countUnreadByTypes(new int[]{MessageType.TYPE_TOPIC_COMMENT, MessageType.TYPE_TOPIC_REPLY}, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null) {
                    int[] counts = (int[]) object;
                    if (counts.length != 2) {
                        return;
                    }
                    int count = counts[0] + counts[1];
                    if (count == 0) {
                        return;
                    }
                    // A total of 1 refreshes only when batch is true, larger totals always do, and
                    // 0 or a result without two counts does nothing. Example: counts {1, 2} give 3
                    // and refresh.
                    if (count == 1) {
                        if (batch) {
                            String notify = "您有" + count + "新的回复";
                            NotifycationController.getInstance().refreshPrimaryNotifications(DynamicLangController.getPluginString(R.string.app_name), notify);
                        }
                    } else {
                        String notify = "您有" + count + "新的回复";
                        NotifycationController.getInstance().refreshPrimaryNotifications(DynamicLangController.getPluginString(R.string.app_name), notify);
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously and returns false on failure.
     */
    public boolean fixHospital() {
        try {
            int count = MessagePrefUtil.getFixHospitalCount(getUserId());
            // Work is done only while the per-user count from getFixHospitalCount is below 3; at 3
            // or more the method returns false, which also ends the fixHospitalRetry chain.
            if (count < 3) {
                List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), 201);
                if (list != null && !list.isEmpty()) {
                    //遍历并获取ids
                    StringBuilder ids = new StringBuilder();
                    // Maps friend id text to its row so ids from the response can be matched back;
                    // ids are joined with commas, for example "12,34", and rows without a peer
                    // model are left out.
                    Map<String, MessageDO> tempList = new HashMap<>();
                    for (MessageDO messageDO : list) {
                        MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
                        if (messageAdapterModel.getPeerModel() != null) {
                            String friendId = messageAdapterModel.getFriendId();
                            if (ids.length() > 0) {
                                ids.append(",");
                            }
                            ids.append(friendId);
                            //临时存储，用于更新
                            tempList.put(friendId, messageDO);
                        }
                    }
                    if (ids.length() == 0) {
                        return true;
                    }
                    // A failed request returns false; no sessions or no collected ids return true
                    // without a request.
                    HttpResult result = getMessageManager().fetchUsersByIds(ids.toString());
                    BaseNetEvent baseNetEvent = new BaseNetEvent(result, -1L);
                    if (!baseNetEvent.isSuccess) {
                        return false;
                    }
                    JSONObject json = new JSONObject(baseNetEvent.dataString);
                    JSONArray contactsArray = json.getJSONArray("list");
                    int size = contactsArray.length();
                    if (size > 0) {
                        List<MessageDO> updateList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            // Each returned integer id is turned into text to find its row; the
                            // collected rows then get chat_type 2 through updateChatTypes, whose
                            // per-row try handles a missing row.
                            MessageDO messageDO = tempList.get(contactsArray.getInt(i) + "");
                            updateList.add(messageDO);
                        }
                        //更新数据列表
                        updateChatTypes(updateList);
                    }
                }

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Finds the stored message that raw JSON would match and returns its updated_date, count and
     * content, or null when the input is blank, nothing matches or parsing fails.
     */
    public ContentValues buildContentValues(String data) {
        try {
            if (StringUtils.isBlank(data)) {
                return null;
            }
            // The JSON is wrapped like a stored row only so findMatchingMessage can read its type
            // and uri_type; nothing is written.
            String originalData = new String(Base64Util2.encode(data.getBytes()));
            MessageAdapterModel model = new MessageAdapterModel(new MessageDO(originalData));
            model.getMessageDO().setUserId(getUserId());
            MessageModel existModel = findMatchingMessage(model);

            if (existModel == null) {
                return null;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("updated_date", existModel.getUpdated_date());
            contentValues.put("count", existModel.getCount());
            contentValues.put("content", existModel.getContent());
            return contentValues;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Runs fixHospital in a background task and, after a success, calls saveFixHospitalTag and may
     * schedule itself again.
     */
    public void fixHospitalRetry() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return fixHospital();
            }

            @Override
            public void onFinish(Object result) {
                try {
                    boolean ok = (boolean) result;
                    if (ok) {
                        MessagePrefUtil.saveFixHospitalTag(getUserId());

                        int count = MessagePrefUtil.getFixHospitalCount(getUserId());

                        // Count 1 retries after 10 s and count 2 after 15 s; any other count, a
                        // false result or an exception ends the chain.
                        if (count == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fixHospitalRetry();
                                }
                            }, 10 * 1000);
                        } else if (count == 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fixHospitalRetry();
                                }
                            }, 15 * 1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 在同类型的消息中查找uri_type相同的消息
     *
     * @param message
     */
    public MessageAdapterModel findMatchingMessage(MessageAdapterModel message) {
        // Reads all stored rows of the message's type and returns the first with the same uri_type
        // in sorted order; null when none match or on error.
        try {
            List<MessageDO> similarList = getDbManager().getMessageListByType(getUserId(), message.getMessageDO().getType());
            if (similarList == null) {
                return null;
            }

            List<MessageAdapterModel> similarMessages = new ArrayList<>();
            for (MessageDO m : similarList) {
                similarMessages.add(new MessageAdapterModel(m));
            }

            // The order set by sortByCalendar with false decides which of several matching rows is
            // returned.
            similarMessages = MessageSorter.sortByCalendar(similarMessages, false);

            int length = similarMessages.size();
            for (int i = 0; i < length; i++) {
                MessageAdapterModel model = similarMessages.get(i);
                if (model.getUri_type() == message.getUri_type()) {
                    return model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns the first TYPE_BABY row for this baby id as decoded JSON plus its updates under
     * "read"; null when no row matches.
     */
    public ContentValues getBabyValues(long babyId) {
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_BABY);
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            if (messageAdapterModel.getBaby_id() == babyId) {
                ContentValues contentValues = new ContentValues();
                String json = new String(Base64Util2.decode(messageDO.getOriginalData()));
                contentValues.put("json", json);
                contentValues.put("read", messageDO.getUpdates());
                return contentValues;
            }
        }
        return null;
    }

    /**
     * Builds public chat account models from type 201 rows on a local task and posts them in
     * AccountsListEvent.
     */
    public void loadAccountsChat() {
        submitLocalTask("loadAccountsChatMsg", new Runnable() {
            @Override
            public void run() {
                List<MessageDO> chats = getDbManager().getMessageListByType(getUserId(), 201);
                List<MessageAdapterModel> publicList = getMessageManager().buildPublicChatModels(chats);
                EventBus.getDefault().post(new AccountsListEvent(publicList));
            }
        });
    }

    /**
     * 标记宝宝消息为已读状态
     *
     * @param babyId
     * @return
     */
    public boolean markBabyRead(long babyId) {
        // Only TYPE_XIAOYOUZI rows for this baby with updates above 0 are changed; false when
        // nothing is unread, otherwise the batch update result.
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_XIAOYOUZI);
        List<MessageDO> updateList = new ArrayList<>();
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            if (babyId == messageAdapterModel.getBaby_id() && messageDO.getUpdates() > 0) {
                messageDO.setUpdates(0);
                updateList.add(messageDO);
            }
        }
        if (updateList.isEmpty()) {
            return false;
        }
        return getDbManager().updateMessageList(updateList);
    }

    public void clearCache() {
    }

    /**
     * Counts unread order notice rows and refreshes the order notification: a count of 1 only when
     * withLight is true, larger counts always, 0 never.
     */
    public void notifyOrders(boolean withLight) {
        countUnreadByType(MessageType.TYPE_ORDER_NOTICE, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null) {
                    int count = (int) object;
                    if (count == 0) {
                        return;
                    }
                    if (count == 1) {
                        if (withLight) {
                            String notify = "您有" + count + "条订单通知";
                            NotifycationController.getInstance().refreshOrderNotifications(DynamicLangController.getPluginString(R.string.app_name), notify);
                        }
                    } else {
                        String notify = "您有" + count + "条订单通知";
                        NotifycationController.getInstance().refreshOrderNotifications(DynamicLangController.getPluginString(R.string.app_name), notify);
                    }
                }
            }
        });
    }

    /**
     * Builds the list preview text for a chat; null gives "". Product cards (media_type 8) are
     * labelled by product type, other card media types by fixed labels, and anything else keeps
     * its content.
     */
    public String chatSummary(ChatModel chatModel) {
        if (chatModel == null) {
            return "";
        }
        String content = "";
        if (chatModel.media_type == 8) {
            if (chatModel.productModel == null) {
                return chatModel.content;
            }

            int chatTextType = chatModel.productModel.type;
            // Example: product type 5 gives [医生卡片]; an unlisted product type, like a missing
            // product, falls back to the raw content.
            if (chatTextType == 0 || chatTextType == 2) {
                content = "[商品卡片]";
            } else if (chatTextType == 1) {
                content = "[日记卡片]";
            } else if (chatTextType == 3) {
                content = "[帖子卡片]";
            } else if (chatTextType == 6) {
                content = "[医院卡片]";
            } else if (chatTextType == 5) {
                content = "[医生卡片]";
            } else if (chatTextType == 4) {
                content = "[地址卡片]";
            } else if (chatTextType == 8) {
                content = "[0元体验]";
            } else {
                content = chatModel.content;
            }

        } else if (chatModel.media_type == 1001) {
            content = "[日记卡片]";
        } else if (chatModel.media_type == 1002) {
            content = "[商品卡片]";
        } else if (chatModel.media_type == 1003) {
            content = "[帖子卡片]";
        } else if (chatModel.media_type == 1004) {
            content = "[地址卡片]";
        } else if (chatModel.media_type == 1006) {
            // media_type 1006 content is parsed as a push card list and the first card's title is
            // appended; a Gson parse failure is not caught here and reaches the caller.
            YiMeiPushCardListModel cardList = new Gson().fromJson(chatModel.content, YiMeiPushCardListModel.class);
            if (cardList != null && cardList.links.size() > 0) {
                YiMeiPushCardModel card = cardList.links.get(0);
                if (card != null && !TextUtils.isEmpty(card.title)) {
                    content = "[推送内容]" + card.title;
                } else {
                    content = "[推送内容]";
                }
            } else {
                content = "[推送内容]";
            }
        } else if (chatModel.media_type == 1005) {
            content = "[大家都在问]";
        } else if (chatModel.media_type == 9) {
            content = "[优惠券]";
        } else if (chatModel.media_type == 10) {
            content = "[订单]";
        } else {
            content = chatModel.content;
        }
        return content;
    }

    /**
     * Same thresholds as notifyOrders, applied to unread TYPE_YOUMA_NOTICE rows and the follow
     * notification.
     */
    public void notifyFollow(boolean withLight) {
        countUnreadByType(MessageType.TYPE_YOUMA_NOTICE, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null) {
                    int count = (int) object;
                    if (count == 0) {
                        return;
                    }
                    if (count == 1) {
                        if (withLight) {
                            String notify = "您有" + count + "条柚妈通知";
                            NotifycationController.getInstance().refreshFollowNotifications(DynamicLangController.getPluginString(R.string.app_name), notify);
                        }
                    } else {
                        String notify = "您有" + count + "条柚妈通知";
                        NotifycationController.getInstance().refreshFollowNotifications(DynamicLangController.getPluginString(R.string.app_name), notify);
                    }
                }
            }
        });
    }

    /**
     * Falls back to the built-in default name when the proxy answers empty or fails.
     */
    public String getCommunityName2() {
        try {
            String communityName = ProtocolInterpreter.getDefault().create(IAppMessage.class).getCommunityName();

            if (!StringUtils.isEmpty(communityName)) {
                return communityName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "她她圈";
    }

    /**
     * Loads rows of one type in a task and hands the raw list, or null, to callback.call on
     * finish.
     */
    public void loadMessagesByType(final int type, final Callback callback) {
        TaskGroupHelper.addTaskWithMsg(context, "loadMessageListByType", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getDbManager().getMessageListByType(getUserId(), type);
            }

            @Override
            public void onFinish(Object object) {
                if (callback != null) {
                    callback.call(object);
                }
            }
        });
    }

    /**
     * Synchronized so concurrent callers build the head model one at a time. From the user's rows
     * it fills the fans, zan and comment numbers from sumTypeGUpdates, sumTypePUpdates and
     * sumUnreadUpdates. An exception returns whatever was built up to that point.
     */
    public synchronized MessageListEvent buildHeadModel() {
        MessageHeadModel headModel = new MessageHeadModel();
        List<MessageAdapterModel> adapterModels = new ArrayList<>();
        try {
            List<MessageDO> list = getDbManager().getMessageList(getUserId());
            if (list != null && list.size() > 0) {
                // The same three sums fill slots 8, 18 and 0 in queryUnreadCount, so the head
                // numbers and the badge stay consistent.
                int typeGUpdates = MessageUnreadController.getInstance().sumTypeGUpdates(list);
                headModel.setFansNum(typeGUpdates);

                int typePUpdates = MessageUnreadController.getInstance().sumTypePUpdates(list);
                headModel.setZanNum(typePUpdates);

                int unread = MessageUnreadController.getInstance().sumUnreadUpdates(list);
                headModel.setCommentNum(unread);
                // Stored rows are grouped into list models; models from MessageAdapterRegistry are
                // added even when the user has no rows, and everything is sorted together
                // afterwards.
                adapterModels = getMessageManager().groupMessages(list);

                if (adapterModels == null) {
                    adapterModels = new ArrayList<>();
                }
            }

            //增加自定义的type
            adapterModels.addAll(MessageAdapterRegistry.getInstance().buildModels());

            //统一进行排序
            getMessageManager().sortByCalendar(adapterModels, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MessageListEvent newsListEvent = new MessageListEvent();
        newsListEvent.setHeadModel(headModel);
        newsListEvent.setMessages(adapterModels);
        return newsListEvent;
    }

    /**
     * Loads community message models on a local task and posts them with the batch flag in
     * MsgCommunityEvent.
     */
    public void loadMsgCommunity(final boolean batch) {
        submitLocalTask("loadMsgCommunity" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                List<MessageAdapterModel> models = getMessageManager().loadMessagesByType(getDbManager(), getUserId());

                EventBus.getDefault().post(new MsgCommunityEvent(models, batch));
            }
        });
    }

    /**
     * Reads the "params" query parameter, Base64-decodes it to JSON and returns ga_jump_click; a
     * missing parameter or key, or bad data, gives "".
     */
    public String parseGaJump(String extra) {
        try {
            String clicks = Uri.parse(extra).getQueryParameter("params");
            if (StringUtils.isNotEmpty(clicks)) {
                String jsonStr = new String(Base64Util2.decode(clicks));
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("ga_jump_click")) {
                    return json.optString("ga_jump_click");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Registers the push user for the current environment, clears the per-session chat unread
     * store and logs the socket in with userid.
     */
    @Cost
    public void logout(long userid, boolean inited) {
        PushManager.getInstance().registerUser(userid, ConfigManager.getInstance(AppContextHolder.getContext()).getEnv());
        ChatUnreadStore.getInstance().clear();
        SocketManagerHelper.getInstance().login(userid);
    }

    public String getIdentifyString2() {
        try {
            String identify = ProtocolInterpreter.getDefault().create(IAppMessage.class).getIdentifyString();

            if (!StringUtils.isEmpty(identify)) {
                return identify;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Logs the socket out, then clears notifications through the message manager.
     */
    public void clearMessageState() {
        try {

            SocketManagerHelper.getInstance().logout();
            if (getMessageManager() == null) {
                return;
            }
            getMessageManager().clearNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls each registered callback in order; one that throws does not stop the rest.
     */
    public void dispatchResult(Object result) {
        for (ResultCallback callback : callbacks) {
            try {
                callback.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the app side for the notification intent of this message; null on failure.
     */
    public Intent buildNotifyIntent(MessageAdapterModel messageAdapterModel) {
        try {
            // The video play position is added to the stored data before it goes into the intent.
            String originalData = MessageIntentHolder.addVideoPlayPosition(messageAdapterModel.getMessageDO().getOriginalData(), true);

            return ProtocolInterpreter.getDefault().create(IAppMessage.class).getNotifyIntent(context, originalData, messageAdapterModel.getMessageDO().getMessageId(), messageAdapterModel.getChatMsgFrom(), messageAdapterModel.getChatTitle(), messageAdapterModel.getMessageDO().getPushType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes one changed row to three listener groups; a null row is ignored.
     */
    public void dispatchChange(MessageDO messageDO) {
        if (messageDO == null) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("from_type", "1");
        contentValues.put("type", messageDO.getType());
        contentValues.put("originalData", messageDO.getOriginalData());

        // Legacy callbacks and online listeners get from_type "1", the type and the stored data;
        // each call is guarded, so one failing listener does not stop the others.
        for (ResultCallback callback : legacyCallbacks) {
            try {
                callback.onResult(contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (ReportCallback onlineListener : onlineListeners) {
            try {
                onlineListener.onReport("1", messageDO.getType(), messageDO.getOriginalData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Change listeners get the MessageDO itself; references whose listener has been collected
        // are skipped.
        for (WeakReference<MessageChangeListener> changeListenerWeakReference : changeListeners) {
            MessageChangeListener changeListener = changeListenerWeakReference.get();
            if (changeListener != null) {
                changeListener.onMessageChanged(messageDO);
            }
        }
    }

    /**
     * One ContentValues per TYPE_BABY row, in database order, with the decoded JSON and its
     * updates under "read".
     */
    public List<ContentValues> getBabyContentValues() {
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_BABY);
        List<ContentValues> resultList = new ArrayList<>();
        for (MessageDO messageDO : list) {
            ContentValues contentValues = new ContentValues();
            String json = new String(Base64Util2.decode(messageDO.getOriginalData()));
            contentValues.put("json", json);
            contentValues.put("read", messageDO.getUpdates());
            resultList.add(contentValues);
        }
        return resultList;
    }

    @Deprecated
    public void notifyLegacyResult(Object result) {
        dispatchResult(result);
    }

    /**
     * Created on first use; initMessaging calls it early so later callers share the same instance.
     */
    public MessageDBManager getDbManager() {
        if (dbManager == null) {
            dbManager = new MessageDBManager();
        }
        return dbManager;
    }

    /**
     * 查询未读数，回调中返回未读数和是否只显示红点
     */
    public void queryUnreadCount(final int type, final callback2.ResultCallback callback) {
        // Computes a badge value on an IO task and reports (count, onlyRedDot) through
        // callback.OnResult on finish. type picks the rule: 1000, 1001, 1002, 1003/10030 or
        // anything else. The final total adds MessageUnreadController.countUnreadEmpty(list) to
        // the count.
        try {
            TaskGroupHelper.addTaskForIOMsg(context.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        Object[] results = new Object[2];
                        List<MessageDO> list = getDbManager().getMessageList(getUserId());
                        List<MessageAdapterModel> adapterModels = MessageAdapterRegistry.getInstance().buildModels();
                        boolean onlyRedDot = false;
                        // With no stored rows and no registry models the answer comes from the
                        // community controller alone: 0 and no dot when it holds nothing,
                        // otherwise its total unread and its hasNoUnread flag.
                        if ((list == null || list.size() == 0) && adapterModels.isEmpty()) {
                            if (MessageCommunityController.getInstance().getAllCount() == 0) {
                                results[0] = 0;
                                results[1] = false;
                            } else {
                                results[0] = MessageCommunityController.getInstance().getTotalUnread();
                                results[1] = MessageCommunityController.getInstance().hasNoUnread();
                            }
                            return results;
                        }
                        int count;
                        // 1000 sums the updates of topic comment and reply rows.
                        if (type == 1000) {
                            count = 0;
                            for (MessageDO messageDO : list) {
                                if (messageDO.getType() == MessageType.TYPE_TOPIC_COMMENT) {
                                    count += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_TOPIC_REPLY) {
                                    count += messageDO.getUpdates();
                                }
                            }
                        } else if (type == 1001) {
                            // 1001 yields count 0 and only raises the red dot for unread
                            // TYPE_YOUMA_NOTICE rows.
                            for (MessageDO messageDO : list) {
                                if (messageDO.getType() == MessageType.TYPE_YOUMA_NOTICE && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                            }
                            count = 0;
                        } else if (type == 1002) {
                            // 1002 sums topic updates like 1000 and raises the dot for unread
                            // TYPE_YOUMA_NOTICE and order notice rows.
                            count = 0;
                            for (MessageDO messageDO : list) {
                                if (messageDO.getType() == MessageType.TYPE_TOPIC_COMMENT) {
                                    count += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_TOPIC_REPLY) {
                                    count += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_YOUMA_NOTICE && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                                if (messageDO.getType() == MessageType.TYPE_ORDER_NOTICE && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                            }
                        } else if (type == 1003 || type == 10030) {
                            // counts has 26 slots that are all added to count at the end. Several
                            // slots are forced to 0 while their type only sets onlyRedDot, so
                            // those types show a dot but add no number. Example: two type 201 rows
                            // with updates 3 and 2 put 5 in slot 9.
                            int[] counts = new int[26];
                            HashMap<Integer, List<MessageDO>> map = new HashMap<>();
                            Map<Integer, Integer> eventMap = new HashMap<>();
                            HashMap<Integer, Integer> numMap = new HashMap<>();
                            List<Integer> numList = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getShowUnReadNumTypes();
                            List<Integer> dotList = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getSowRedPointTypes();
                            for (MessageDO messageDO : list) {
                                if (messageDO.getType() == MessageType.TYPE_YOUMA_NOTICE && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                                if (messageDO.getType() == MessageType.TYPE_ORDER_NOTICE && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                                if (messageDO.getType() == MessageType.TYPE_XIAOYOUZI && messageDO.getUpdates() > 0) {
                                    // 1003 and 10030 differ only here: with 10030 an unread
                                    // TYPE_XIAOYOUZI row also raises the red dot.
                                    if (type == 10030) {
                                        counts[6] = 0;
                                        onlyRedDot = true;
                                    } else {
                                        counts[6] = 0;
                                    }
                                }
                                // Chat rows are one of the few types counted by number here.
                                if (messageDO.getType() == 201 && messageDO.getUpdates() > 0) {
                                    counts[9] += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_DOT_NOTICE) {
                                    counts[10] += 0;
                                    if (messageDO.getUpdates() > 0) {
                                        onlyRedDot = true;
                                    }
                                }
                                if (messageDO.getType() == MessageType.TYPE_DOT_ACTIVITY) {
                                    counts[11] = 0;
                                    if (messageDO.getUpdates() > 0) {
                                        onlyRedDot = true;
                                    }
                                }
                                if (messageDO.getType() == MessageType.TYPE_DOT_SERVICE) {
                                    counts[12] = 0;
                                    if (messageDO.getUpdates() > 0) {
                                        onlyRedDot = true;
                                    }
                                }
                                if (messageDO.getType() == MessageType.TYPE_ONLYOU) {
                                    counts[13] = 0;
                                    if (messageDO.getUpdates() > 0) {
                                        onlyRedDot = true;
                                    }
                                }
                                if (messageDO.getType() == MessageType.TYPE_COUNT_NOTICE) {
                                    counts[14] += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_COUNT_ACTIVITY) {
                                    counts[15] += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_COUNT_SERVICE) {
                                    counts[16] += messageDO.getUpdates();
                                }
                                int messageType = messageDO.getType();
                                // Custom types are grouped by type for the pass after this loop,
                                // and any unread one raises the dot.
                                if (messageType >= MessageType.TYPE_CUSTOM_START) {
                                    if (messageDO.getUpdates() > 0) {
                                        onlyRedDot = true;
                                    }
                                    if (map.containsKey(messageType)) {
                                        map.get(messageType).add(messageDO);
                                    } else {
                                        List<MessageDO> listTmp = new ArrayList<>();
                                        listTmp.add(messageDO);
                                        map.put(messageType, listTmp);
                                    }
                                }
                                // Evaluated through the proxy once per row.
                                boolean isFollowTopicShown = MessageController.getInstance().isFollowTopicShown();
                                if (messageDO.getType() == MessageType.TYPE_FOLLOW_POST && isFollowTopicShown && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                                // Any TYPE_NEWS row raises the dot, whether or not it is unread.
                                if (messageDO.getType() == MessageType.TYPE_NEWS) {
                                    onlyRedDot = true;
                                }
                                // Broadcasts use the per-user community read flag from preferences
                                // instead of the row's updates.
                                if (messageDO.getType() == MessageType.TYPE_COMMUNITY_BROADCAST && getCommunityRead() > 0) {
                                    counts[19] = 0;
                                    onlyRedDot = true;
                                }
                                // Tool messages add a number while their notification is on; with
                                // it closed an unread tool row only raises the dot.
                                if (messageDO.getType() == MessageType.TYPE_TOOL) {
                                    if (MsgToolController.getInstance().isToolMsgNotificationClosed()) {
                                        if (messageDO.getUpdates() > 0) {
                                            counts[21] = 0;
                                            onlyRedDot = true;
                                        }
                                    } else {
                                        counts[21] += messageDO.getUpdates();
                                    }
                                }
                                if (messageDO.getType() == MessageType.TYPE_COUNT_EXTRA) {
                                    counts[22] += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_DOT_EXTRA && messageDO.getUpdates() > 0) {
                                    counts[23] = 0;
                                    onlyRedDot = true;
                                }
                                if ((messageDO.getType() == MessageType.TYPE_REMIND || messageDO.getType() == MessageType.TYPE_REMIND_EXTRA) && messageDO.getUpdates() > 0) {
                                    counts[19] = 0;
                                    onlyRedDot = true;
                                }
                                if (messageDO.getType() == MessageType.TYPE_TOPIC_VOTE) {
                                    counts[24] += messageDO.getUpdates();
                                }
                                if (messageDO.getType() == MessageType.TYPE_COUNT_MORE) {
                                    counts[25] += messageDO.getUpdates();
                                }
                                // Types configured to show a number add their updates to numMap;
                                // types configured for a red dot raise the dot only when unread.
                                int currentType = messageDO.getType();
                                //未读数
                                if (numList != null && numList.contains(currentType)) {
                                    if (numMap.containsKey(currentType)) {
                                        numMap.put(currentType, numMap.get(currentType) + messageDO.getUpdates());
                                    } else {
                                        numMap.put(currentType, messageDO.getUpdates());
                                    }
                                }
                                //显示红点
                                if (dotList != null && dotList.contains(currentType) && messageDO.getUpdates() > 0) {
                                    onlyRedDot = true;
                                }
                            }
                            // For each custom type the last row in list order decides: when it is
                            // unread, its red dot is not shown in settings and its unread type is
                            // non-zero, all updates of that type are counted; otherwise an unread
                            // last row only raises the dot. Example: rows with updates 1, 0, 2
                            // where the last qualifies add 3.
                            int extraCount = 0;
                            for (Map.Entry<Integer, List<MessageDO>> entry : map.entrySet()) {
                                List<MessageDO> exItems = entry.getValue();
                                int exItemsLength = exItems.size();
                                if (exItemsLength > 0) {
                                    MessageDO lastItem = exItems.get(exItemsLength - 1);
                                    if (lastItem.getUpdates() > 0) {
                                        if (!MessageSettingController.getInstance().isRedDotShown(lastItem.getType()) && lastItem.getUnReadType() != 0) {
                                            for (MessageDO messageDO : exItems) {
                                                extraCount += messageDO.getUpdates();
                                            }
                                            continue;
                                        }
                                        extraCount += 0;
                                        onlyRedDot = true;
                                    }
                                }
                            }
                            // A community controller with items but nothing unread only
                            // contributes the dot; otherwise its total unread is added.
                            if (MessageCommunityController.getInstance().hasNoUnread() && MessageCommunityController.getInstance().getAllCount() > 0) {
                                count = extraCount + 0;
                                onlyRedDot = true;
                            } else {
                                count = extraCount + MessageCommunityController.getInstance().getTotalUnread();
                            }

                            // Slots 0, 8 and 18 come from the MessageUnreadController sums, the
                            // same sums buildHeadModel uses.
                            counts[0] = MessageUnreadController.getInstance().sumUnreadUpdates(list);
                            counts[8] = MessageUnreadController.getInstance().sumTypeGUpdates(list);
                            counts[18] = MessageUnreadController.getInstance().sumTypePUpdates(list);
                            for (int i = 0; i < 26; i++) {
                                count += counts[i];
                            }
                            for (Map.Entry<Integer, Integer> entry : eventMap.entrySet()) {
                                count += entry.getValue();
                            }
                            for (Map.Entry<Integer, Integer> entry : numMap.entrySet()) {
                                count += entry.getValue();
                            }

                            // Registry models add their badge count unless highlighted, in which
                            // case they only raise the dot.
                            for (MessageAdapterModel adapterModel : adapterModels) {
                                MessageBaseModel baseModel = adapterModel.getMessageBaseModel();
                                int unread = baseModel.getBadgeCount();
                                if (unread > 0) {
                                    if (baseModel.isHighlighted()) {
                                        onlyRedDot = true;
                                        continue;
                                    }
                                    count += unread;
                                }
                            }
                        } else {
                            // Unknown types count 0 but still get the countUnreadEmpty part below.
                            count = 0;
                        }

                        int total = MessageUnreadController.getInstance().countUnreadEmpty(list) + count;

                        Logger2.info(TAG, "查询未读数目类型为：" + type + "-->结果为：" + "count" + total + "-->hasRedMsg:" + onlyRedDot);
                        // A dot without a number is reported as (0, true).
                        if (total == 0 && onlyRedDot) {
                            Logger2.info(TAG, "只有红点，没有数字");
                            results[0] = 0;
                            results[1] = true;
                            return results;
                        }
                        // Otherwise the count is clamped at 0 and the dot flag is false, so a
                        // non-zero count hides the dot.
                        results[0] = total < 0 ? 0 : total;
                        results[1] = false;
                        return results;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any exception returns null, and onFinish then skips the callback entirely.
                    return null;
                }

                @Override
                public void onFinish(Object object) {
                    // Results that are not two-element arrays are ignored, so the callback never
                    // sees partial data.
                    if (object == null) {
                        return;
                    }
                    Object[] results = (Object[]) object;
                    if (results.length != 2) {
                        return;
                    }
                    int count = (int) results[0];
                    boolean hasRedMsg = (boolean) results[1];
                    if (callback != null) {
                        callback.OnResult(count, hasRedMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use with the current context.
     */
    public MessageManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new MessageManager(context);
        }
        return messageManager;
    }

    /**
     * Counts unread rows of one type, not their updates: three unread rows with updates 5 each
     * give 3.
     */
    public void countUnreadByType(final int type, final ResultCallback resultCallback) {
        TaskGroupHelper.addTaskForIOMsg(context.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> list = getDbManager().getMessageListByTypeUnread(getUserId(), type);
                return list;
            }

            @Override
            public void onFinish(Object object) {
                try {
                    List<MessageDO> list = (List<MessageDO>) object;
                    if (resultCallback != null) {
                        if (list != null) {
                            resultCallback.onResult(list.size());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shortcut badge is refreshed after every query, even when the callback was
                // skipped for a null list.
                ShortcutBadgeController.getInstance().refresh();
            }
        });
    }

    /**
     * Starts from the generic delete prompt and switches to a specific one when the selection
     * contains new friend and/or follow-post columns; both present gives the combined text.
     */
    public String buildDeleteTip(List<MessageAdapterModel> items) {
        String tip = DynamicLangController.getPluginString(R.string.is_delete_topic);
        if (items == null || items.size() == 0) {
            return tip;
        }
        boolean followMsg = false;
        boolean myPostMsg = false;
        for (MessageAdapterModel model : items) {
            if (model.getMessageDO().getType() == MessageType.TYPE_NEW_FRIEND) {
                followMsg = true;
            } else if (model.getMessageDO().getType() == MessageType.TYPE_FOLLOW_POST) {//我的追帖
                myPostMsg = true;

            }
        }

        if (followMsg && myPostMsg) {
            tip = "我的追贴和新的好友栏目删除后，只在收到新通知时才出现哦，是否要删除该内容？";
        } else if (followMsg) {
            tip = "新的好友栏目删除后，只在收到新的关注通知时才出现哦，是否要删除该内容？";
        } else if (myPostMsg) {
            tip = "我的追帖栏目删除后，只在收到帖子更新通知时才出现哦，是否要删除该内容？";
        }
        return tip;
    }

    /**
     * Empty or null types answer null synchronously, without queuing a task.
     */
    public void countUnreadByTypes(final int[] types, final ResultCallback resultCallback) {
        if (types == null || types.length == 0) {
            if (resultCallback != null) {
                resultCallback.onResult(null);
            }
            return;
        }
        TaskGroupHelper.addTaskForIOMsg(context.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // results[i] is the number of unread rows of types[i], for example {2, 1}; the
                // callback is skipped if the task produced null.
                int[] results = new int[types.length];
                for (int i = 0; i < types.length; i++) {
                    List<MessageDO> list = getDbManager().getMessageListByTypeUnread(getUserId(), types[i]);
                    results[i] = list.size();
                }
                return results;
            }

            @Override
            public void onFinish(Object object) {
                try {
                    int[] results = (int[]) object;
                    if (resultCallback != null) {
                        if (results != null) {
                            resultCallback.onResult(results);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the notification intent unless a user switch blocks it; null when blocked or on
     * failure.
     */
    public Intent buildClickIntent(MessageAdapterModel messageModel) {
        try {
            boolean canPush = true;
            if (messageModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_REPLY
                    || messageModel.getMessageDO().getType() == MessageType.TYPE_TOPIC_COMMENT
                    || messageModel.getMessageDO().getType() == MessageType.TYPE_NEWS_REPLY) {
                canPush = ProtocolInterpreter.getDefault().create(IAppMessage.class).isQuavolixNotifyOpen(context);
                if (!canPush) {
                    return null;
                }

                // Topic comment, topic reply and news reply need the app-level notify switch;
                // topic types also need the per-topic push switch.
                if (messageModel.getMessageDO().getType() != MessageType.TYPE_NEWS_REPLY) {
                    canPush = ProtocolInterpreter.getDefault().create(IAppMessage.class).isPushOpen(context, messageModel.getTopic_id());
                }
            } else if (messageModel.getMessageDO().getType() == 201) {
                // Type 201 needs the chat notification switch; every other type is always allowed.
                canPush = ProtocolInterpreter.getDefault().create(IAppMessage.class).isNotificationChatShow(context);
            }

            if (canPush) {
                return buildNotifyIntent(messageModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the IO queue and reports a sum of updates, not rows, to resultCallback.
     */
    public void countChatUnread(final ResultCallback resultCallback) {
        TaskGroupHelper.addTaskForIOMsg(context.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> list = getDbManager().getMessageListByTypeUnread(getUserId(), 201);
                return list;
            }

            @Override
            public void onFinish(Object object) {
                try {
                    List<MessageDO> list = (List<MessageDO>) object;
                    // Example: two qualifying rows with updates 1 and 4 report 5; no rows report
                    // 0.
                    int unread = 0;
                    if (list != null && list.size() > 0) {
                        //只统计chat_type为2的会话未读数
                        for (MessageDO messageDO : list) {
                            MessageAdapterModel model = new MessageAdapterModel(messageDO);
                            if (model.getPeerModel() != null && model.getPeerModel().chatModel != null && model.getPeerModel().chatModel.chat_type == 2) {
                                unread += messageDO.getUpdates();
                            }
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.onResult(unread);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean unregisterFollowCallback(ResultCallback callback) {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).removeFollowCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Three is the fallback when the proxy fails.
     */
    public int getShuoshuoLimit() {
        try {
            return ProtocolInterpreter.getDefault().create(IAppMessage.class).getPublishShuoshuoLimitImageCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * Removes only the first reference pointing at this listener; removing inside the loop works
     * because the list is copy-on-write.
     */
    public void removeListener(MessageChangeListener changeListener) {
        if (changeListener != null) {
            for (WeakReference<MessageChangeListener> reference : changeListeners) {
                if (reference.get() == changeListener) {
                    changeListeners.remove(reference);
                    break;
                }
            }
        }
    }

    /**
     * 解析话题id
     *
     * @param params
     * @return
     */
    public int parseTopicId(String params) {
        // Decodes the Base64 JSON in the "params" query parameter of the given URI text.
        try {
            String uri = Uri.parse(params).getQueryParameter("params");
            if (StringUtils.isNotEmpty(uri)) {
                String jsonStr = new String(Base64Util2.decode(uri));
                JSONObject json = new JSONObject(jsonStr);
                int topic_id = 0;
                // topic_id wins over question_id; 0 means neither was found or parsing failed.
                if (json.has("topic_id")) {
                    topic_id = json.optInt("topic_id");
                } else if (json.has("question_id")) {
                    topic_id = json.optInt("question_id");
                }
                return topic_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void removeOnlineListener(ReportCallback listener) {
        if (listener != null && onlineListeners.contains(listener)) {
            onlineListeners.remove(listener);
        }
    }

    /** Whether the chat socket is logged in (connect state 2). */
    public boolean isConnected() {
        return SocketManagerHelper.getInstance().getConnectState() == 2;
    }

    public String getSocketState() {
        try {
            return SocketManagerHelper.getInstance().getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Deprecated
    public void removeLegacyCallback(ResultCallback callback) {
        if (callback != null && legacyCallbacks.contains(callback)) {
            legacyCallbacks.remove(callback);
        }
    }

    /**
     * Stored per user in preferences by setCommunityRead; queryUnreadCount treats values above 0
     * as unread.
     */
    public int getCommunityRead() {
        return MessagePrefUtil.getMsgCommunityRead(getUserId());
    }

    public int getUnreadBySession(String sessionId) {
        return ChatUnreadStore.getInstance().getUnread(sessionId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {

    }

    /**
     * Every MessageUpdateEvent, including those posted by this class, is forwarded to
     * ExtendOperationDispatcher with code -701 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageEvent(MessageUpdateEvent event) {
        ExtendOperationDispatcher.getInstance().dispatch(-701, null);

    }

    /**
     * Marks a whole type read when another screen posts MessageTypeEvent; topic types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageRead(MessageTypeEvent event) {
        try {
            if (event.getType() == MessageType.TYPE_TOPIC_COMMENT || event.getType() == MessageType.TYPE_TOPIC_REPLY) {
                Logger2.debug(TAG, "话题类型不会发这个事件,也不需要接收这个事件,因为对同步无效");
                return;
            }
            int type = event.getType();

            List<MessageAdapterModel> models = new ArrayList<>();
            // A placeholder model with only the type set is enough for markMessagesRead, which
            // branches on type.
            final MessageAdapterModel model = new MessageAdapterModel();
            model.setMessageDO(new MessageDO());
            model.getMessageDO().setType(type);
            models.add(model);

            // markMessagesRead runs on an IO task, and MessageUpdateEvent with the placeholder is
            // posted only when it returns true.
            TaskGroupHelper.addTaskForIOMsg(context.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return markMessagesRead(models);
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean && (boolean) o) {
                        EventBus.getDefault().post(new MessageUpdateEvent(model));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The real user id wins when positive, otherwise the virtual id is used; 0 on failure. Every
     * row query in this class is scoped by this value, and updateUserId moves rows when it
     * changes.
     */
    public long getUserId() {
        try {
            long userId = FrameworkClient.getInstance().getVirtualUserId();
            long realUserId = FrameworkClient.getInstance().getRealUserId();
            if (realUserId > 0) {
                userId = realUserId;
            }
            return userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getNickName() {
        try {
            return ProtocolInterpreter.getDefault().create(IAccountMessage.class).getUserNickName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserPhotoUrl() {
        try {
            return ProtocolInterpreter.getDefault().create(IAccountMessage.class).getUserPhotoNetUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 为聊天消息显示通知
     *
     * @param chatModels
     */
    public void saveChatModels(final List<ChatModel> chatModels) {
        // Only shows notifications; nothing is written to the database. Each chat becomes a
        // temporary model whose title, push title and content are built from the sender name and a
        // summary chosen by media type.
        if (chatModels == null) {
            return;
        }
        try {
            for (ChatModel chatModel : chatModels) {
                MessageAdapterModel adapterModel = new MessageAdapterModel();
                MessageDO messageDO = new MessageDO();
                //区分私聊还是公共聊天
                if (chatModel.user_type == 1 || chatModel.chat_type == 1) {
                    // user_type 1 or chat_type 1 makes a public chat with type 202; everything
                    // else becomes type 201.
                    messageDO.setPublicChat(1);
                    messageDO.setType(202);
                    messageDO.setPushType(202);
                } else {
                    messageDO.setPublicChat(0);
                    messageDO.setType(201);
                    messageDO.setPushType(201);
                }
                adapterModel.setMessageDO(messageDO);

                // Media types 1 and 7 show raw content, 2 an image label and 8 a card label; other
                // media types leave title and content unset.
                if (chatModel.media_type == 1) {
                    adapterModel.setContent(chatModel.content);
                    adapterModel.setTitle(chatModel.from_name + ":" + chatModel.content);
                    adapterModel.setPush_title(chatModel.from_name + ":" + chatModel.content);
                } else if (chatModel.media_type == 2) {
                    adapterModel.setTitle(chatModel.from_name + ":[图片]");
                    adapterModel.setPush_title(chatModel.from_name + ":[图片]");
                    adapterModel.setContent("[图片]");
                } else if (chatModel.media_type == 7) {
                    adapterModel.setContent(chatModel.content);
                    adapterModel.setTitle(chatModel.from_name + ":" + chatModel.content);
                    adapterModel.setPush_title(chatModel.from_name + ":" + chatModel.content);
                } else if (chatModel.media_type == 8) {
                    if (chatModel.productModel != null) {
                        // For unlisted product types the product title stays as the summary; an
                        // empty title leaves the text unset.
                        String summary = chatModel.productModel.title;

                        int chatTextType = chatModel.productModel.type;
                        if (chatTextType == 0 || chatTextType == 2) {
                            summary = "[商品卡片]";
                        } else if (chatTextType == 1) {
                            summary = "[日记卡片]";
                        } else if (chatTextType == 3) {
                            summary = "[帖子卡片]";
                        } else if (chatTextType == 6) {
                            summary = "[医院卡片]";
                        } else if (chatTextType == 5) {
                            summary = "[医生卡片]";
                        } else if (chatTextType == 4) {
                            summary = "[地址卡片]";
                        }

                        if (!TextUtils.isEmpty(summary)) {
                            adapterModel.setContent(summary);
                            adapterModel.setTitle(chatModel.from_name + ":" + summary);
                            adapterModel.setPush_title(chatModel.from_name + ":" + summary);
                        }
                    }
                }

                String orignalJson = chatModel.getOrignalJson();
                // The peer model keeps both the raw JSON and its Base64 form, the same form stored
                // rows use.
                PeerModel peerModel = new PeerModel(orignalJson, new String(Base64Util2.encode(orignalJson.getBytes())));
                adapterModel.setPeerModel(peerModel);
                adapterModel.setSessionId(chatModel.session_id);
                adapterModel.setChatMsgFrom(chatModel.msg_from);
                adapterModel.setChatTitle(chatModel.from_name);
                // showNotify may still suppress this, for example while paused or when the session
                // is open.
                showNotification(adapterModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums updates per baby id across TYPE_XIAOYOUZI rows, skipping ids of 0 or less. Example:
     * rows (7, 1), (7, 2), (9, 0) give {7=3, 9=0}.
     */
    public Map<Long, Integer> getBabyUnreadMap() {
        Map<Long, Integer> map = new HashMap<>();
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_XIAOYOUZI);
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            long babyId = messageAdapterModel.getBaby_id();
            if (babyId > 0) {
                if (map.containsKey(babyId)) {
                    int unread = map.get(babyId) + messageDO.getUpdates();
                    map.put(babyId, unread);
                } else {
                    map.put(babyId, messageDO.getUpdates());
                }
            }
        }
        return map;
    }

    public void openMessageActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, MessageActivity.class);
        // NEW_TASK lets a non-activity context start the activity, which Android otherwise
        // rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void gotoModeSetting2(Context context) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).gotoModeSetting(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 is no push client type, so showNotify adds no sn or pushClientType extras.
     */
    public void showNotification(final MessageAdapterModel messageModel) {
        showNotify(messageModel, -1);
    }

    public void addFollowCallback2(ResultCallback callback) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).addFollowCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only models whose state differs are changed; null or empty lists are ignored.
     */
    public void selectAll(List<MessageAdapterModel> messageAdapterModels, boolean select) {
        if (messageAdapterModels == null || messageAdapterModels.size() <= 0) {
            return;
        }

        for (MessageAdapterModel messageModel : messageAdapterModels) {
            if (messageModel.isSelect() != select) {
                messageModel.setSelect(select);
            }
        }
    }

    /**
     * Nothing is shown while paused.
     */
    public void showNotify(final MessageAdapterModel messageModel, int pushTypeClient) {
        if (paused) return;
        if (messageModel.getMessageDO().getType() == 201) {
            if (ChatController.getInstance().isActive() && messageModel.getMessageDO().isPublicChat() == 1) {//当公聊聊天界面显示时，不显示公聊的推送通知
                return;
            }
            // For type 201 the notification is also suppressed when the public chat screen is
            // active for a public message, when the message belongs to the session currently open,
            // or while the community list is in selection mode.
            if (ChatController.getInstance().isCurrentSession(messageModel.getSessionId())) {
                return;
            }
            if (MsgCommunityController.getInstance().isSelecting()) {
                return;
            }
        }

        // The intent is null when a user switch blocks it.
        Intent intent = buildClickIntent(messageModel);
        try {
            // Failures here, for example without a peer model, are ignored so the notification
            // still goes out.
            ChatController.getInstance().putChatType(intent, messageModel.getPeerModel().getChatModel().chat_type);
        } catch (Exception ex) {
        }
        // Extras are added only for a real push client type, 0 or more.
        if (intent != null && messageModel.getMessageDO() != null && pushTypeClient >= 0) {
            intent.putExtra("sn", messageModel.getMessageDO().getSn());
            intent.putExtra("pushClientType", pushTypeClient);
        }

        NotifycationController.getInstance().showNotification(context, intent, messageModel);
    }

    /**
     * Adds the callback once; null and duplicates are ignored.
     */
    public void addCallback(ResultCallback resultCallback) {
        if (resultCallback != null && !callbacks.contains(resultCallback)) {
            callbacks.add(resultCallback);
        }
    }

    public void backToMain(Context context) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).handleBackToMainActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(MessageChangeListener changeListener) {
        if (changeListener != null) {
            // Removes an earlier registration first so each listener is held only once.
            removeListener(changeListener);
            changeListeners.add(new WeakReference<>(changeListener));
        }
    }

    public void checkNewVersion(Activity activity) {
        try {
            ProtocolInterpreter.getDefault().create(IAppMessage.class).handleCheckNewVersion(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCleared() {
    }

    public void addOnlineListener(ReportCallback onlineCallback) {
        if (onlineCallback != null && !onlineListeners.contains(onlineCallback)) {
            onlineListeners.add(onlineCallback);
        }
    }

    /**
     * Unlike checkNewVersion, this call is not wrapped in try/catch, so proxy failures reach the
     * caller.
     */
    public void checkNewVersionHotRed(Activity activity) {
        ProtocolInterpreter.getDefault().create(IAppMessage.class).handleCheckNewVersionExplainHotRed(activity);
    }

    public void updateReplyNews(final int newsId, final String content) {
        submitLocalTask("upDataFromReplyNews" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                getDbManager().upDataFromReplyNews(newsId, content);
                EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
            }
        });
    }

    @Deprecated
    public void addLegacyCallback(ResultCallback callback) {
        if (callback != null && !legacyCallbacks.contains(callback)) {
            legacyCallbacks.add(callback);
        }
    }

    /**
     * Reports the unread count for a type through the message manager on a network task.
     */
    public void postNotifyCount(final int unreadCount, final int type) {
        submitNetworkTask("postMsgNotifyCount", new NetworkRunnable() {
            @Override
            public void run() {
                if (getMessageManager() == null) {
                    return;
                }
                getMessageManager().updateUnreadCount(unreadCount, type);
            }
        });
    }

    /**
     * Moves every row from oldId to newId in one batch update on an IO task; no event is posted
     * afterwards.
     */
    public void updateUserId(final long oldId, final long newId) {
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> list = getDbManager().getMessageList(oldId);
                if (list == null || list.size() == 0) {
                    return null;
                }
                for (MessageDO messageDO : list) {
                    messageDO.setUserId(newId);
                }
                getDbManager().updateMessageList(list);

                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
    }

    @Deprecated
    public void addCallbackCompat(ResultCallback callback) {
        addCallback(callback);
    }

    /**
     * 更新本地数据库消息列表
     *
     * @param messageAdapterModel
     * @param dispatchEvents
     */
    public void saveMessage(final MessageAdapterModel messageAdapterModel, final boolean dispatchEvents) {
        // Single-model form of saveChatMessages; null input is ignored.
        if (messageAdapterModel == null) {
            return;
        }
        try {
            TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    MessageAdapterModel originalModel = findExistingModel(messageAdapterModel);
                    if (originalModel == null) {//不存在，进行插入
                        Logger2.debug(TAG, "该聊天会话不存在,进行插入:" + messageAdapterModel.getSessionId());
                        messageAdapterModel.getMessageDO().setUserId(getUserId());
                        return getDbManager().addMessage(messageAdapterModel.getMessageDO());
                    } else {
                        Logger2.debug(TAG, "该聊天会话已存在,进行更新:" + messageAdapterModel.getSessionId());
                        // The stored unread count is added before the merge because mergeMessage
                        // copies only the incoming count; the refresh event needs a true result
                        // and dispatchEvents.
                        int updates = originalModel.getMessageDO().getUpdates() + messageAdapterModel.getMessageDO().getUpdates();
                        messageAdapterModel.getMessageDO().setUpdates(updates);//先累加未读数，再合并

                        return mergeMessage(originalModel, messageAdapterModel);
                    }
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null && o instanceof Boolean && (boolean) o) {
                        if (dispatchEvents) {
                            EventBus.getDefault().post(new MessageUpdateEvent((MessageAdapterModel) null));
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears updates on the first TYPE_BABY row for this baby only and returns that update result;
     * false if none matches.
     */
    public boolean clearBabyUpdates(int babyId) {
        List<MessageDO> list = getDbManager().getMessageListByType(getUserId(), MessageType.TYPE_BABY);
        for (MessageDO messageDO : list) {
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            if (messageAdapterModel.getBaby_id() == babyId) {
                messageDO.setUpdates(0);
                return getDbManager().updateMessage(messageDO);
            }
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, once, under the
     * class initialisation lock.
     */
    private static class InstanceHolder {
        static MessageController INSTANCE = new MessageController();
    }

    /**
     * Receives each MessageDO passed to dispatchChange. It is held weakly, so the caller must keep
     * its own reference.
     */
    public interface MessageChangeListener {
        void onMessageChanged(MessageDO messageDO);
    }

    /**
     * Private so getInstance is the only entry point; the application context is captured here and
     * stays null if AppContextHolder fails.
     */
    private MessageController() {
        try {
            context = AppContextHolder.getContext();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
