/*
 * Handles one socket event from the push SDK, chosen by the integer type given with the Intent.
 * handle reads the socket_data extra in the shape that type uses and routes it. Data pushes are
 * wrapped into pushMsg and run through the inherited process pipeline with pending type 8. Chat
 * messages are saved as message rows and chat models and announced with ChatReceivedEvent, offline
 * batches are saved together, and a status of 2 resends the outgoing chat queue. The chat, offline
 * and status paths work inside TaskGroupHelper tasks, while handle calls process directly.
 */
package com.oblatia.message.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.CallbackRegistry;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.event.YiMeiReceiveActivityEvent;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageModel;
import com.oblatia.message.model.PeerModel;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.chat.cosmetology.YiMeiChatController;
import com.oblatia.message.util.GaHelper;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.pushsdk.model.StatusModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

import events.ChatReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SocketMessageProcessor extends MessageProcessor {
    private static final String TAG8 = "SocketProcessor";
    /**
     * Pending type given to every data push; it is reported in the arrival analytics event and
     * used as the notification type.
     */
    public static final int PEER_PUSH_TYPE = 8;
    private int type;
    private Intent intent;

    /**
     * pushMsg stays unset here; only handleDataMessage fills it before calling process.
     */
    public SocketMessageProcessor(Context context, int type, Intent intent) {
        this.context = context;
        this.type = type;
        this.intent = intent;
    }

    /**
     * 处理即时消息
     */
    private void handleChatModel(final SocketOperationKey op, final PeerModel peerModel) {
        // Works in a task; a null peer model or one without a chat model does nothing, and any
        // exception is only printed.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    if (peerModel != null && peerModel.getChatModel() != null) {
                        ChatModel chatModel = peerModel.getChatModel();

                        Logger2.info(TAG8, " 接收器 handleChatModel media type:" + chatModel.media_type);

                        // If the chat is still in the outgoing queue, removeFromQueue returns the
                        // queued copy; for a nonzero status the addressing, content, time and
                        // media type are taken from that copy instead of the incoming payload.
                        ChatModel model = ChatController.getInstance().removeFromQueue(chatModel);
                        if (model != null && chatModel.msg_status != 0) {
                            chatModel.msg_to = model.msg_to;
                            chatModel.msg_from = model.msg_from;
                            chatModel.content = model.content;
                            chatModel.msg_time = model.msg_time;
                            chatModel.media_type = model.media_type;
                        }

                        //先保存到Message消息
                        if (op == SocketOperationKey.RECEIVE_CHAT_MSG || op == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
                            // Received and public-response chats are saved as message rows with
                            // both constructor flags false and one update; a chat response is
                            // saved with the first flag true and no update count set.
                            MessageAdapterModel messageModel = new MessageAdapterModel(peerModel, false, false, null);
                            messageModel.getMessageDO().setUserId(MessageController.getInstance().getUserId());
                            messageModel.getMessageDO().setUpdates(1);
                            MessageController.getInstance().saveMessage(messageModel, true);
                        } else if (op == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {
                            MessageAdapterModel messageModel = new MessageAdapterModel(peerModel, true, false, null);
                            messageModel.getMessageDO().setUserId(MessageController.getInstance().getUserId());
                            MessageController.getInstance().saveMessage(messageModel, true);
                        }
                        // Every chat handled here is marked unread. Chats whose chat_type is not 2
                        // also add a first-chat entry for the sender, and type 2 chats with a
                        // nonzero status send an analytics event with sender and receiver.
                        chatModel.unread = 1;
                        if (chatModel.chat_type != 2) {
                            ChatController.getInstance().addFirstChatMsg(chatModel.msg_from, chatModel.from_name, 0);
                        }
                        if (chatModel.chat_type == 2 && chatModel.msg_status != 0) {
                            GaHelper.getInstance().sendWuhengGa(chatModel.msg_status, chatModel.msg_from, chatModel.msg_to);
                        }
                        // Received chats are added to the chat manager, saved when the status is
                        // not negative, and posted. Responses only update the stored chat. Public
                        // responses update, then add and save only if content is non-empty. All
                        // three post a ChatReceivedEvent with the same op.
                        List<ChatModel> models = new ArrayList<ChatModel>();
                        if (op == SocketOperationKey.RECEIVE_CHAT_MSG) {
                            ChatController.getInstance().getChatManager().addChatModel2(chatModel);
                            if (chatModel.msg_status >= 0) {
                                models.add(chatModel);
                                saveChatModels(models);
                            }
                            EventBus.getDefault().post(new ChatReceivedEvent(op, chatModel));
                        } else if (op == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {
                            ChatController.getInstance().getChatManager().updateChatModel(chatModel);
                            EventBus.getDefault().post(new ChatReceivedEvent(op, chatModel));
                        } else if (op == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
                            ChatController.getInstance().getChatManager().updateChatModel(chatModel);
                            if (!StringUtils.isEmpty(chatModel.content)) {
                                ChatController.getInstance().getChatManager().addChatModel2(chatModel);
                                if (chatModel.msg_status >= 0) {
                                    models.add(chatModel);
                                    saveChatModels(models);
                                }
                            }
                            EventBus.getDefault().post(new ChatReceivedEvent(op, chatModel));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }

    /**
     * Saves the batch through MessageController; callers pass either a one-element list or the
     * whole offline batch.
     */
    private void saveChatModels(List<ChatModel> models) {
        MessageController.getInstance().saveChatModels(models);
    }

    /**
     * 离线消息处理方法
     */
    private void handleOfflineMessages(final SocketOperationKey op, final List<PeerModel> peerModels) {
        // Returns on a null or empty list, which also guarantees that models.get(0) in onFinish
        // has an element.
        try {
            if (peerModels == null || peerModels.size() == 0) {
                return;
            }
            final List<ChatModel> models = new ArrayList<ChatModel>();
            final List<MessageAdapterModel> messageModels = new ArrayList<MessageAdapterModel>();
            // onExcute fills the two final lists and adds the chat models to the chat manager.
            // onFinish reads those same lists to save all message rows and chat models together,
            // and posts one ChatReceivedEvent that carries only the first chat.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Each offline chat becomes a message row for the current user counting one
                    // update.
                    for (PeerModel model : peerModels) {
                        models.add(model.getChatModel());
                        MessageAdapterModel messageModel = new MessageAdapterModel(model, false, false, null);
                        messageModel.getMessageDO().setUserId(MessageController.getInstance().getUserId());
                        messageModel.getMessageDO().setUpdates(1);
                        messageModels.add(messageModel);
                    }
                    ChatController.getInstance().getChatManager().addChatModelList(models);
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    MessageController.getInstance().saveChatMessages(messageModels, true);
                    saveChatModels(models);
                    EventBus.getDefault().post(new ChatReceivedEvent(op, models.get(0)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理数据消息
     */
    private void handleDataMessage(PushMsgModel model) {
        try {
            // A null model or empty jsonString is ignored; a feed_card msg_type is passed to
            // YiMeiChatController and never reaches process.
            if (model != null && !TextUtils.isEmpty(model.jsonString)) {
                JSONObject jsonObject = new JSONObject(model.jsonString);
                if (jsonObject.has("msg_type") && "feed_card".equals(jsonObject.optString("msg_type"))) {
                    YiMeiChatController.getInstance().handlePushFeedCard(model, null);
                    return;
                }
                // Overwrites the inherited pushMsg with one built from the raw string and its
                // Base64-decoded form and keeps the original msg_id, so each call processes its
                // own message, as the list loop in handle needs.
                pushMsg = new PushMsgModel(model.jsonString, new String(Base64Util2.decodeBase64Bytes(model.jsonString.getBytes())));
                pushMsg.msg_id = model.msg_id;
                setPendingType(PEER_PUSH_TYPE);
                process();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理状态信息
     */
    private void handleStatusModel(final StatusModel status) {
        if (status == null) {
            return;
        }
        try {
            Logger2.info(TAG8, " 接收器handleStatusModel ：" + status.status);
            // Only status 2 does work: the chat queue is resent in a task, then registered
            // callbacks are notified in onFinish; other statuses are only logged.
            if (status.status == 2) {
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        ChatController.getInstance().resendQueue();
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        CallbackRegistry.getInstance().notifyCallbacks();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理接收到的推送
     */
    private void handlePushMessage(PushMsgModel model) {
        try {
            // Every rejected push still posts YiMeiReceiveActivityEvent(110, null), so listeners
            // of that event get a result for each push.
            if (model == null || TextUtils.isEmpty(model.getData())) {
                EventBus.getDefault().post(new YiMeiReceiveActivityEvent(110, null));
                return;
            }
            Logger2.debug(TAG8, "push msg = " + model.getData());
            PeerModel peerModel = new PeerModel(model.jsonString, model.jsonStringBase64);
            ChatModel chatModel = peerModel.getChatModel();
            // Accepted only with a chat model whose status is 0 and whose sender and receiver are
            // non-empty. Example: status 1 or an empty msg_to ends here with the null event.
            if (chatModel == null || chatModel.msg_status != 0 || TextUtils.isEmpty(chatModel.msg_to) || TextUtils.isEmpty(chatModel.msg_from)) {
                EventBus.getDefault().post(new YiMeiReceiveActivityEvent(110, null));
                return;
            }
            Logger2.info(TAG8, " 接收器 handleChatModel media type:" + chatModel.media_type);
            // From here the steps match the received-chat path of handleChatModel but run
            // directly, not in a task, and finish with a YiMeiReceiveActivityEvent carrying the
            // chat.
            MessageAdapterModel messageModel = new MessageAdapterModel(peerModel, false, false, null);
            messageModel.getMessageDO().setUserId(MessageController.getInstance().getUserId());
            messageModel.getMessageDO().setUpdates(1);
            MessageController.getInstance().saveMessage(messageModel, true);
            chatModel.unread = 1;
            if (chatModel.chat_type != 2) {
                ChatController.getInstance().addFirstChatMsg(chatModel.msg_from, chatModel.from_name, 0);
            }
            if (chatModel.chat_type == 2 && chatModel.msg_status != 0) {
                GaHelper.getInstance().sendWuhengGa(chatModel.msg_status, chatModel.msg_from, chatModel.msg_to);
            }
            List<ChatModel> models = new ArrayList<ChatModel>();
            ChatController.getInstance().getChatManager().addChatModel2(chatModel);
            if (chatModel.msg_status >= 0) {
                models.add(chatModel);
                saveChatModels(models);
            }
            EventBus.getDefault().post(new ChatReceivedEvent(SocketOperationKey.RECEIVE_CHAT_MSG, chatModel));
            EventBus.getDefault().post(new YiMeiReceiveActivityEvent(110, chatModel));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveMessageDO(MessageDO message) {
        MessageAdapterModel messageModel = new MessageAdapterModel(message);
        MessageController.getInstance().showNotification(messageModel);
    }

    @Override
    @Cost
    public void handle() {
        Log.d("dynamic", "execute ");
        try {
            // Type codes: 1 one data push, 2 a list of data pushes, 10 a received chat, 11 a chat
            // response, 110 a list of pushed chats, 12 an offline batch, 40 a status; any other
            // type is ignored. Each case casts socket_data unchecked, so an extra of another shape
            // ends in the catch below and is only printed.
            switch (type) {
                case 1: {
                    PushMsgModel pushMsgModel = (PushMsgModel) intent.getSerializableExtra("socket_data");
                    handleDataMessage(pushMsgModel);
                    break;
                }
                case 2: {
                    List<PushMsgModel> msgModels = (ArrayList<PushMsgModel>) intent.getSerializableExtra("socket_data");
                    if (msgModels != null) {
                        for (PushMsgModel model : msgModels) {
                            handleDataMessage(model);
                        }
                    }
                    break;
                }
                case 10: {
                    PeerModel peerModel = (PeerModel) intent.getSerializableExtra("socket_data");
                    handleChatModel(SocketOperationKey.RECEIVE_CHAT_MSG, peerModel);
                    break;
                }
                case 11: {
                    PeerModel peerModel = (PeerModel) intent.getSerializableExtra("socket_data");
                    handleChatModel(SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG, peerModel);
                    break;
                }
                case 110: {
                    List<PushMsgModel> models = (ArrayList<PushMsgModel>) intent.getSerializableExtra("socket_data");
                    if (models != null) {
                        for (PushMsgModel model : models) {
                            handlePushMessage(model);
                        }
                    }
                    break;
                }
                case 12: {
                    List<PeerModel> peerModels = (List<PeerModel>) intent.getSerializableExtra("socket_data");
                    if (peerModels != null && peerModels.size() > 0) {
                        handleOfflineMessages(SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG, peerModels);
                    }
                    break;
                }
                case 40: {
                    StatusModel statusModel = (StatusModel) intent.getSerializableExtra("socket_data");
                    handleStatusModel(statusModel);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
