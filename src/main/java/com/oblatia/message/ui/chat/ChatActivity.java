/*
 * One-to-one chat screen. It loads a session's stored history into chatModels, sends text, image
 * and product messages, and merges socket events received through EventBus into the same list that
 * ChatAdapter renders. onCreate runs getIntentData and then either hands chat type 2 to
 * YiMeiChatActivity and finishes, or runs initUI to wire the views and initLogic to create the
 * adapter and call loadHistory; the loadHistory callback sends any pending intent content.
 * Outgoing messages carry an sn that updateSentMessage later matches against server responses.
 * Images upload one at a time from the head of a shared list that ChatActivity$ImageUploadCallback
 * drains.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import events.AddBlackEvent;
import events.ChatReceivedEvent;
import events.ClearChatEvent;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.message.CallbackRegistry;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.YiMeiReceiveActivityEvent;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.message.ui.chat.cosmetology.YiMeiChatActivity;
import com.oblatia.message.util.ChatHostUrls;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.pushsdk.model.ProductModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;
import gif.GifChecker;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import photocallback.PhotoSelectCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends TorneViaActivity implements View.OnClickListener, ObjectCallback {

    /**
     * Created once by initPointcut from the static block; each onClick builds its join point from
     * it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * Static, so it is set by enterActivity or enterDetail before the screen starts and is shared
     * by every instance. onAddBlackEvent passes it true, and onDestroy sets it to null.
     */
    private static CallBackListener callbackListener;
    private final static String TAG = "ChatActivityxxxx";

    static {
        initPointcut();
    }

    ChatAdapter chatAdapter;
    /**
     * Built in getIntentData from userId and the formatted logged-in user id. Event handlers
     * compare against it to ignore other sessions, and onResume and onDestroy register it with
     * ChatController.
     */
    String sessionKey;
    /**
     * Id of the other party. It may be an empty string when neither a string nor a non-zero int
     * extra was supplied.
     */
    String userId;
    String userName;
    /**
     * Copied into the isfake field of every outgoing ChatModel; it is 0 when the intent has no
     * isfake extra.
     */
    private int isFake = 0;
    /**
     * Read from the chat_type extra. A value of 2 redirects to YiMeiChatActivity in onCreate, and
     * elsewhere it selects the hospital-aware adapter setup and ChatSetActivity call.
     */
    int chatType;
    ChatController chatManager;
    RelativeLayout notificationLayout;
    private ImageView notificationCloseView;
    private TextView notificationGotoView;
    private ResizeLayout rootLayout;
    private PullToRefreshListView messageListView;
    private ImageView emojiButton, photoButton;
    private EditText replyEditText;
    private TextView sendButton;
    private EmojiLayout emojiLayout;
    /**
     * The same list instance the adapter displays, so each change must be followed by
     * notifyDataSetChanged. It stays null until initLogic creates it.
     */
    List<ChatModel> chatModels;// 聊天信息对象
    private boolean isKeyboardShown = false;

    /**
     * productJson and messageText come from optional intent extras and are sent once, after
     * history loads, by sendPendingMessages.
     */
    private String productJson;// 发送商品信息
    private String messageText;// 发送文字信息
    int hospitalId;
    /**
     * A positive value makes sendPendingMessages and call send a push command. A YiMei event of
     * type 110 resets it to 0, which stops both.
     */
    private int activityId;

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat;
    }

    /**
     * Does nothing before initLogic has created the adapter. Otherwise it empties the shared list
     * in place, so the adapter keeps its reference.
     */
    private void clearChatList() {
        if (chatAdapter != null) {
            chatModels.clear();
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatEvent(ClearChatEvent clearChatEvent) {
        try {
            // Only a clear event for this screen's session key empties the list; events for other
            // sessions pass through.
            if (StringUtils.isEqual(sessionKey, clearChatEvent.getSessionId())) {
                clearChatList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBlackEvent(AddBlackEvent addBlackEvent) {
        try {
            if (StringUtils.isEqual(sessionKey, addBlackEvent.getSessionId())) {
                // The static callback, when one was supplied at launch, receives true before the
                // screen closes.
                if (null != callbackListener) {
                    callbackListener.OnCallBack(true);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a picker config limited to MessageController's getShuoshuoLimit count and starts
     * PhotoActivity. The select-with-menu flag defaults to true and is replaced only when
     * ProtocolInterpreter supplies an ICommunityMessage implementation. Only the compressed-path
     * callback acts: a non-null list goes to sendImageMessages, while plain selection and cancel
     * are ignored.
     */
    final void openPhotoPicker() {
        PhotoPickConfig config = new PhotoPickConfig(MessageController.getInstance().getShuoshuoLimit(), false, MessageController.getInstance().getUserId(), "chat");
        config.setTitle("消息");
        ICommunityMessage communityMessage = ProtocolInterpreter.getDefault().create(ICommunityMessage.class);
        boolean isSelectImage = true;
        if (communityMessage != null) {
            isSelectImage = communityMessage.isSelectPictureWithMenu();
        }
        config.setSelectWithMenu(isSelectImage);
        PhotoActivity.enterActivity(getApplicationContext(), "用于聊天中选择相册照片并发送图片", "用于聊天中拍摄照片并发送图片", new ArrayList<PhotoModel>(), config, new PhotoSelectCallback() {
            @Override
            public void onResultSelectCompressPath(List<String> pathList) {
                if (pathList == null) {
                    return;
                }
                Logger2.info(TAG, "------>onResultSelectCompressPath:" + pathList.size());
                sendImageMessages(pathList);
            }

            @Override
            public void onResultSelect(List<PhotoModel> photoModelList) {

            }

            @Override
            public void onCancel() {

            }
        }, null);
    }

    /**
     * A msg_status of 405 on any event triggers refreshRiskStatus before the operation key is
     * looked at.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatEvent(ChatReceivedEvent receiveChatEvent) {
        if (receiveChatEvent != null && receiveChatEvent.getChatModel() != null
                && receiveChatEvent.getChatModel().msg_status == 405) {
            MessageController.getInstance().refreshRiskStatus();
        }
        // MSG_CHAT_PUBLIC_RESP both confirms a sent message by sn and reloads received messages.
        // RECEIVE_CHAT_RESPONE_MSG only confirms. RECEIVE_CHAT_MSG and RECEIVE_CHAT_OFFLINE_MSG
        // only reload. Any other key does nothing past the 405 check.
        if (receiveChatEvent.getOperationKey() == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
            ChatModel chatModel = receiveChatEvent.getChatModel();
            if (chatModel != null && !StringUtils.isNull(chatModel.sn)) {
                Logger2.info(TAG, "chat sn recive:" + chatModel.toString());
                updateSentMessage(chatModel);
            }
            loadReceivedMessages();
        } else if (receiveChatEvent.getOperationKey() == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {
            ChatModel model = receiveChatEvent.getChatModel();
            if (GifChecker.getInstance().isGif(model.content)) {
                //是gif
                Logger2.info(TAG, "i am gif");
                model.isGif = true;
            }
            if (!StringUtils.isNull(model.sn)) {
                Logger2.info(TAG, "chat sn recive:" + model.toString());
                updateSentMessage(model);
            }
        } else if (receiveChatEvent.getOperationKey() == SocketOperationKey.RECEIVE_CHAT_MSG || receiveChatEvent.getOperationKey() == SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG) {
            loadReceivedMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiMeiReceiveActivityEvent(YiMeiReceiveActivityEvent yiMeiReceiveActivityEvent) {
        if (yiMeiReceiveActivityEvent == null) {
            return;
        }
        // Type 110 clears activityId, so later calls to sendPendingMessages or call send no push
        // command.
        if (yiMeiReceiveActivityEvent.socketMessageType == 110) {
            activityId = 0;
        }
    }


    /**
     * Scans chatModels from the end for the newest message whose msg_from is the other party, and
     * passes its rowid to ChatController.loadReceivedMessages; 0 is passed when there is none.
     * Example: for rows [mine rowid 5, theirs 7, mine 9], the scan skips index 2, stops at index 1
     * and sends 7. The callback appends any non-empty result to the shared list and scrolls to the
     * end.
     */
    private synchronized void loadReceivedMessages() {
        try {
            Logger2.info(TAG, "getReceiveMsg:");
            int lastAppId = 0;
            int size = chatModels.size();
            if (size > 0) {
                for (int i = size - 1; i >= 0; i--) {
                    ChatModel chatModel = chatModels.get(i);
                    if (chatModel.msg_from.equals(userId)) {
                        lastAppId = chatModel.rowid;
                        break;
                    }
                }
            }
            Logger2.info(TAG, "chatModelList lastRowId:" + lastAppId);
            chatManager.loadReceivedMessages(sessionKey, userId, lastAppId,
                    new SkinCallback() {

                        @Override
                        public void onNitifation(Object result) {
                            List<ChatModel> chatModels = (List<ChatModel>) result;
                            if (chatModels != null && chatModels.size() > 0) {
                                for (ChatModel model : chatModels) {
                                    // Only text messages, media_type 1, are checked for gif
                                    // content, the same rule sendTextMessage applies to outgoing
                                    // text.
                                    if (model.media_type == 1) {
                                        if (GifChecker.getInstance().isGif(model.content)) {
                                            //是gif
                                            Logger2.info(TAG, "i am gif");
                                            model.isGif = true;
                                        }
                                    }
                                }
                                // The batch is merged into the activity's list, not into the local
                                // variable of the same name that shadows it.
                                chatManager.appendChatModels(chatModels,
                                        ChatActivity.this.chatModels);
                                chatAdapter.notifyDataSetChanged();
                                scrollToBottom();
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getSessionKey() {
        return SdkUtils.combineKeyPair("" + userId,
                "" + MessageController.getInstance().getUserId());
    }

    /**
     * Selects the last row. On an empty list nothing happens, which avoids selecting index -1.
     */
    final void scrollToBottom() {
        if (messageListView.getRefreshableView().getCount() > 0) {
            messageListView.getRefreshableView().setSelection(messageListView.getRefreshableView().getCount() - 1);
        }
    }

    /**
     * Rejects empty content with a toast, then does nothing without a message when ChatHostUrls
     * reports that sending is forbidden. Otherwise it builds a text model with media_type 1 and
     * isSend 0; that value changes to 1 or 2 only in updateSentMessage. The model is handed to
     * sendChatModelWithUpload, and the row is appended only when the callback returns a non-null
     * model.
     */
    private void sendTextMessage(final String content, final boolean clearInput) {
        if (StringUtils.isNull(content)) {
            ToastUtils2.showToastResSafe(this.getApplicationContext(), R.string.input_new_msg_tip);
            return;
        }
        if (!ChatHostUrls.isSendForbidden()) {
            final ChatModel chatModel = new ChatModel();
            chatModel.content = content;
            chatModel.msg_from = "" + MessageController.getInstance().getUserId();
            chatModel.msg_to = userId;
            chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from,
                    chatModel.msg_to);
            chatModel.to_name = userName;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            chatModel.media_type = 1;
            chatModel.isSend = 0;
            chatModel.isfake = isFake;
            // This sn is what updateSentMessage compares to find this row when the server's
            // response arrives.
            chatModel.sn = SocketManagerHelper.getInstance().getHost();
            chatModel.from_avatar = MessageController.getInstance()
                    .getUserPhotoUrl();
            chatModel.chat_type = chatType;
            Logger2.info(TAG, "chat sn send:" + chatModel.toString()
                    + " chatModel.sn :" + chatModel.sn);

            if (GifChecker.getInstance().isGif(chatModel.content)) {
                //是gif
                Logger2.info(TAG, "i am gif");
                chatModel.isGif = true;
            }
            chatManager.sendChatModelWithUpload(sessionKey, chatModel,
                    new SkinCallback() {
                        @Override
                        public void onNitifation(Object result) {
                            ChatModel chatModel = (ChatModel) result;
                            if (chatModel != null) {
                                chatManager.appendWithTimeHint(chatModel, chatModels);
                                chatAdapter.notifyDataSetChanged();
                                scrollToBottom();
                                // The input is cleared only after a model comes back, so the typed
                                // text stays when the send yields nothing.
                                if (clearInput) {
                                    replyEditText.setText("");
                                }
                            }
                        }

                    }, null);
        }
    }

    /**
     * For each path this builds a pending image model (media_type 2), stores it in ChatController
     * under its local path, and adds a matching UnUploadPicModel. All rows are shown at once. A
     * TaskGroupHelper task then stores the models with addChatModelList in onExcute. In onFinish
     * it saves the last model as the chat notice and starts the one-at-a-time upload.
     * ImageUploadCallback and UploadFailTask use the path from getSourceUrl as the key to find and
     * remove each entry.
     */
    private void sendImageMessages(List<String> imagePathList) {
        if (imagePathList == null || imagePathList.size() == 0)
            return;
        final List<ChatModel> newModels = new ArrayList<ChatModel>();
        final List<UnUploadPicModel> uploadPics = new ArrayList<UnUploadPicModel>();
        for (String path : imagePathList) {
            File f = new File(path);
            String fileName = f.getName();

            ChatModel chatModel = new ChatModel();
            chatModel.msg_from = "" + MessageController.getInstance().getUserId();
            chatModel.msg_to = userId;
            chatModel.to_name = userName;
            chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
            chatModel.isfake = isFake;
            chatModel.chat_type = chatType;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            // The url starts as one built from the file name and is replaced by the upload's tag
            // on success. Width and height are parsed from it and stay unset unless the parse
            // returns exactly two values.
            chatModel.url = ImageUploadHelper.buildImageUrl(fileName);
            chatModel.image_local_url = path;
            chatModel.image_file_name = fileName;
            chatModel.isSend = 0;
            int[] size = ImageSizeUtils.parseImageSize(chatModel.url);
            if (size != null && size.length == 2) {
                chatModel.width = size[0];
                chatModel.height = size[1];
            }
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            chatModel.media_type = 2;
            chatModel.sn = SocketManagerHelper.getInstance().getHost();
            Logger2.info(TAG, "chat sn send:" + chatModel.sn);

            ChatController.getInstance().putChatModel(path, chatModel);
            newModels.add(chatModel);

            UnUploadPicModel model = new UnUploadPicModel();
            model.strFilePathName = path;
            model.strFileName = fileName;
            uploadPics.add(model);
        }
        // Rows appear before any upload starts, still with isSend 0.
        chatModels.addAll(newModels);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public void onFinish(Object result) {
                if (newModels.size() > 0)
                    MessageController.getInstance().saveChatNotice(newModels.get(newModels.size() - 1), true, null);
                uploadImages(uploadPics);
            }

            @Override
            public Object onExcute() {
                chatManager.getChatManager().addChatModelList(newModels);
                return null;
            }
        });
    }

    /**
     * Returns without a message on empty json, with no controller, or when sending is forbidden.
     * Otherwise it sends a media_type 8 model carrying a ProductModel built from the json, and
     * appends it when the callback supplies a model.
     */
    private void sendProductMessage(String json) {
        if (TextUtils.isEmpty(json)) return;
        if (chatManager == null) return;
        if (ChatHostUrls.isSendForbidden()) return;
        final ChatModel chatModel = new ChatModel();
        chatModel.msg_from = "" + MessageController.getInstance().getUserId();
        chatModel.msg_to = userId;
        chatModel.to_name = userName;
        chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
        chatModel.isfake = isFake;
        chatModel.from_name = MessageController.getInstance().getNickName();
        chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
        chatModel.isSend = 0;
        chatModel.msg_time = String.valueOf(System.currentTimeMillis());
        chatModel.media_type = 8;
        chatModel.sn = SocketManagerHelper.getInstance().getHost();
        ProductModel productModel = new ProductModel(json);
        chatModel.productModel = productModel;
        chatModel.chat_type = chatType;
        scrollToBottom();
        chatManager.sendChatModelWithUpload(sessionKey, chatModel, new SkinCallback() {

            @Override
            public void onNitifation(Object result) {
                ChatModel chatModel = (ChatModel) result;
                if (chatModel != null) {
                    chatManager.appendWithTimeHint(chatModel, chatModels);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }

        }, null);
    }

    // 发送聊天中的一些消息
    private void sendPendingMessages() {
        // Runs from the loadHistory callback, in this order: product, then text with input
        // clearing, then the activity push command. The forbidden check below returns only from
        // the last step, because the first two check it themselves.
        if (!TextUtils.isEmpty(productJson)) {
            sendProductMessage(productJson);
        }
        if (!TextUtils.isEmpty(messageText)) {
            sendTextMessage(messageText, true);
        }
        if (activityId > 0 && chatManager != null) {
            if (ChatHostUrls.isSendForbidden()) return;
            chatManager.sendPushCommand(1, userId, String.valueOf(activityId));
        }
    }

    /**
     * Walks chatModels from newest to oldest and updates only the first row whose sn equals the
     * response's sn. The adapter is refreshed and the list scrolled even when no row matches.
     */
    private void updateSentMessage(ChatModel receiveChatModel) {
        if (receiveChatModel == null) return;
        try {
            for (int i = chatModels.size() - 1; i >= 0; i--) {
                ChatModel chatModel = chatModels.get(i);
                Logger2.info(TAG, "chat model update:" + i);
                if (chatModel.sn.equals(receiveChatModel.sn)) {
                    Logger2.info(TAG, "chat model sn:" + i);
                    // Example: status 0 or 200 gives isSend 1; -500 lies between -999 and -400 and
                    // also gives 1, as does -999 itself; -1 or -1000 give 2. session_id, msg_time
                    // and msg_id are copied only for statuses of 0 or more.
                    int status = receiveChatModel.msg_status;
                    // 负值且不在 -999 到 -400 之间的状态视为发送失败
                    if (status < 0 && (status < -999 || status > -400)) {
                        chatModel.isSend = 2;
                    } else {
                        chatModel.isSend = 1;
                    }

                    chatModel.msg_status = status;
                    chatModel.promotion = receiveChatModel.promotion;
                    if (receiveChatModel.msg_status >= 0) {
                        chatModel.session_id = receiveChatModel.session_id;
                        chatModel.msg_time = receiveChatModel.msg_time;
                        chatModel.msg_id = receiveChatModel.msg_id;
                    }
                    break;
                }
            }
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads only the head of the list, compressed, uncached and capped at 10 MB, and gives the
     * callback the whole list. The callback removes the head and calls back here, so the list
     * drains one file at a time, and a null or empty list ends the chain.
     */
    final void uploadImages(List<UnUploadPicModel> list) {
        if (list == null || list.size() == 0)
            return;
        Logger2.info(TAG, "handleUploadImage:" + list.size());
        UnUploadPicModel model = list.get(0);
        OssImageUploader.getInstance().uploadFile(model.getStrFilePathName(),
                UploadOptions.newBuilder().setCompress(true).setCacheable(false).setMaxSizeMb(10).build(),
                new ChatActivity$ImageUploadCallback(this, list));
    }

    /**
     * Hides the same panel that showBlacklistTip shows.
     */
    final void hideRecordPanel() {
        findViewById(R.id.dialog_ucp_record_ll).setVisibility(View.GONE);
    }

    /**
     * Called from initUI only for chat type 2. It installs the custom title bar layout and
     * attaches back and profile listeners to its icons.
     */
    protected void initTitleBar() {
        getTitleBar().setCustomTitleBar(R.layout.layout_chat_new_title_bar);
        ImageView imageView = (ImageView) findViewById(R.id.chat_title_back_iv);
        imageView.setOnClickListener(new ChatActivity$TitleBackClickListener(this));
        ImageView profileView = (ImageView) findViewById(R.id.chat_title_profile_iv);
        profileView.setOnClickListener(new ChatActivity$ProfileClickListener(this));
        TextView textView = (TextView) findViewById(R.id.chat_title_tv);
        textView.setText(userName);
    }

    /**
     * Appends stored history to the shared list and scrolls down. sendPendingMessages runs inside
     * the callback even when no history came back, so intent-supplied content is sent after
     * history is shown.
     */
    private void loadHistory() {
        chatManager.loadChatHistory(this, sessionKey, userId, 0L,
                new SkinCallback() {
                    @Override
                    public void onNitifation(Object result) {
                        List<ChatModel> chatModels = (List<ChatModel>) result;
                        if (chatModels != null && chatModels.size() > 0) {
                            Logger2.info(TAG, "chatModelList Size"
                                    + chatModels.size());
                            chatManager.appendChatModels(chatModels,
                                    ChatActivity.this.chatModels);
                            chatAdapter.notifyDataSetChanged();
                            scrollToBottom();
                        }
                        sendPendingMessages();
                    }

                });
    }

    /**
     * Stores the listener in the static field, replacing any earlier one, then starts the screen
     * from the application context; that is why FLAG_ACTIVITY_NEW_TASK is added. One specific user
     * name also logs an xx-yy event, and every launch records the xx-ckxx statistic with a label
     * chosen by that name.
     */
    public static void enterActivity(String userId, String userName, int chatType, int isFake, CallBackListener listener) {
        callbackListener = listener;
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isFake);
        intent.putExtra("chat_type", chatType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("柚柚".equals(userName)) {
            StatisticsManager.onEvent(context, "xx-yy");
            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "柚柚");
        } else {
            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "IM");
        }
        context.startActivity(intent);
    }

    /**
     * Works like enterActivity but starts from the given context and puts no chat_type extra, so
     * getIntentData reads chat type 0.
     */
    public static void enterDetail(Context context, String userId, String userName, int isFake, CallBackListener listener) {
        callbackListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isFake);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("柚柚".equals(userName)) {
            StatisticsManager.onEvent(context, "xx-yy");
            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "柚柚");
        } else {
            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "IM");
        }

        context.startActivity(intent);

    }

    /**
     * Builds the launch intent without starting it or setting the static listener; like
     * enterDetail, it carries no chat_type extra.
     */
    public static Intent getIntent(Context context, String userId, String userName, int isFake) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isFake);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * userId may arrive as a string or an int extra. A missing extra or an int of 0 yields the
     * empty string, and an int extra 1234 yields "1234".
     */
    private void getIntentData() {
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            int userInt = getIntent().getIntExtra("userId", 0);
            userId = String.valueOf(userInt == 0 ? "" : userInt);
        }
        userName = getIntent().getStringExtra("userName");
        isFake = getIntent().getIntExtra("isfake", 0);
        chatType = getIntent().getIntExtra("chat_type", 0);
        // Must run after userId is resolved. The optional extras below keep their default values
        // when absent.
        sessionKey = SdkUtils.combineKeyPair(userId, StringUtils.formatId(MessageController.getInstance().getUserId()));
        if (getIntent().hasExtra("product")) {
            productJson = getIntent().getStringExtra("product");
        }
        if (getIntent().hasExtra("hospitalId")) {
            hospitalId = getIntent().getIntExtra("hospitalId", 0);
        }
        if (getIntent().hasExtra("message")) {
            messageText = getIntent().getStringExtra("message");
        }
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getIntExtra("activityId", 0);
        }
        // For types other than 2, ChatController.addFirstChatMsg receives the user's id, name and
        // isFake before any UI is built.
        if (chatType != 2) {
            ChatController.getInstance().addFirstChatMsg(userId, userName, isFake);
        }
    }

    final void handleFinish() {
        if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this)) {
            DeviceUtils2.hideSoftInput(this);
        }
        finish();
    }

    /**
     * When the keyboard shows, the emoji panel is hidden and isKeyboardShown is set for the photo
     * click. The list scrolls to the bottom after 100 ms, giving the layout time to resize first.
     */
    private void setKeyboardListener() {
        rootLayout.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                if (emojiLayout != null) {
                    emojiLayout.hideEmojiView();
                }
                isKeyboardShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }

            @Override
            public void onKeyboardHide() {
                isKeyboardShown = false;
            }

        });
    }

    /**
     * Creates the list before the adapter so both share one instance, and needs messageListView
     * from initUI. For type 2 the adapter also gets the hospital id. loadHistory starts last.
     */
    private void initLogic() {
        chatModels = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, chatManager, sessionKey, chatModels);
        messageListView.getRefreshableView().setAdapter(chatAdapter);
        if (chatType == 2) {
            chatAdapter.setChatInfo(chatType, hospitalId);
        }
        loadHistory();
    }

    private void initUI() {
        titleBarCommon.setTitle(userName);
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightClickListener(new ChatActivity$SettingsClickListener(this));
        titleBarCommon.setLeftClickListener(new ChatActivity$BackClickListener(this));
        if (chatType == 2) {
            initTitleBar();
        }

        rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
        messageListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        //屏蔽下拉刷新
        messageListView.setPullToRefreshEnabled(false);
        replyEditText = ((EditText) findViewById(R.id.editReply));
        sendButton = (TextView) findViewById(R.id.tvSend);
        emojiButton = (ImageView) findViewById(R.id.ivEmoji);
        photoButton = (ImageView) findViewById(R.id.ivPhoto);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        emojiLayout.setEtContent(replyEditText);
        emojiLayout.setIbEmojiKeyboard(emojiButton);
        emojiLayout.setEtContent(replyEditText);
        emojiLayout.setActivity(this);
        emojiLayout.setShowCustomExpressionInEdit(false);
        replyEditText.clearFocus();
        if (emojiLayout != null) {
            SkinManager2.getInstance().setBackground(emojiLayout.getEmojiView(), R.drawable.apk_all_white);
        }
        replyEditText.setVisibility(View.VISIBLE);
        replyEditText.setHint("发送新消息");
        replyEditText.setText("");
        SkinManager2.getInstance().setImageDrawable(photoButton, R.drawable.btn_camera_selector);
        notificationLayout = (RelativeLayout) findViewById(R.id.rl_notification);
        notificationCloseView = (ImageView) findViewById(R.id.iv_close);
        notificationGotoView = (TextView) findViewById(R.id.tv_goto_open);
        setListener();
        // The tip shows only while isChatTipShown is false, and that flag is set right after
        // showing it; it never shows for type 2.
        if (!ChatController.getInstance().getChatManager().isChatTipShown() && chatType != 2) {
            showBlacklistTip("点击这里可以加入黑名单哦！");
            ChatController.getInstance().getChatManager().setChatTipShown();
        }
        ViewHelper2.applySkinToParent(this, R.drawable.bottom_bg);
    }

    /**
     * Clicking the panel hides it again through RecordPanelClickListener.
     */
    private void showBlacklistTip(String tip) {
        View view = findViewById(R.id.dialog_ucp_record_ll);
        TextView textView = (TextView) view.findViewById(R.id.dialog_ucp_record_tv);
        textView.setText(tip);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new ChatActivity$RecordPanelClickListener(this));
    }

    /**
     * Send and photo clicks go to this activity's onClick, which handleClick resolves by view id.
     */
    private void setListener() {
        sendButton.setOnClickListener(this);
        findViewById(R.id.rlPhoto).setOnClickListener(this);
        setKeyboardListener();
        emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
            @Override
            public void onEmojiViewHide() {
                emojiButton.setImageResource(R.drawable.btn_emoji_selector);
            }

            @Override
            public void onEmojiViewShow() {
                StatisticsManager.onEvent(ChatActivity.this.getApplicationContext(), "sl-bq");
                emojiButton
                        .setImageResource(R.drawable.keyboard_button_selector);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }
        });

        emojiLayout.setOnItemCustomExpressionClickListener(new EmojiLayout.OnItemCustomExpressionClickListener() {
            @Override
            public void onItemClick(ExpressionSubModel item) {
                // A custom expression is sent at once as text, using the item's name, and the
                // input is cleared.
                sendTextMessage(item.name, true);
            }
        });


        replyEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // A touch first hides a visible keyboard, or else an open emoji panel. Returning false
        // leaves the touch to the list so it can still scroll.
        messageListView.getRefreshableView().setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Hide the virtual keyboard
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(ChatActivity.this)) {
                                DeviceUtils2.hideSoftInput(ChatActivity.this
                                );
                            } else if (emojiLayout.isEmojiViewShown()) {
                                emojiLayout.hideEmojiView();
                            }

                        }
                        return false;
                    }
                });
        notificationCloseView.setOnClickListener(new ChatActivity$NotificationCloseListener(this));
        notificationGotoView.setOnClickListener(new ChatActivity$NotificationGotoOpenListener(this));
    }

    /**
     * ObjectCallback entry registered with CallbackRegistry in onCreate. It ignores its parameter
     * and repeats the activity push command from sendPendingMessages when activityId is positive
     * and sending is allowed.
     */
    @Override
    public void call(Object spParam) {
        if (activityId > 0 && chatManager != null) {
            if (ChatHostUrls.isSendForbidden()) return;
            chatManager.sendPushCommand(1, userId, String.valueOf(activityId));
        }
    }

    /**
     * Back first closes an open emoji panel; only a press with the panel closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        EmojiLayout emojiLayout = this.emojiLayout;
        if (emojiLayout != null && emojiLayout.isEmojiViewShown()) {
            this.emojiLayout.closeEmojiLayout(false);
            return;
        }
        handleFinish();
    }

    /**
     * Registration with CallbackRegistry happens before the type 2 redirect, so onDestroy's
     * removeCallback applies on both paths.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatManager = ChatController.getInstance();
        CallbackRegistry.getInstance().addCallback(this);

        getIntentData();
        // 医美类型的聊天交给 YiMeiChatActivity
        if (chatType == 2) {
            YiMeiChatActivity.enterActivity(getIntent(), isFake, callbackListener);
            finish();
            return;
        }
        initUI();
        initLogic();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks this session as current and visible while in the foreground; onStop clears
        // visibility and onDestroy clears the current id. The notification prompt is re-evaluated
        // on every resume.
        ChatController.getInstance().setCurrentSessionId(sessionKey);
        ChatController.getInstance().getChatManager().setVisibleSessionId(sessionKey);
        if (PermissionDialogHelper.getInstance().canShow24HourDialog(this)) {
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatController.getInstance().getChatManager().setVisibleSessionId("");
    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity", "android.view.View", "view", "", "void"), 517);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityGClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Resolves the activity's own clicks by view id. Send reads the input at click time. For the
     * photo container, a statistics event is logged first and forbidden sending then stops the
     * click. With the keyboard shown, it is hidden and the picker opens 25 ms later through
     * OpenPhotoRunnable; otherwise the picker opens at once.
     */
    final static void handleClick(ChatActivity chatActivity, View v, JoinPoint joinPoint) {

        int id = v.getId();
        if (id == R.id.tvSend) { //发消息
            chatActivity.sendTextMessage(chatActivity.replyEditText.getText().toString(), true);
        } else if (id == R.id.rlPhoto) {
            StatisticsManager.onEvent(chatActivity.getApplicationContext(), "sl-zp");
            if (ChatHostUrls.isSendForbidden()) return;
            if (chatActivity.isKeyboardShown) {
                DeviceUtils2.hideSoftInput(chatActivity);
                new Handler().postDelayed(new ChatActivity$OpenPhotoRunnable(chatActivity), 25);
            } else {
                chatActivity.openPhotoPicker();
            }

        }
    }

    /**
     * Clears the current session id, calls deleteChatSession for this key and unregisters from
     * CallbackRegistry. It also clears the adapter cache when the adapter exists and drops the
     * static listener so it no longer holds the caller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "onDestory");
        ChatController.getInstance().setCurrentSessionId("");
        MessageController.getInstance().deleteChatSession(sessionKey);
        CallbackRegistry.getInstance().removeCallback(this);
        if (chatAdapter != null) {
            chatAdapter.clearCache();
        }
        if (null != callbackListener) {
            callbackListener = null;
        }
    }

    /**
     * Rethrows any Throwable from onClick, checked or not, without wrapping, because the cast to T
     * is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
