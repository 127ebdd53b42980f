/*
 * Runs a one-to-one consultation chat. It reads the peer and context from the intent, shows the
 * message list with text, emoji and photo input, and sends text, product, question and image
 * messages through ChatController. Startup is chained: onCreate reads the intent and builds the
 * views, then loadCache restores read time, hospital and option data and triggers loadChatHistory,
 * whose callback sends the messages the intent carried. Four option cards load notebooks,
 * products, topics or the hospital as card messages, paging through a YiMeiCacheModel that is
 * saved after each change. EventBus events update send status, append new messages, and clear or
 * close the chat, while package helpers reach its package-private fields.
 */
package com.oblatia.message.ui.chat.cosmetology;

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
import android.widget.TextView;

import app.AppContextHolder;
import home.callback2.RequestCallback;
import events.AddBlackEvent;
import events.ChatReceivedEvent;
import events.ClearChatEvent;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.dilutions.annotations.ActivityProtocol;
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
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.chat.cosmetology.event.YiMeiReceivePushEvent;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiCacheModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalInfoModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModels;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicModel;
import com.oblatia.message.ui.chat.cosmetology.network.YiMeiApiClient;
import com.oblatia.message.ui.chat.cosmetology.network.YiMeiNetworkCallback;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.pushsdk.model.ProductModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;
import gif.GifChecker;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import photocallback.PhotoSelectCallback;
import banner.HomeBannerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医美咨询聊天页
 */
@ActivityProtocol("/msg/chat/yimei")
public class YiMeiChatActivity extends TorneViaActivity implements View.OnClickListener, ObjectCallback {

    private static final String TAG = "YiMeiChatActivityxxxx";

    // ===================== 核心服务 =====================
    ChatController chatManager;
    /**
     * Created in initLogic; every loader also recreates it lazily if it is still null when called.
     */
    private YiMeiApiClient networkClient;
    /**
     * Package-private so ImageUploadCallback and its runnables can push upload progress into the
     * rows.
     */
    YiMeiChatAdapter chatAdapter;

    // ===================== 聊天参数 =====================
    String userId;
    String userName;       // 对方名称
    /**
     * Built in getIntentData from userId and the current user's formatted id. It matches blacklist
     * and clear events and names the ChatController session.
     */
    String sessionId;
    /**
     * The adapter's backing list; each append here is followed by notifyDataSetChanged so the list
     * view matches it.
     */
    List<ChatModel> chatModelList;

    // ===================== 业务字段 =====================
    int chatType;
    /** 医院ID，>0有效 */
    int hospitalId;
    /** 接口返回的 is_doctor */
    boolean isDoctor;
    private int activityId;   // 活动ID，>0 时发送活动推送命令
    private String orderNo;      // 订单号，非空时发送订单推送命令
    private String presetMessage; // 跳转时携带的预填文字消息
    private String productInfo;  // 跳转时携带的商品信息，以 product 消息类型发出
    private int issueType;       // 问题类型（1~4 时拉取热门问题）
    private String issueText;    // 具体项目文字（商品消息发送后单独发送）
    private int categoryId;      // 问题分类ID（issueType=1 时参与缓存判断）
    private int diaryBookId;     // 目标手记本ID
    private int productId;       // 目标产品ID
    private int postId;          // 目标话题ID
    /**
     * Copied onto every outgoing ChatModel; read from the isfake extra, 0 by default.
     */
    private int isFake = 0;

    // ===================== 缓存 =====================
    private YiMeiCacheModel cacheModel;
    /**
     * Restored from the cache before history loads, so processChatList receives it. It is updated
     * from the newest received row after each load or push.
     */
    private long lastReadTime; // 上次读取的时间戳，用于标识未读消息
    // ===================== 拉黑后回调 =====================
    private static CallBackListener exitCallback;

    // ===================== 页面生命周期 =====================
    @Override
    public int getLayoutId() {
        return R.layout.activity_yi_mei_chat;
    }

    /**
     * The callback goes into a static field, so the latest caller replaces any earlier one, and it
     * stays until onDestroy clears it. FLAG_ACTIVITY_NEW_TASK is needed because the intent is
     * started from the application context rather than from an activity.
     */
    public static void enterActivity(String userId, String userName,
                                     int chatType, int isFake,
                                     CallBackListener callback) {
        exitCallback = callback;
        Context context = AppContextHolder.getContext();
        Intent it = new Intent(context, YiMeiChatActivity.class);
        it.putExtra("userId", userId);
        it.putExtra("userName", userName);
        it.putExtra("isfake", isFake);
        it.putExtra("chat_type", chatType);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 柚柚入口走专属埋点，其余走 IM 通用埋点
        if ("柚柚".equals(userName)) {
            StatisticsManager.onEvent(context, "xx-yy");
            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "柚柚");
        } else {
            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "IM");
        }

        context.startActivity(it);
    }

    /**
     * Copies every extra of the given intent, so keys such as hospitalId, product, message or
     * order_info reach getIntentData. isfake is then overwritten, and chat_type comes only from
     * the copied extras.
     */
    public static void enterActivity(Intent intent, int isFake, CallBackListener callback) {
        exitCallback = callback;
        Context context = AppContextHolder.getContext();
        Intent it = new Intent(context, YiMeiChatActivity.class);
        if (intent != null && intent.getExtras() != null) {
            it.putExtras(intent.getExtras());
        }
        it.putExtra("isfake", isFake);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "IM");
        context.startActivity(it);
    }

    // ====================== onCreate ======================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        chatManager = ChatController.getInstance();
        // Registers this activity so call() can resend the push commands; onDestroy removes it
        // again.
        CallbackRegistry.getInstance().addCallback(this);
        // Order matters: getIntentData fills userId, userName and sessionId, which the title in
        // initUI uses, and initLogic needs the list view from initUI to attach the adapter.
        getIntentData();
        initUI();
        initLogic();
    }

    // ====================== EventBus 事件 ======================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBlackEvent(AddBlackEvent event) {
        try {
            // Matches the event's session id against sessionId, not userId. The exit callback gets
            // TRUE before the page finishes.
            if (StringUtils.isStringEqual(sessionId, event.getSessionId())) {
                CallBackListener callback = exitCallback;
                if (callback != null) {
                    callback.OnCallBack(Boolean.TRUE);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatEvent(ClearChatEvent event) {
        try {
            // A clear for another session is ignored; a matching one empties the list and resets
            // paging.
            if (StringUtils.isStringEqual(sessionId, event.getSessionId())) {
                clearChat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatEvent(ChatReceivedEvent event) {
        // A status of 405 on any incoming chat asks MessageController to refresh the risk status
        // before the operation key is examined.
        if (event != null && event.getChatModel() != null
                && event.getChatModel().msg_status == 405) {
            MessageController.getInstance().refreshRiskStatus();
        }
        // Public-send responses confirm a sent message by sn and then pull newly received rows.
        // Direct responses only confirm, and plain or offline messages only pull.
        if (event.getOperationKey() == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
            ChatModel chatModel = event.getChatModel();
            if (chatModel != null && !StringUtils.isEmpty(chatModel.sn)) {
                Logger2.info(TAG, "chat sn recive:" + chatModel.toString());
                updateSentMessage(chatModel);
            }
            fetchNewMessages();
        } else if (event.getOperationKey() == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {
            ChatModel chatModel = event.getChatModel();
            if (GifChecker.getInstance().isGif(chatModel.content)) {
                Logger2.info(TAG, "i am gif");
                chatModel.isGif = true;
            }
            if (!StringUtils.isEmpty(chatModel.sn)) {
                Logger2.info(TAG, "chat sn recive:" + chatModel.toString());
                updateSentMessage(chatModel);
            }
        } else if (event.getOperationKey() == SocketOperationKey.RECEIVE_CHAT_MSG
                || event.getOperationKey() == SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG) {
            fetchNewMessages();
        }
    }

    /** 接收推送的 ChatModel 列表，追加到当前列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiMeiReceivePushEvent(YiMeiReceivePushEvent event) {
        // Media type 1006 rows are reported for exposure with the current hospitalId before being
        // appended.
        if (event == null || event.chatModelList == null || event.chatModelList.isEmpty()) return;
        for (ChatModel m : event.chatModelList) {
            if (m.media_type == 1006) {
                YiMeiChatController.getInstance().reportPushCardExposure(m, hospitalId);
            }
        }
        chatManager.appendChatModels(event.chatModelList, chatModelList);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();

        // The last pushed message's time becomes lastReadTime and is saved to the cache, the same
        // as after fetchNewMessages.
        ChatModel model = event.chatModelList.get(event.chatModelList.size() - 1);
        if (model != null) {
            if (cacheModel == null) {
                cacheModel = new YiMeiCacheModel();
            }
            cacheModel.lastReadTime = StringUtils.toLong(model.msg_time);
            YiMeiChatController.getInstance().saveOptionCache(cacheModel, getCacheKey());
        }
    }

    /**
     * socketMessageType == 110 时：
     * media_type 为 9 或 10 时清除订单号，否则清除活动ID；无消息时两者都清除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiMeiReceiveActivityEvent(YiMeiReceiveActivityEvent event) {
        if (event == null) return;

        // Clearing these fields stops call() from resending the activity or order command later;
        // other socket message types leave both untouched.
        if (event.socketMessageType == 110) {
            ChatModel chatModel = event.chatModel;
            if (chatModel != null) {
                int mediaType = chatModel.media_type;
                if (mediaType != 9 && mediaType != 10) {
                    activityId = 0;
                } else {
                    orderNo = "";
                }
            } else {
                activityId = 0;
                orderNo = "";
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks this session as current and visible while in the foreground. onStop clears only
        // the visible id, and onDestroy clears the current one.
        ChatController.getInstance().setCurrentSessionId(sessionId);
        ChatController.getInstance().getChatManager().setVisibleSessionId(sessionId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatController.getInstance().getChatManager().setVisibleSessionId("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "onDestory");

        ChatController.getInstance().setCurrentSessionId("");
        MessageController.getInstance().deleteChatSession(sessionId);
        CallbackRegistry.getInstance().removeCallback(this);
        if (chatAdapter != null) {
            chatAdapter.clearCache();
        }
        // exitCallback is static, so it is dropped here to keep a finished page's callback from
        // being invoked by a later blacklist event.
        if (exitCallback != null) {
            exitCallback = null;
        }
    }

    // =====================  初始化 =====================
    private ResizeLayout rootLayout;
    private PullToRefreshListView listView;
    private ImageView emojiButton, photoButton;
    private EditText editText;
    private TextView sendButton;
    private EmojiLayout emojiLayout;
    private boolean keyboardShown = false;

    private void getIntentData() {
        userId = getIntent().getStringExtra("userId");
        // userId may arrive as a string or an int extra. For example, int 123 becomes "123", while
        // a missing extra or an int of 0 yields an empty string.
        if (TextUtils.isEmpty(userId)) {
            int userIdInt = getIntent().getIntExtra("userId", 0);
            userId = userIdInt == 0 ? "" : userIdInt + "";
        }
        userName = getIntent().getStringExtra("userName");
        isFake = getIntent().getIntExtra("isfake", 0);
        chatType = getIntent().getIntExtra("chat_type", 0);
        issueType = getIntent().getIntExtra("issueType", 0);
        issueText = getIntent().getStringExtra("issue");
        // sessionId depends on userId, so it must be built after the fallback above.
        sessionId = SdkUtils.combineKeyPair(userId, StringUtils.formatId(MessageController.getInstance().getUserId()));

        // Each optional extra below is read only when present, leaving its field at 0 or null
        // otherwise.
        if (getIntent().hasExtra("product")) {
            productInfo = getIntent().getStringExtra("product");
        }
        if (getIntent().hasExtra("hospitalId")) {
            hospitalId = getIntent().getIntExtra("hospitalId", 0);
        }
        // 读取跳转携带的预填消息
        if (getIntent().hasExtra("message")) {
            presetMessage = getIntent().getStringExtra("message");
        }
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getIntExtra("activityId", 0);
        }
        if (getIntent().hasExtra("categoryId")) {
            categoryId = getIntent().getIntExtra("categoryId", 0);
        }
        if (getIntent().hasExtra("diaryBookId")) {
            diaryBookId = getIntent().getIntExtra("diaryBookId", 0);
        }
        if (getIntent().hasExtra("productId")) {
            productId = getIntent().getIntExtra("productId", 0);
        }
        if (getIntent().hasExtra("postId")) {
            postId = getIntent().getIntExtra("postId", 0);
        }

        // For chat types other than 2, a first chat entry is registered with ChatController before
        // any views exist.
        if (chatType != 2) {
            ChatController.getInstance().addFirstChatMsg(userId, userName, isFake);
        }

        // order_info is JSON. order_no is taken only when code is 0, error_msg is toasted whenever
        // it is non-empty, and malformed JSON is logged and ignored, leaving orderNo unset.
        if (getIntent().hasExtra("order_info")) {
            String orderInfoRaw = getIntent().getStringExtra("order_info");
            if (!TextUtils.isEmpty(orderInfoRaw)) {
                try {
                    Logger2.debug("PUSH", "订单信息：" + orderInfoRaw);
                    JSONObject orderInfoObj = new JSONObject(orderInfoRaw);
                    int code = orderInfoObj.optInt("code");
                    if (code == 0) {
                        orderNo = orderInfoObj.optString("order_no", "");
                        Logger2.debug("PUSH", "获取到的订单号：" + orderNo);
                    }
                    String errorMsg = orderInfoObj.optString("error_msg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initUI() {
        // 标题栏
        initTitleBar();

        rootLayout = findViewById(R.id.rootContainer);

        // 列表
        listView = findViewById(R.id.pulllistview);
        listView.setPullToRefreshEnabled(false);

        // 底部
        editText = findViewById(R.id.editReply);
        sendButton = findViewById(R.id.tvSend);
        emojiButton = findViewById(R.id.ivEmoji);
        photoButton = findViewById(R.id.ivPhoto);
        emojiLayout = findViewById(R.id.emojiLayout);
        emojiLayout.setEtContent(editText);
        emojiLayout.setIbEmojiKeyboard(emojiButton);
        emojiLayout.setEtContent(editText);
        emojiLayout.setActivity(this);
        emojiLayout.setShowCustomExpressionInEdit(false);
        editText.clearFocus();
        if (emojiLayout != null) {
            SkinManager2.getInstance().setBackground(emojiLayout.getEmojiView(), R.drawable.apk_all_white);
        }
        editText.setVisibility(View.VISIBLE);
        editText.setHint("发送新消息");
        editText.setText("");
        SkinManager2.getInstance().setImageResource(photoButton, R.drawable.btn_camera_selector);

        setListener();

        // 首次进入时显示加入黑名单提示
        if (!ChatController.getInstance().getChatManager().isChatTipShown() && chatType != 2) {
            showBlacklistTip("点击这里可以加入黑名单哦！");
            // The shown flag is stored right after showing, so the tip appears only while the chat
            // manager has not yet recorded it, and never for type 2 chats.
            ChatController.getInstance().getChatManager().setChatTipShown();
        }

        ViewHelper2.applySkinToParent(this, R.drawable.bottom_bg);

        // 初始化 Options 快捷入口
        optionsView = findViewById(R.id.yimei_chat_options);
        // Options 1 to 4 map to notebooks, products, topics and the hospital card, and other
        // values do nothing. Each loader returns at once while hospitalId is 0 or less.
        optionsView.setOnOptionCardListener(new OptionSelectListener() {
            @Override public void onOptionSelected(int option) {
                if (option == 1) {
                    loadNotebooks();
                }
                if (option == 2) {
                    loadProducts();
                }
                if (option == 3) {
                    loadTopics();
                }
                if (option == 4) {
                    loadHospital();
                }
            }
        });
    }

    private YiMeiChatOptionsView optionsView;

    private void initLogic() {
        networkClient = new YiMeiApiClient();

        // 聊天列表
        chatModelList = new ArrayList<>();
        // Tapping a question sends it as a text message with a HomeBannerHelper attached and clears the
        // input.
        chatAdapter = new YiMeiChatAdapter(this, chatManager, sessionId, chatModelList, new YiMeiQuestionViewHolder.QuestionSelectListener() {
            @Override
            public void onQuestionClick(YiMeiHotQuestionModel question) {
                sendHotQuestionMessage(question, true);
            }
        });
        listView.getRefreshableView().setAdapter(chatAdapter);


        // loadHospitalInfo overwrites hospitalId on success, while loadCache and loadOptions only
        // fill it when it is still 0 or less. The final value depends on which responses arrive
        // and in what order.
        loadHospitalInfo();

        // Type 2 chats pass the intent's hospitalId to the adapter at once, and later loads call
        // setConfig again as values arrive.
        if (chatType == 2) {
            chatAdapter.setConfig(chatType, hospitalId, isDoctor);
        }

        // 加载缓存
        loadCache();
    }

    protected void initTitleBar() {
        getTitleBar().setCustomTitleBar(R.layout.layout_chat_new_title_bar);
        ImageView ivBack = findViewById(R.id.chat_title_back_iv);
        // ymTagImage is assigned here, before loadHospitalInfo's callback can toggle its
        // visibility.
        ymTagImage = findViewById(R.id.chat_title_ym_tag);
        ivBack.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.chat_title_profile_iv).setOnClickListener(new ProfileClickListener(this));
        ((TextView) findViewById(R.id.chat_title_tv)).setText(userName);

    }
    private ImageView ymTagImage;

    // ===================== 数据加载：缓存 =====================
    private void loadCache() {
        String cacheKey = SdkUtils.combineKeyPair("" + MessageController.getInstance().getUserId(), userId);
        YiMeiChatController.getInstance().loadOptionCache(cacheKey, new RequestCallback<YiMeiCacheModel>() {
            @Override public void onStart() {}
            @Override public void onSuccess(YiMeiCacheModel cacheModel) {
                // Without a cache, history and options still load; only the restored read time,
                // hospitalId and option cards are skipped.
                if (cacheModel == null) {
                    loadChatHistory();
                    loadOptions();
                    return;
                }
                YiMeiChatActivity.this.cacheModel = cacheModel;
                lastReadTime = YiMeiChatActivity.this.cacheModel.lastReadTime;
                // An intent hospitalId wins. The cached one fills it only when it is 0 or less,
                // and the option models' hospital_id only if both were absent.
                if (hospitalId <= 0) {
                    hospitalId = YiMeiChatActivity.this.cacheModel.hospitalId;
                }
                chatAdapter.setConfig(chatType, hospitalId, isDoctor);
                if (cacheModel.optionModels != null) {
                    int newHospitalId = cacheModel.optionModels.hospital_id;
                    if (hospitalId <= 0) {
                        hospitalId = newHospitalId;
                    }
                    optionsView.bindOptions(cacheModel.optionModels, YiMeiChatActivity.this);
                }

                // History loads only after the cache result, so processChatList receives the
                // restored lastReadTime and hospitalId.
                loadChatHistory();
                loadOptions();
            }
            // On error nothing further runs here: neither history nor options are requested from
            // this path.
            @Override public void onError(Throwable throwable) {}
        });
    }

    private void loadChatHistory() {
        chatManager.loadChatHistory(this, sessionId, userId, 0L, new SkinCallback() {
            @Override
            public void onNitifation(Object result) {
                List<ChatModel> list = (List<ChatModel>) result;

                if (list != null && list.size() > 0) {
                    Logger2.info(TAG, "chatModelList Size" + list.size());
                    // The loaded rows reach chatModelList through processChatList, which is also
                    // given lastReadTime and hospitalId.
                    YiMeiChatController.getInstance().processChatList(list, chatModelList, lastReadTime, hospitalId);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    // Scans from the newest row for the latest message addressed to the current
                    // user and saves its time as lastReadTime. For example, rows [in, out, out]
                    // pick index 0.
                    String currentUseId = String.valueOf(MessageController.getInstance().getUserId());
                    // 记录最后一条收到的消息时间
                    for (int i = list.size() - 1; i >= 0; i--) {
                        ChatModel chatModel = list.get(i);
                        if (chatModel != null && currentUseId.equals(chatModel.msg_to)) {
                            if (cacheModel == null) {
                                cacheModel = new YiMeiCacheModel();
                            }
                            cacheModel.lastReadTime = StringUtils.toLong(chatModel.msg_time);
                            YiMeiChatController.getInstance().saveOptionCache(cacheModel, getCacheKey());
                            break;
                        }
                    }
                }

                // Runs whether or not any history came back, so intent-carried messages go out
                // after the history callback.
                sendInitialMessages();
            }
        });
    }

    // ===================== 数据加载：医院信息 =====================
    /**
     * 拉取医院信息，更新 hospital_id 与 is_doctor。
     */
    private void loadHospitalInfo() {
        // When the network check fails, a toast is shown and no request is made, so hospitalId and
        // isDoctor keep their values.
        if (!NetworkUtil.isWifiConnectedSafe(this)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        if (networkClient == null) networkClient = new YiMeiApiClient();
        HashMap<String, Object> params = new HashMap<>();
        // A known hospitalId is sent directly; otherwise the peer's userId is sent as my_user_id.
        if (hospitalId > 0) {
            params.put("hospital_id", hospitalId);
        } else {
            params.put("my_user_id", userId);
        }
        networkClient.fetchHospitalInfo(params, new YiMeiNetworkCallback<YiMeiHospitalInfoModel>() {
            @Override
            public void onSuccess(NetResponse<YiMeiHospitalInfoModel> response, YiMeiHospitalInfoModel data) {
                if (data != null) {
                    // Overwrites hospitalId even when one came from the intent or cache, and shows
                    // the title tag only when is_doctor is true.
                    hospitalId = data.hospital_id;
                    isDoctor = data.is_doctor;
                    ymTagImage.setVisibility(isDoctor ? View.VISIBLE : View.GONE);
                    chatAdapter.setConfig(chatType, hospitalId, isDoctor);
                }
            }

            @Override
            public void onFailure(Call<NetResponse<YiMeiHospitalInfoModel>> call, Throwable throwable) {
            }
        });
    }

    // ===================== 数据加载：热门问题 =====================
    /**
     * 根据 categoryId + issueType 拉取热门问题卡片。
     * 同一 issueType 只拉取一次；issueType=1 时 categoryId 也参与判断。
     */
    private void loadHotQuestions() {
        // For example, with issueTypeList [2], issueType 2 returns here. With issueType 1 cached
        // and categoryIdList [7], categoryId 7 returns, but categoryId 9 fetches again.
        if (cacheModel != null && cacheModel.issueTypeList != null && cacheModel.issueTypeList.contains(issueType)) {
            // issueType=1 还需比对 categoryId
            if (issueType == 1) {
                if (cacheModel.categoryIdList != null && cacheModel.categoryIdList.contains(categoryId)) {
                    return;
                }
            } else {
                return;
            }
        }
        // Without a network this returns with no toast, unlike the option loaders.
        if (!NetworkUtil.isWifiConnectedSafe(this)) return;
        if (networkClient == null) networkClient = new YiMeiApiClient();

        networkClient.fetchHotQuestions(categoryId, issueType, new YiMeiNetworkCallback<YiMeiHotQuestionListModel>() {
            @Override
            public void onSuccess(NetResponse<YiMeiHotQuestionListModel> response, YiMeiHotQuestionListModel data) {
                if (data == null) return;
                List<YiMeiHotQuestionModel> list = data.list;
                // Only a non-empty result is recorded in the cache, so an empty answer is
                // requested again next time.
                if (list != null && list.size() > 0) {
                    if (cacheModel == null) cacheModel = new YiMeiCacheModel();
                    if (cacheModel.categoryIdList == null) cacheModel.categoryIdList = new ArrayList<>();
                    if (cacheModel.issueTypeList == null) cacheModel.issueTypeList = new ArrayList<>();
                    // Type 1 with a new category reaches this line too, so issueTypeList can hold
                    // the same value more than once.
                    cacheModel.issueTypeList.add(issueType);
                    if (issueType == 1) {
                        cacheModel.categoryIdList.add(categoryId);
                    }
                    YiMeiChatController.getInstance().saveOptionCache(cacheModel, sessionId);
                    // The question list becomes a 1005 card message appended through
                    // saveAndRefreshChat.
                    saveAndRefreshChat(createChatModel(1005), data);
                }
            }

            @Override
            public void onFailure(Call<NetResponse<YiMeiHotQuestionListModel>> call, Throwable throwable) {
            }
        });
    }

    // ===================== 数据加载：笔记本 =====================
    private void loadNotebooks() {
        // Needs a positive hospitalId; without one the tap does nothing and shows no toast.
        if (hospitalId <= 0) return;
        if (!NetworkUtil.isWifiConnectedSafe(this)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        if (networkClient == null) networkClient = new YiMeiApiClient();

        // The page comes from the cache, or is 1 when no cache object exists yet.
        int page = cacheModel != null ? cacheModel.lastNotebookPage : 1;
        int rawParam = YiMeiChatController.getInstance().getCityCode2();
        networkClient.fetchNotebooks(rawParam, categoryId, hospitalId, diaryBookId, page, new YiMeiNetworkCallback<YiMeiNotebookListModel>() {
            @Override public void onSuccess(NetResponse<YiMeiNotebookListModel> response, YiMeiNotebookListModel data) {
                if (data == null) return;
                List<YiMeiNotebookModel> list = data.list;
                if (list != null && list.size() > 0) {
                    // An empty page sends no card but still updates paging and reports exposure.
                    saveAndRefreshChat(createChatModel(1001), data);
                }
                // 更新缓存页 + 记录 hospitalId
                if (cacheModel == null) cacheModel = new YiMeiCacheModel();
                if (hospitalId > 0) cacheModel.hospitalId = hospitalId;
                // has_more advances the stored page; otherwise paging wraps back to 1. For
                // example, page 3 with more gives page 4 on the next tap, while page 3 without
                // more gives page 1.
                if (data.has_more) {
                    cacheModel.lastNotebookPage++;
                } else {
                    cacheModel.lastNotebookPage = 1;
                }
                YiMeiChatController.getInstance().saveOptionCache(cacheModel, getCacheKey());
                // Exposure is reported for every successful response, including an empty one.
                YiMeiChatController.getInstance().reportNotebookExposure(data, hospitalId);
            }


            @Override public void onFailure(Call<NetResponse<YiMeiNotebookListModel>> call, Throwable throwable) {
                // A failed request only toasts, so the stored page stays the same and the next tap
                // retries it.
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦，小柚子开小差了，请稍后重试");
            }
        });
    }

    // ===================== 数据加载：产品 =====================
    private void loadProducts() {
        // Same flow as loadNotebooks, with products, card type 1002, lastProductPage, and
        // productId as the target.
        if (hospitalId <= 0) return;
        if (!NetworkUtil.isWifiConnectedSafe(this)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        if (networkClient == null) networkClient = new YiMeiApiClient();

        int page = cacheModel != null ? cacheModel.lastProductPage : 1;
        int rawParam = YiMeiChatController.getInstance().getCityCode2();
        networkClient.fetchProducts(rawParam, categoryId, hospitalId, productId, page, new YiMeiNetworkCallback<YiMeiProductListModel>() {
            @Override public void onSuccess(NetResponse<YiMeiProductListModel> response, YiMeiProductListModel data) {
                if (data == null) return;
                List<YiMeiProductModel> list = data.list;
                if (list != null && list.size() > 0) {
                    saveAndRefreshChat(createChatModel(1002), data);
                }
                if (cacheModel == null) cacheModel = new YiMeiCacheModel();
                if (hospitalId > 0) cacheModel.hospitalId = hospitalId;
                if (data.has_more) {
                    cacheModel.lastProductPage++;
                } else {
                    cacheModel.lastProductPage = 1;
                }
                String _pcacheKey = SdkUtils.combineKeyPair("" + MessageController.getInstance().getUserId(), userId);
                YiMeiChatController.getInstance().saveOptionCache(cacheModel, _pcacheKey);
                YiMeiChatController.getInstance().reportProductExposure(data, hospitalId);
            }


            @Override public void onFailure(Call<NetResponse<YiMeiProductListModel>> call, Throwable throwable) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦，小柚子开小差了，请稍后重试");
            }
        });
    }

    // ===================== 数据加载：话题 =====================
    private void loadTopics() {
        // Same flow as loadNotebooks, with topics, card type 1003, lastTopicPage, and postId as
        // the target.
        if (hospitalId <= 0) return;
        if (!NetworkUtil.isWifiConnectedSafe(this)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        if (networkClient == null) networkClient = new YiMeiApiClient();

        int page = cacheModel != null ? cacheModel.lastTopicPage : 1;
        int rawParam = YiMeiChatController.getInstance().getCityCode2();
        networkClient.fetchTopics(rawParam, categoryId, hospitalId, postId, page, new YiMeiNetworkCallback<YiMeiTopicListModel>() {
            @Override public void onSuccess(NetResponse<YiMeiTopicListModel> response, YiMeiTopicListModel data) {
                if (data == null) return;
                List<YiMeiTopicModel> list = data.list;
                if (list != null && list.size() > 0) {
                    saveAndRefreshChat(createChatModel(1003), data);
                }

                // 更新页码 + 记录 hospitalId
                if (cacheModel == null) cacheModel = new YiMeiCacheModel();
                if (hospitalId > 0) cacheModel.hospitalId = hospitalId;
                if (data.has_more) {
                    cacheModel.lastTopicPage++;
                } else {
                    cacheModel.lastTopicPage = 1;
                }
                YiMeiChatController.getInstance().saveOptionCache(cacheModel, getCacheKey());
                YiMeiChatController.getInstance().reportTopicExposure(data, hospitalId);
            }

            @Override public void onFailure(Call<NetResponse<YiMeiTopicListModel>> call, Throwable throwable) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦，小柚子开小差了，请稍后重试");
            }
        });
    }

    // ===================== 数据加载：医院 =====================
    private void loadHospital() {
        // Fetches the hospital detail on each tap with no paging; any non-null result becomes a
        // 1004 card and reports menu exposure.
        if (hospitalId <= 0) return;
        if (!NetworkUtil.isWifiConnectedSafe(this)) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        if (networkClient == null) networkClient = new YiMeiApiClient();

        networkClient.fetchHospitalDetail(hospitalId, new YiMeiNetworkCallback<YiMeiHospitalModel>() {
            @Override public void onSuccess(NetResponse<YiMeiHospitalModel> response, YiMeiHospitalModel data) {
                if (data == null) return;
                saveAndRefreshChat(createChatModel(1004), data);
                YiMeiChatController.getInstance().reportDefaultMenuExposure(hospitalId);
            }
            @Override public void onFailure(Call<NetResponse<YiMeiHospitalModel>> call, Throwable throwable) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦，小柚子开小差了，请稍后重试");
            }
        });
    }

    /** 加载 Options 卡片 */
    private void loadOptions() {
        if (networkClient == null) networkClient = new YiMeiApiClient();
        // An empty userId skips the request, so no option cards are bound or cached.
        if (TextUtils.isEmpty(userId)) return;
        networkClient.fetchOptions(userId, new YiMeiNetworkCallback<YiMeiOptionModels>() {
            @Override public void onSuccess(NetResponse<YiMeiOptionModels> response, YiMeiOptionModels data) {
                // bindOptions runs before the null check, so it also receives a null result.
                optionsView.bindOptions(data, YiMeiChatActivity.this);

                if (data != null) {
                    // 接口返回 hospital_id：仅在本地尚无值时覆盖
                    if (hospitalId <= 0) {
                        hospitalId = data.hospital_id;
                    }
                    chatAdapter.setConfig(chatType, hospitalId, isDoctor);
                    if (cacheModel == null) cacheModel = new YiMeiCacheModel();
                    // The effective hospitalId and option models are cached, so loadCache can bind
                    // the cards on the next visit before this request returns.
                    cacheModel.hospitalId = hospitalId;
                    cacheModel.optionModels = data;
                    YiMeiChatController.getInstance().saveOptionCache(cacheModel, sessionId);
                }

                YiMeiChatController.getInstance().reportOptionCardExposure(data, hospitalId);
            }
            @Override public void onFailure(Call<NetResponse<YiMeiOptionModels>> call, Throwable throwable) {}
        });
    }

    private String getCacheKey() {
        return SdkUtils.combineKeyPair("" + userId, "" + MessageController.getInstance().getUserId());
    }

    // ===================== 消息构建 =====================
    private ChatModel createChatModel(int mediaType) {
        // Builds a local card message from the current user to userId with the given media type
        // and current time. The card data is passed alongside it to sendCardMessage.
        ChatModel model = new ChatModel();
        model.msg_from = "" + MessageController.getInstance().getUserId();
        model.msg_to = userId;
        model.to_name = userName;
        model.session_id = SdkUtils.combineKeyPair(model.msg_from, model.msg_to);
        model.isfake = isFake;
        model.from_name = MessageController.getInstance().getNickName();
        model.from_avatar = MessageController.getInstance().getUserPhotoUrl();
        model.isSend = 0;
        model.msg_time = String.valueOf(System.currentTimeMillis());
        model.chat_type = chatType;
        model.media_type = mediaType;
        model.isSend = 1;
        model.msg_status = 0;
        return model;
    }

    /** 生成卡片消息并追加到列表 */
    private void saveAndRefreshChat(ChatModel model, Object data) {
        // The model is appended only when sendCardMessage's callback returns a ChatModel; any
        // other result leaves the list unchanged.
        YiMeiChatController.getInstance().sendCardMessage(model, data, new SkinCallback() {
            @Override
            public void onNitifation(Object result) {
                if (result instanceof ChatModel) {
                    ChatModel chatModel = (ChatModel) result;
                    chatManager.appendWithTimeHint(chatModel, chatModelList);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    // ===================== 发消息 =====================
    private void sendTextMessage(String text, boolean refreshEdit) {
        // Null or empty text shows a toast and sends nothing.
        if (!StringUtils.isEmpty(text)) {
            ChatModel chatModel = new ChatModel();
            chatModel.content = text;
            chatModel.msg_from = "" + MessageController.getInstance().getUserId();
            chatModel.msg_to = userId;
            chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
            chatModel.to_name = userName;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            chatModel.media_type = 1;
            chatModel.isSend = 0;
            chatModel.isfake = isFake;
            // sn is the value updateSentMessage later matches a server response against.
            chatModel.sn = SocketManagerHelper.getInstance().getHost();
            chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            chatModel.chat_type = chatType;

            Logger2.info(TAG, "chat sn send:" + chatModel.toString()
                    + " chatModel.sn :" + chatModel.sn);

            if (GifChecker.getInstance().isGif(text)) {
                Logger2.info(TAG, "i am gif");
                chatModel.isGif = true;
            }

            // The row is appended only in the callback once a model comes back. A null result adds
            // nothing and keeps the typed text, since refreshEdit clears the input only after the
            // append.
            chatManager.sendChatModelWithUpload(sessionId, chatModel,
                    new SkinCallback() {
                        @Override
                        public void onNitifation(Object result) {
                            ChatModel model = (ChatModel) result;
                            if (model != null) {
                                chatManager.appendWithTimeHint(model, chatModelList);
                                chatAdapter.notifyDataSetChanged();
                                scrollToBottom();

                                if (refreshEdit) {
                                    editText.setText("");
                                }
                            }
                        }
                    }, null);
        } else {
            ToastUtils2.showToastResSafe(getApplicationContext(), R.string.input_new_msg_tip);
        }
    }

    /**
     * Sends productInfo as a media type 8 message; nothing happens when the string is empty or
     * chatManager is null.
     */
    private void sendProductMessage(String productInfo) {
        if (!TextUtils.isEmpty(productInfo) && chatManager != null) {
            ChatModel model = new ChatModel();
            model.msg_from = "" + MessageController.getInstance().getUserId();
            model.msg_to = userId;
            model.to_name = userName;
            model.session_id = SdkUtils.combineKeyPair(model.msg_from, model.msg_to);
            model.isfake = isFake;
            model.from_name = MessageController.getInstance().getNickName();
            model.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            model.isSend = 0;
            model.msg_time = String.valueOf(System.currentTimeMillis());
            model.media_type = 8;
            model.sn = SocketManagerHelper.getInstance().getHost();
            model.productModel = new ProductModel(productInfo);
            model.chat_type = chatType;
            scrollToBottom();

            chatManager.sendChatModelWithUpload(sessionId, model, new SkinCallback() {
                @Override
                public void onNitifation(Object result) {
                    ChatModel model = (ChatModel) result;
                    if (model != null) {
                        chatManager.appendWithTimeHint(model, chatModelList);
                        chatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                    // 商品消息发送后，若有具体项目文字，单独发送一条文字消息
                    if (!TextUtils.isEmpty(issueText)) {
                        // Runs whether or not the product row came back, so issueText follows the
                        // product message in either case.
                        YiMeiHotQuestionModel issueModel = new YiMeiHotQuestionModel(issueText);
                        sendHotQuestionMessage(issueModel, true);
                    }
                }
            }, null);
        }
    }

    /**
     * 聊天记录加载完成后发送跳转携带的初始消息：
     * 1. productInfo 非空 → 发 product 消息
     * 2. productInfo 空 + presetMessage 非空 → 发 presetMessage
     * 3. issueText 空 + issueType 在 1~4 → 拉取热门问题卡片
     * 4. 有活动ID / 订单号时发送对应的推送命令
     */
    private void sendInitialMessages() {
        if (!TextUtils.isEmpty(productInfo)) {
            sendProductMessage(productInfo);
        }
        if (!TextUtils.isEmpty(presetMessage) && TextUtils.isEmpty(productInfo)) {
            sendTextMessage(presetMessage, true);
        }
        if (TextUtils.isEmpty(issueText) && issueType > 0 && issueType < 5) {
            loadHotQuestions();
        }
        if (chatManager != null && activityId > 0) {
            chatManager.sendPushCommand(1, userId, String.valueOf(activityId));
        }
        if (chatManager != null && !TextUtils.isEmpty(orderNo)) {
            // The order command is posted 1000 ms later on the list view's queue, while the
            // activity command above goes out immediately.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatManager.sendPushCommand(2, userId, orderNo);
                }
            }, 1000L);
        }
    }

    /**
     * 发送热门问题的文字消息，并附带问题引用 HomeBannerHelper。
     */
    private void sendHotQuestionMessage(YiMeiHotQuestionModel question, boolean isFromBtn) {
        // Builds the same text message as sendTextMessage plus a question reference from the
        // question's id and top-level category; isFromBtn clears the input after the append.
        if (!StringUtils.isEmpty(question.content)) {
            ChatModel chatModel = new ChatModel();
            chatModel.content = question.content;
            chatModel.msg_from = "" + MessageController.getInstance().getUserId();
            chatModel.msg_to = userId;
            chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
            chatModel.to_name = userName;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            chatModel.media_type = 1;
            chatModel.isSend = 0;
            chatModel.isfake = isFake;
            chatModel.sn = SocketManagerHelper.getInstance().getHost();
            chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            chatModel.chat_type = chatType;
            chatModel.questionModel = new HomeBannerHelper(question.id, Integer.valueOf(question.category_id_level1).intValue(), 1);

            Logger2.info(TAG, "chat sn send:" + chatModel.toString()
                    + " chatModel.sn :" + chatModel.sn);

            if (GifChecker.getInstance().isGif(question.content)) {
                Logger2.info(TAG, "i am gif");
                chatModel.isGif = true;
            }
            chatManager.sendChatModelWithUpload(sessionId, chatModel, new SkinCallback() {
                @Override
                public void onNitifation(Object result) {
                    ChatModel model = (ChatModel) result;
                    if (model != null) {
                        chatManager.appendWithTimeHint(model, chatModelList);
                        chatAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        if (isFromBtn) {
                            editText.setText("");
                        }
                    }
                }
            }, null);
        } else {
            ToastUtils2.showToastResSafe(getApplicationContext(), R.string.input_new_msg_tip);
        }
    }

    private void sendImageMessages(List<String> imgList) {
        if (imgList == null || imgList.size() == 0) return;

        List<ChatModel> listSave = new ArrayList<>();
        List<UnUploadPicModel> listSend = new ArrayList<>();

        // One pending image message is built per path and keyed in ChatController by its local
        // path, which the upload callback reads back as the result's source URL.
        for (String img : imgList) {
            String imgName = new File(img).getName();
            ChatModel chatModel = new ChatModel();
            chatModel.msg_from = "" + MessageController.getInstance().getUserId();
            chatModel.msg_to = userId;
            chatModel.to_name = userName;
            chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
            chatModel.isfake = isFake;
            chatModel.chat_type = chatType;

            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.from_avatar = MessageController.getInstance().getUserPhotoUrl();
            // url starts as a name-based URL from ImageUploadHelper and also feeds the size lookup
            // below; a successful upload replaces it with the returned one.
            chatModel.url = ImageUploadHelper.buildUrl(imgName);
            chatModel.image_local_url = img;
            chatModel.image_file_name = imgName;
            chatModel.isSend = 0;
            int[] wh = ImageSizeUtils.getImageSize(chatModel.url);
            if (wh != null && wh.length == 2) {
                chatModel.width = wh[0];
                chatModel.height = wh[1];
            }
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            chatModel.media_type = 2;
            chatModel.sn = SocketManagerHelper.getInstance().getHost();
            Logger2.info(TAG, "chat sn send:" + chatModel.sn);

            // Registration must come before uploadImages, or the callbacks would find no model and
            // the queue would not advance.
            ChatController.getInstance().putChatModel(img, chatModel);

            listSave.add(chatModel);
            UnUploadPicModel picModel = new UnUploadPicModel();
            picModel.strFilePathName = img;
            picModel.strFileName = imgName;
            listSend.add(picModel);
        }

        // Rows appear at once with isSend 0, before they are persisted or uploaded.
        chatModelList.addAll(listSave);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();

        final List<ChatModel> listSaveFinal = listSave;
        final List<UnUploadPicModel> listSendFinal = listSend;

        // onExcute stores the models; onFinish then saves the last one as the chat notice and
        // starts the one-by-one upload, so uploads begin only after storing.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                chatManager.getChatManager().addChatModelList(listSaveFinal);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (listSaveFinal.size() > 0) {
                    MessageController.getInstance().saveChatNotice(
                            listSaveFinal.get(listSaveFinal.size() - 1), true, null);
                }
                uploadImages(listSendFinal);
            }
        });
    }

    // ===================== 图片上传 =====================
    final void uploadImages(List<UnUploadPicModel> pics) {
        // Only the head of the list is uploaded. ImageUploadCallback removes it when it settles
        // and calls back here with the rest, so 3 paths give 3 calls.
        if (pics == null || pics.size() == 0) return;

        Logger2.info(TAG, "handleUploadImage:" + pics.size());

        UnUploadPicModel oneFile = pics.get(0);
        OssImageUploader.getInstance().uploadFile(
                oneFile.getStrFilePathName(),
                UploadOptions.builder()
                        .setCompress(true)
                        .setCacheable(false)
                        .setMaxSizeMb(10)
                        .build(),
                new ImageUploadCallback(this, pics)
        );
    }

    /** 按 sn 找到已发送的消息并更新发送状态 */
    private void updateSentMessage(ChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        try {
            // Searches from the newest row and stops at the first match, so only the latest row
            // with that sn is updated. No match leaves rows as they are but still refreshes and
            // scrolls.
            for (int i = chatModelList.size() - 1; i >= 0; i--) {
                ChatModel item = chatModelList.get(i);
                Logger2.info(TAG, "chat model update:" + i);
                if (!item.sn.equals(chatModel.sn)) {
                    continue;
                }
                Logger2.info(TAG, "chat model sn:" + i);
                int msgStatus = chatModel.msg_status;
                // 负值状态中只有 -999 ~ -400 视为已发出，其余为发送失败
                if (msgStatus < 0 && (msgStatus < -999 || msgStatus > -400)) {
                    // For example, -500 lies in -999 to -400 and counts as sent (1), while -300 or
                    // -1000 is marked failed (2). Zero or any positive status counts as sent.
                    item.isSend = 2;
                } else {
                    item.isSend = 1;
                }
                item.msg_status = msgStatus;
                item.promotion = chatModel.promotion;
                // Server session, time and id are copied only for non-negative statuses; a
                // negative response keeps the local values.
                if (chatModel.msg_status >= 0) {
                    item.session_id = chatModel.session_id;
                    item.msg_time = chatModel.msg_time;
                    item.msg_id = chatModel.msg_id;
                }
                break;
            }
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===================== 辅助方法 =====================
    final void scrollToBottom() {
        // Selects the last row; skipped for an empty list, where count - 1 would be -1.
        if (listView.getRefreshableView().getCount() > 0) {
            listView.getRefreshableView().setSelection(
                    listView.getRefreshableView().getCount() - 1);
        }
    }

    /**
     * Hides the blacklist tip panel; the title profile listener calls this before opening
     * settings.
     */
    final void hideRecordView() {
        findViewById(R.id.dialog_ucp_record_ll).setVisibility(View.GONE);
    }

    /**
     * Tapping the panel itself dismisses it through RecordCloseClickListener.
     */
    private void showBlacklistTip(String str) {
        View root = findViewById(R.id.dialog_ucp_record_ll);
        TextView tv = root.findViewById(R.id.dialog_ucp_record_tv);
        tv.setText(str);
        root.setVisibility(View.VISIBLE);
        root.setOnClickListener(new RecordCloseClickListener(this));
    }

    /**
     * Empties the shown list and resets all three page counters to 1, then saves them, so option
     * cards restart from the first page. Read time and hospital stay cached.
     */
    private void clearChat() {
        if (chatAdapter != null) {
            chatModelList.clear();
            chatAdapter.notifyDataSetChanged();
        }
        // 清空缓存中的页码
        if (cacheModel != null) {
            cacheModel.lastTopicPage = 1;
            cacheModel.lastNotebookPage = 1;
            cacheModel.lastProductPage = 1;
            YiMeiChatController.getInstance().saveOptionCache(cacheModel, getCacheKey());
        }
    }

    /**
     * Synchronized on the activity, so overlapping socket events start their queries one at a
     * time; the results still arrive through the callback.
     */
    private synchronized void fetchNewMessages() {
        try {
            Logger2.info(TAG, "getReceiveMsg:");
            int lastRowId = 0;
            int size = chatModelList.size();
            if (size > 0) {
                // lastRowId is the rowid of the newest row sent by the peer, or 0 when none
                // exists. For example, rows [peer 12, me, peer 15, me] give 15.
                for (int i = size - 1; i >= 0; i--) {
                    ChatModel m = chatModelList.get(i);
                    if (m.msg_from.equals(userId)) {
                        lastRowId = m.rowid;
                        break;
                    }
                }
            }
            Logger2.info(TAG, "chatModelList lastRowId:" + lastRowId);
            // Rows after lastRowId are flagged as GIF when their text is one, reported for
            // exposure by type, and appended, and the last row's time is saved as lastReadTime.
            chatManager.loadReceivedMessages(sessionId, userId, lastRowId, new SkinCallback() {
                @Override
                public void onNitifation(Object result) {
                    List<ChatModel> list = (List<ChatModel>) result;
                    if (list != null && list.size() > 0) {
                        for (ChatModel chatModel : list) {
                            if (chatModel.media_type == 1
                                    && GifChecker.getInstance().isGif(chatModel.content)) {
                                Logger2.info(TAG, "i am gif");
                                chatModel.isGif = true;
                            }
                            if (chatModel.media_type == 8 && chatModel.productModel != null) {
                                YiMeiChatController.getInstance().reportProductMessageExposure(chatModel, hospitalId);
                            }
                            if (chatModel.media_type == 1006) {
                                YiMeiChatController.getInstance().reportPushCardExposure(chatModel, hospitalId);
                            }
                        }
                        chatManager.appendChatModels(list, chatModelList);
                        chatAdapter.notifyDataSetChanged();
                        scrollToBottom();

                        ChatModel model = list.get(list.size() - 1);
                        if (model != null) {
                            if (cacheModel == null) {
                                cacheModel = new YiMeiCacheModel();
                            }
                            cacheModel.lastReadTime = StringUtils.toLong(model.msg_time);
                            YiMeiChatController.getInstance().saveOptionCache(cacheModel, getCacheKey());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker limit and user id come from MessageController. Menu selection is on when no
     * ICommunityMessage implementation is found or when it asks for it.
     */
    final void openPhotoPicker() {
        PhotoPickConfig photoPickConfig = new PhotoPickConfig(
                MessageController.getInstance().getShuoshuoLimit(), false,
                MessageController.getInstance().getUserId(), "chat");
        photoPickConfig.setTitle("消息");
        ICommunityMessage iCommunityMessage = ProtocolInterpreter.getDefault().create(ICommunityMessage.class);
        photoPickConfig.setSelectWithMenu(iCommunityMessage == null || iCommunityMessage.isSelectPictureWithMenu());
        PhotoActivity.enterActivity(getApplicationContext(),
                "用于聊天中选择相册照片并发送图片", "用于聊天中拍摄照片并发送图片",
                new ArrayList<PhotoModel>(), photoPickConfig, new PhotoSelectCallback() {
                    @Override
                    public void onResultSelect(List<PhotoModel> list) {
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> files) {
                        // Only the compressed paths are used; the plain result and cancel are
                        // ignored, and a null list sends nothing.
                        if (files == null) return;
                        Logger2.info(TAG, "------>onResultSelectCompressPath:" + files.size());
                        sendImageMessages(files);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, null);
    }

    /**
     * Hides the soft keyboard first when it is visible, then finishes; both the back icon and the
     * back key end here.
     */
    final void handleFinish() {
        if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this)) {
            DeviceUtils2.hideSoftInput(this);
        }
        finish();
    }

    // ===================== 键盘/表情监听 =====================
    private void setKeyboardListener() {
        rootLayout.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                if (emojiLayout != null) {
                    emojiLayout.hideEmojiView();
                }
                keyboardShown = true;
                // The scroll is posted 100 ms later rather than run inside the keyboard callback
                // itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100L);
            }

            @Override
            public void onKeyboardHide() {
                // onClick reads keyboardShown to decide whether to delay opening the photo picker.
                keyboardShown = false;
            }
        });
    }

    private void setListener() {
        // The send button and the photo area both go to this activity's onClick, which switches on
        // the view id.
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
                StatisticsManager.onEvent(getApplicationContext(), "sl-bq");
                emojiButton.setImageResource(R.drawable.keyboard_button_selector);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100L);
            }
        });

        // A custom expression is sent as a text message of its name and clears the input.
        emojiLayout.setOnItemCustomExpressionClickListener(new EmojiLayout.OnItemCustomExpressionClickListener() {
            @Override
            public void onItemClick(ExpressionSubModel expressionSubModel) {
                sendTextMessage(expressionSubModel.name, true);
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down a visible keyboard is hidden first; the emoji panel is closed only
                // when the keyboard is not showing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(YiMeiChatActivity.this)) {
                        DeviceUtils2.hideSoftInput(YiMeiChatActivity.this);
                    } else if (emojiLayout.isEmojiViewShown()) {
                        emojiLayout.hideEmojiView();
                    }
                }
                // Returning false lets the list still handle scrolling and item clicks after the
                // panels close.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSend) {
            sendTextMessage(editText.getText().toString(), true);
        } else if (id == R.id.rlPhoto) {
            StatisticsManager.onEvent(getApplicationContext(), "sl-zp");
            // 键盘弹出时先收起键盘再打开相册
            if (keyboardShown) {
                DeviceUtils2.hideSoftInput(this);
                // 25 ms after hideSoftInput is called, the picker opens through OpenPhotoRunnable.
                new Handler().postDelayed(new OpenPhotoRunnable(this), 25L);
            } else {
                openPhotoPicker();
            }
        }
    }

    @Override
    public void onBackPressed() {
        EmojiLayout layout = emojiLayout;
        // Back first closes an open emoji panel and stays on the page; a second back then
        // finishes.
        if (layout != null && layout.isEmojiViewShown()) {
            emojiLayout.closeEmojiLayout(false);
            return;
        }
        handleFinish();
    }

    /** 重新发送活动 / 订单推送命令 */
    @Override
    public void call(Object o) {
        // Unlike sendInitialMessages, the order command goes out here without the 1000 ms delay.
        // Fields cleared by onYiMeiReceiveActivityEvent suppress each command.
        if (chatManager != null && activityId > 0) {
            chatManager.sendPushCommand(1, userId, String.valueOf(activityId));
        }

        if (chatManager != null && !TextUtils.isEmpty(orderNo)) {
            chatManager.sendPushCommand(2, userId, orderNo);
        }
    }
}
