/*
 * Shows a one-to-one chat with a single other user and keeps its message list in step with
 * ChatController. onCreate must run initUI, then initData, then setListener: initData needs the
 * views found by initUI, and setListener needs the adapter and views from both. initData builds a
 * session id from the two user ids and starts an asynchronous history load. Results, incoming
 * messages, clear requests and blacklist requests arrive as EventBus events on the main thread,
 * and each handler edits the adapter's list. onResume and onDestroy register and then clear this
 * session as the current one in ChatController.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.message.util.ChatHostUrls;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import events.AddBlackEvent;
import event.ChatMsgEvent;
import events.ChatReceivedEvent;
import events.ClearChatEvent;

public class AccountsChatActivity extends TorneViaActivity {


    /**
     * Values for the "from" extra, which is handed to the adapter; an intent without that extra
     * gives fromSource 0.
     */
    public static final int FROM_ACCOUNTSLIST = 1;
    public static final int FROM_PERSONALACTIVITY = 2;
    private String sessionId;

    String userId;

    String userName;
    /**
     * Read from the "isfake" extra (default 0) and passed unchanged into each outgoing ChatModel.
     */
    private int isFake = 0;
    private int fromSource;

    private PtrRecyclerViewFrameLayout ptrFrame;
    private PtrRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AccountsChatAdapter adapter;
    private ReplyEditView replyEditView;
    private ChatController chatManager;
    RelativeLayout notificationLayout;
    private ImageView closeButton;
    private TextView gotoOpenText;

    /**
     * Launches from an existing activity and, unlike getIntent below, also carries the "from"
     * source.
     */
    public static void enterActivity(Activity activity, String id, String name, int isFake, int fromSource) {
        Intent it = new Intent(activity, AccountsChatActivity.class);
        it.putExtra("userId", id);
        it.putExtra("userName", name);
        it.putExtra("isfake", isFake);
        it.putExtra("from", fromSource);
        activity.startActivity(it);
    }

    /**
     * Static overload that does not replace Activity.getIntent(); initData calls the no-argument
     * inherited one. NEW_TASK lets a non-activity context start it, and with no "from" extra
     * fromSource ends up 0.
     */
    public static Intent getIntent(Context context, String id, String name, int isFake) {
        Intent it = new Intent(context, AccountsChatActivity.class);
        it.putExtra("userId", id);
        it.putExtra("userName", name);
        it.putExtra("isfake", isFake);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return it;
    }

    private void initData() {

        userId = getIntent().getStringExtra("userId");
        // Callers may put userId as an int, so an empty string extra falls back to the int extra:
        // 123 becomes "123", while a missing value (0) becomes "".
        if (TextUtils.isEmpty(userId)) {
            int id = getIntent().getIntExtra("userId", 0);
            userId = id == 0 ? "" : String.valueOf(id);
        }

        userName = getIntent().getStringExtra("userName");
        isFake = getIntent().getIntExtra("isfake", 0);
        fromSource = getIntent().getIntExtra("from", 0);

        getTitleBar().setTitle(userName);
        //两个人的ID拼成一个会话ID
        sessionId = SdkUtils.combineKeyPair(userId, StringUtils.valueOf((MessageController.getInstance().getUserId())));
        Logger2.debug("VelmefenActivity", "会话ID为:" + sessionId);

        // The adapter shares this controller and the touch listener, so touches on chat items also
        // dismiss the keyboard or emoji panel.
        chatManager = ChatController.getInstance();
        adapter = new AccountsChatAdapter(this, sessionId, chatManager, touchListener, fromSource);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both pull gestures are disabled; the list is filled only through loadData and the event
        // handlers.
        ptrFrame.setCloseLoadMore(true);
        ptrFrame.setCloseRefresh(true);

        // Returns at once; the loaded messages come back through onChatMsgEvent.
        loadData();
    }

    private void initUI() {
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        ptrFrame = findViewById(R.id.accountschat_ptr);
        recyclerView = (PtrRecyclerView) ptrFrame.getRecyclerView();
        replyEditView = findViewById(R.id.accountschat_EV);
        replyEditView.getIvEmoji().setVisibility(View.GONE);
        replyEditView.setEnableAlwayVisibility(true);
        replyEditView.getEditText().setHint("");
        ViewHelper2.setStatusBarColor(this, R.color.black_f);
        notificationLayout = findViewById(R.id.rl_notification);
        closeButton = findViewById(R.id.iv_close);
        gotoOpenText = findViewById(R.id.tv_goto_open);
    }

    /**
     * Shared by the list and the adapter. A press hides the soft keyboard if it is showing, and
     * otherwise closes the emoji panel if it is open.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if(KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(AccountsChatActivity.this)){
                    DeviceUtils2.hideSoftKeyboard(AccountsChatActivity.this);
                }
                else{
                    if(replyEditView.getEmojiLayout().isEmojiViewShown())
                        replyEditView.getEmojiLayout().hideEmojiView();
                }
            }

            // Returning false leaves the event unconsumed, so scrolling and item clicks still
            // work.
            return false;
        }
    };

    /**
     * 标记自己发给我的聊天信息已阅
     */
    private synchronized void markMessagesRead() {
        // Does nothing while disconnected. Otherwise it scans from index 0 for the first message
        // sent by the peer and passes that rowid; an empty list or no peer message gives 0.
        if (!MessageController.getInstance().isConnected())
            return;
        int lastRowId = 0;
        int count = adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ChatModel chatModel = adapter.getItem(i);
                if (chatModel.msg_from.equals(userId)) {
                    lastRowId = chatModel.rowid;
                    break;
                }
            }
        }
        chatManager.loadReceiveListAsync(sessionId, userId, lastRowId);
    }

    private void sendMessage(String content) {
        // When sending is forbidden nothing happens, and the typed text stays in the box.
        if (!ChatHostUrls.isSendForbidden()) {
            ChatModel model = chatManager.createChatModel(content, userId, userName, isFake, 1, 0);
            // Writes straight into the adapter's backing list, so the adapter has to be notified
            // afterwards.
            chatManager.appendWithTimeHint(model, adapter.getData());
            adapter.notifyDataSetChanged();
            // Scrolls to the last item, e.g. a count of 5 scrolls to position 4, before the input
            // is cleared.
            layoutManager.scrollToPositionWithOffset(adapter.getCount() - 1, 0);
            replyEditView.getEditText().setText("");

        }
    }

    private void loadData() {
        chatManager.loadChatMsgsAsync(sessionId, userId);
    }

    /**
     * Used for server responses to our own sends; it updates the status of an item already in the
     * list and adds no row.
     */
    private void appendMessage(ChatModel message) {
        adapter.updateMessageStatus(message);
    }


    private void setListener() {
        replyEditView.setOnReplyEditViewListener(new ReplyEditView.OnReplyEditViewListener() {
            @Override
            public void onSend(Editable editable) {
                String rawText = editable.toString();
                // An empty send is ignored, so no blank model is created.
                if (TextUtils.isEmpty(rawText))
                    return;
                sendMessage(rawText);
            }

        });

        titleBarCommon.setRightClickListener(new SettingsClickListener(this));

        recyclerView.setOnTouchListener(touchListener);

        closeButton.setOnClickListener(new ClearUnreadListener(this));

        gotoOpenText.setOnClickListener(new HelpClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_accountschat;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBlackEvent(AddBlackEvent event) {
        // Closes the chat when the blacklist event is for this session.
        if (StringUtils.isEqual(sessionId, event.getSessionId())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgEvent(ChatMsgEvent event) {
        // An append adds to the current list, while any other load replaces it entirely; both
        // cases then scroll to the newest item.
        if (event.isAppend) {
            chatManager.appendChatModels(event.chatModels, adapter.getData());
            int curcount = adapter.getCount() - 1;
            int total = curcount + event.chatModels.size();
            adapter.notifyItemRangeChanged(curcount, total);
        } else {
            adapter.getData().clear();
            chatManager.appendChatModels(event.chatModels, adapter.getData());
            adapter.notifyDataSetChanged();
        }
        layoutManager.scrollToPositionWithOffset(adapter.getCount() - 1, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatEvent(ClearChatEvent event) {
        // sessionId is non-null here because initData always assigns it during onCreate.
        if (sessionId.equals(event.getSessionId())) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Removes this session from MessageController and resets the current session id, so
        // ChatController stops treating the chat as open.
        MessageController.getInstance().deleteChatSession(sessionId);
        ChatController.getInstance().setCurrentSessionId("");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatEvent(ChatReceivedEvent event) {
        // Responses update a sent message's status. Live and offline incoming messages trigger a
        // read-receipt pass, which reloads received messages from the last peer rowid.
        switch (event.getOperationKey()) {
            case RECEIVE_CHAT_RESPONE_MSG:
                appendMessage(event.getChatModel());
                break;
            case RECEIVE_CHAT_MSG:
            case RECEIVE_CHAT_OFFLINE_MSG:
                markMessagesRead();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so returning from ChatSetActivity marks this session as current
        // and visible again.
        ChatController.getInstance().setCurrentSessionId(sessionId);
        ChatController.getInstance().getChatManager().setVisibleSessionId(sessionId);
        // The banner is shown or hidden again on each resume, so a banner closed with the close
        // button can reappear later if the helper allows it.
        if (PermissionDialogHelper.getInstance().canShow24HourDialog(this)) {
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
    }
}
