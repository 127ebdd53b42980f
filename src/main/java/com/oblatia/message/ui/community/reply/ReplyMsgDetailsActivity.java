/*
 * Shows the replies to one topic, whose id comes from the "topicid" extra or, failing that,
 * "video_id". The replies are loaded through the ReplyMsgDetailsController singleton and arrive on
 * the main thread as a ReplyMsgListEvent, which fills the adapter and marks the replies read.
 * Tapping a reply sets the reply target, and the ReplyEditView input is length-limited and posted
 * through ICommunityMessage. Post, delete and topic-removal results come back through
 * ReplyMsgListenerHub, which this activity joins in setListener and leaves in onDestroy. onCreate
 * must run initView, then initLogic, then setListener, because each step uses views or the adapter
 * created by the one before.
 */
package com.oblatia.message.ui.community.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.message.R;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.message.ui.community.reply.util.ReplyMsgListenerHub;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol({"/circles/group/topicreply", "/stories/group/topicreply"})
public class ReplyMsgDetailsActivity extends TorneViaActivity implements ReplyMsgListenerHub.ReplyMsgListener {
    
    // Same key for the extra written by getIntent, the protocol extra on topicId and the read in
    // initLogic.
    private static final String TOPIC_ID_EXTRA = "topicid";
    // Measured with UiDateHelper.getDisplayLength on every text change and again on send, and also
    // passed as the byte limit to truncateToBytes.
    private static final int MAX_REPLY_LENGTH = 300;
    
    private PtrRecyclerView recyclerView;
    private ReplyEditView replyEditView;
    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private ReplyMsgDetailsAdapter adapter;
    private ReplyMsgDetailsController replyMsgController;

    // Reply target state. Until a reply is clicked these stay at the int default 0, so a send
    // before any click posts with 0 ids.
    private int selectedPosition;
    private int replyToReviewId;
    private int replyToParentId;
    // Taken from the first loaded item and compared in onPostTopicCommentEvent.
    private int replyType;

    @ActivityProtocolExtra(TOPIC_ID_EXTRA)
    private int topicId;
    // Package-private so LoadingRetryListener can read its status.
    LoadingView loadingView;

    public static void enterActivity(Context context, int topicId) {
        context.startActivity(getIntent(context, topicId));
    }

    public static Intent getIntent(Context context, int topicId) {
        Intent intent = new Intent(context, ReplyMsgDetailsActivity.class);
        // Lets callers start the screen from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC_ID_EXTRA, topicId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reply_msg_details;
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open input, and a later one leaves the screen.
        if (replyEditView != null && replyEditView.isInputVisible()) {
            replyEditView.hideInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLogic();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Removed before destroy so the hub stops calling back into a finished activity.
        ReplyMsgListenerHub.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPostTopicCommentEvent(boolean success) {
        // The dialog opened by postReply is closed whether the post succeeded or not. Only success
        // clears the draft.
        DialogManager.dismissDialog(this);
        if (success) {
            replyEditView.getEditText().setText("");
            if (replyType != constants.MessageType.REPLY) {
                StatisticsManager.recordEvent(this, "hftz-hf");
            }
        }
    }

    @Override
    public void onPostTopicCommentDeleteEvent(int topicId) {
        // The id is looked up as a review id in the adapter. It gives -1 when the deleted comment
        // is not in this list.
        int index = adapter.findPositionByReviewId(topicId);
        if (index != -1) {
            removeCommentAt(index);
        }
    }

    @Override
    public void onPostTopicDeletedEvent(int topicId) {
        finishOnTopicDeleted();
    }

    private void initView() {
        titleBarCommon.setTitle("消息详情");
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.replymsgdetails_ptrV);
        recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.replymsgdetails_EV);
        loadingView = (LoadingView) findViewById(R.id.replymsgdetails_loadV);
    }

    private void initLogic() {
        Logger2.error("ReplyMsgDetailsActivity", "initLogic");
        // A missing or non-positive "topicid" falls back to "video_id". If both are absent,
        // topicId stays 0 and is still loaded.
        if ((topicId = getIntent().getIntExtra(TOPIC_ID_EXTRA, 0)) <= 0) {
            topicId = getIntent().getIntExtra("video_id", 0);
        }
        replyMsgController = ReplyMsgDetailsController.getInstance();
        // Refresh and load-more are both switched off, so the list is only filled by loadByTopic
        // calls.
        ptrFrameLayout.setCloseLoadMore(true);
        ptrFrameLayout.setCloseRefresh(true);
        adapter = new ReplyMsgDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadReplies(true);
    }

    private void setListener() {
        replyEditView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // limitReplyLength may call setText, which fires this watcher again with the
                // shortened text.
                limitReplyLength();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        replyEditView.setOnReplyEditViewListener(new ReplyEditView.OnReplyEditViewListener() {
            @Override
            public void onSend(Editable editable) {
                String text = editable.toString();
                // If the login or nickname check fails, nothing is posted and the input still
                // closes below.
                if (ReplyMsgDetailsController.getInstance().checkLoginAndNickName(null,
                        DynamicLangController.getPluginString(R.string.set_nickname_before_reply))) {
                    try {
                        // Empty, too long, phone binding and then network are checked in that
                        // order. Each early return skips hideInput, so the input stays open for
                        // editing.
                        if (TextUtils.isEmpty(text.trim())) {
                            ToastUtils2.showToastSafe(ReplyMsgDetailsActivity.this, "回复内容不能为空~");
                            return;
                        } else if (UiDateHelper.getDisplayLength(text.trim()) > MAX_REPLY_LENGTH) {
                            ToastUtils2.showToastSafe(ReplyMsgDetailsActivity.this, "最多回复1000字哦~");
                            return;
                        } else if (ReplyMsgDetailsController.getInstance().isNeedBindPhone(ReplyMsgDetailsActivity.this)) {
                            return;

                        }
                        if (!NetworkUtils.isNetworkAvailable(ReplyMsgDetailsActivity.this)) {
                            ToastUtils2.showToastResSafe(ReplyMsgDetailsActivity.this,R.string.network_broken);
                            return;
                        }
                        postReply(editable.toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // Reached after a post, after a failed login check or after a caught exception.
                replyEditView.hideInput();
            }
        });
        
        adapter.setReplyActionListener(new ReplyMsgDetailsAdapter.ReplyActionListener() {
            @Override
            public void onDataChanged(boolean hasData) {
                // Reloads without the loading status, and only when the adapter reports data.
                if(hasData) {
                    loadReplies(false);
                }
            }

            @Override
            public void onReplyItemClick(ReplyMsgDetailsModel replyMsgModel, int position) {
                // Choosing a different reply clears the draft, while tapping the same one again
                // keeps it.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    replyEditView.getEditText().setText("");
                }
                replyToReviewId = replyMsgModel.getReview_id();
                replyToParentId = replyMsgModel.getParent_referenced_id();
                replyEditView.getEditText().setHint("@" + replyMsgModel.getScreen_name() + ":");
                replyEditView.showInput();
            }
        });
        
        loadingView.setOnClickListener(new LoadingRetryListener(this));
        ReplyMsgListenerHub.getInstance().addListener(this);
    }

    private void removeCommentAt(int position) {
        // The item is read before removeData so the removed model can still be deleted from
        // storage.
        ReplyMsgDetailsModel mode = adapter.getItem(position);
        adapter.removeData(position);
        // Removing the last comment treats the topic as gone, so the stored data is cleared and
        // the screen closes.
        if (adapter.getCount() <= 0) {
            finishOnTopicDeleted();
        } else if (mode == null) {
            return;
        } else {
            replyMsgController.deleteData(mode);
            // When the head item is removed, the next one moves to index 0 and is sent to the hub
            // as the latest content. Example: removing A from [A, B, C] notifies with B's type,
            // topic id, content and formatted date.
            if (position == 0) {
                ReplyMsgDetailsModel detailsModel = adapter.getItem(position);
                ReplyMsgListenerHub.getInstance().notifyReplyUpdated(detailsModel.getType(),
                        detailsModel.getTopic_id(), detailsModel.getContent(), TimeFormatUtil.formatDateTime(detailsModel.getUpdated_date()));
            }
        }
    }

    /**
     * 获取评论列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyMsgDetailsEvent(ReplyMsgListEvent event) {
        // A non-empty list sets status 0 and fills the adapter. An empty one sets 20200001, the
        // status on which LoadingRetryListener reloads when tapped.
        if (event.items.size() > 0) {
            loadingView.setStatus(0);
            replyType = event.items.get(0).getType();
            adapter.setData(event.items);
            replyMsgController.markAllAsRead(event.items);
        } else {
            loadingView.setStatus(20200001);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyMsgDetailsModelAddEvent(final ReplyMsgInsertEvent event) {
    }

    private void finishOnTopicDeleted() {
        // Local data is deleted and listeners are notified before the activity finishes.
        replyMsgController.deleteByTopicId(topicId);
        ReplyMsgListenerHub.getInstance().notifyReplyRemoved(topicId);
        finish();
    }

    private void limitReplyLength() {
        try {
            String string = replyEditView.getEditText().getText().toString();
            if (UiDateHelper.getDisplayLength(string) > MAX_REPLY_LENGTH) {
                ToastUtils2.showToastSafe(getApplicationContext(), "最多回复300个字哦~");
                // After truncation, a '[' with no ']' after it means the cut left a partial
                // bracketed token, so everything from that '[' is dropped. Example: "hi[ab"
                // becomes "hi", while "hi[ab]" is kept.
                string = StringUtil.truncateToBytes(string, MAX_REPLY_LENGTH);
                int i = string.lastIndexOf("[");
                if (i != -1) {
                    String s = string.substring(i, string.length());
                    if (!s.contains("]")) {
                        string = string.substring(0, i);
                    }
                }
                replyEditView.getEditText().setText(string);
                // Moves the cursor to the end of the replaced text.
                replyEditView.getEditText().setSelection(string.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载回复
     */
    final void loadReplies(boolean needLoading) {
        // With needLoading true, status 111101 is shown while loading. With false, the list
        // reloads without changing the status.
        if (needLoading) {
            loadingView.setStatus(111101);
        }
        replyMsgController.loadByTopic(topicId);
    }

    private void postReply(String text) {
        // Closed again in onPostTopicCommentEvent when the result arrives.
        DialogManager.showMessageDialogWithListener(this, DynamicLangController.getPluginString(R.string.posting_topic_comment), null);
        // Posts to this topic using the parent and review ids of the last clicked reply.
        ProtocolInterpreter.getDefault().create(ICommunityMessage.class).fastReply2Comment(this, topicId,
                replyToParentId, text, replyToReviewId);
    }

    // The hub callbacks for update, remove and read have no effect here.
    @Override
    public void onReplyMsgUpdate(int type, String bizId, int count, String content) {

    }

    @Override
    public void onReplyMsgRemove(int type) {

    }

    @Override
    public void onReplyMsgRead(int replyType) {

    }
}
