/*
 * Shows the reply thread of the news item named by the newsId extra and lets the user answer it.
 * onCreate must run initView, initLogic and setListener in that order: initLogic needs the views
 * already found, and setListener attaches to the adapter that initLogic creates. Data is requested
 * from ReplyNewsController and arrives as a ReplyNewsDetailsEvent on the main thread, while a
 * delete event closes the screen. Tapping a reply chooses the replyId and replySubId that the next
 * send targets.
 */
package com.oblatia.message.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.summer.MessageStub;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import event.ReplyNewsDeleteEvent;
import event.ReplyNewsDetailsEvent;

/**
 * 类描述：回复消息详情
 */
public class ReplyNewsDetailsActivity extends TorneViaActivity {
    private static final String EXTRA_NEWS_ID = "newsId";
    /**
     * Measured with UiDateHelper.getDisplayLength, both while typing and on send.
     */
    private static final int MAX_REPLY_LENGTH = 300;

    @ActivityExtra(EXTRA_NEWS_ID)
    private int newsId;

    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    /**
     * Package-private because RetryClickListener reads its status.
     */
    LoadingView loadingView;
    private PtrRecyclerView recyclerView;
    private ReplyEditView replyEditView;
    private ReplyNewsDetailsAdapter adapter;
    private ReplyNewsController presenter;
    /**
     * Both stay 0 until a reply is tapped, so a send before any tap posts with ids of 0.
     */
    private int replyId;
    private int replySubId;
    /**
     * Starts at 0, so a first tap on position 0 counts as a repeat tap and keeps any typed text.
     */
    private int lastClickedPosition;

    public static void enterActivity(Context context, int newsId) {
        context.startActivity(getIntent(context, newsId));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets enterActivity start the screen from a context that is not an
     * activity.
     */
    public static Intent getIntent(Context context, int newsId){
        Intent intent = new Intent(context, ReplyNewsDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reply_news_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLogic();
        setListener();
    }

    private void initLogic() {
        presenter = ReplyNewsController.getInstance();
        // Reads the extra directly, or 0 if it is absent, replacing whatever the field held.
        newsId = getIntent().getIntExtra(EXTRA_NEWS_ID, 0);
        // Refresh and load-more on the frame are turned off; further loads come only through the
        // adapter's onRefresh callback.
        ptrFrameLayout.setCloseLoadMore(true);
        ptrFrameLayout.setCloseRefresh(true);
        adapter = new ReplyNewsDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only this first load shows the loading status; loads from the adapter do not.
        loadData(true);
    }

    private void initView() {
        titleBarCommon.setTitle("消息详情");
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.replymsgdetails_ptrV);
        recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.replymsgdetails_EV);
        loadingView = (LoadingView) findViewById(R.id.replymsgdetails_loadV);
    }

    private void setListener() {
        replyEditView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the ones limitReplyLength makes itself.
                limitReplyLength();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击发表按钮
        replyEditView.setOnReplyEditViewListener(new ReplyEditView.OnReplyEditViewListener() {
            @Override
            public void onSend(Editable editable) {
                String content = editable.toString();
                // Both checks use the trimmed text, but the untrimmed content is what gets posted.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils2.showToast(ReplyNewsDetailsActivity.this, "回复内容不能为空~");
                    return;
                }
                if (UiDateHelper.getDisplayLength(content.trim()) > MAX_REPLY_LENGTH){
                    ToastUtils2.showToast(ReplyNewsDetailsActivity.this, "最多回复1000字哦~");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(ReplyNewsDetailsActivity.this)) {
                    ToastUtils2.showToastRes(ReplyNewsDetailsActivity.this, R.string.network_broken);
                    return;
                }
                DialogManager.showProgressDialog(ReplyNewsDetailsActivity.this, "正在发送...", true, null);
                ProtocolInterpreter.getDefault().create(MessageStub.class).postNewsReview(ReplyNewsDetailsActivity.this, newsId, replyId, replySubId, content, new Callback() {
                    @Override
                    public Object call(Object... objects) {
                        DialogManager.dismissProgressDialog(ReplyNewsDetailsActivity.this);
                        // objects[0] is the success flag. On failure, objects[1] is parsed as
                        // JSON, and its code picks what to remove locally: the whole news item,
                        // the reply at replyId or the sub-reply at replySubId. Other codes and
                        // unparsable bodies are ignored.
                        if ((boolean) objects[0]) {
                            replyEditView.getEditText().setText("");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject((String) objects[1]);
                                int errorCode = StringUtil.optInteger(jsonObject, "code");
                                if (errorCode == 20002404) {
                                    presenter.deleteData(newsId, true);
                                } else if (errorCode == 20002405) {
                                    presenter.deleteReview(newsId, replyId);
                                } else if (errorCode == 20002406) {
                                    presenter.deleteSub(newsId, replySubId);
                                }
                            } catch (Exception e) {
                            }
                        }
                        return null;
                    }
                });
                // Runs as soon as postNewsReview returns, without waiting for the callback.
                replyEditView.hideKeyboard();
            }
        });

        adapter.setReplyActionListener(new ReplyNewsDetailsAdapter.ReplyActionListener() {
            @Override
            public void onRefresh(boolean autoLoadMore) {
                // Only an autoLoadMore request reloads, and it does so without the loading status.
                if (autoLoadMore)
                    loadData(false);
            }

            @Override
            public void onReplyClick(ReplyNewsDetailsDo replyNewsDetailsDo, int position) {
                // Switching to a different reply clears the draft; tapping the same one keeps it
                // and moves the cursor to its end.
                if (lastClickedPosition != position) {
                    lastClickedPosition = position;
                    replyEditView.getEditText().setText("");
                } else {
                    int lengh = replyEditView.getEditText().getText().length();
                    replyEditView.getEditText().setSelection(lengh);
                }
                replyId = replyNewsDetailsDo.getReview_id();
                replySubId = replyNewsDetailsDo.getSub_review_id();
                replyEditView.getEditText().setHint("回复 " + replyNewsDetailsDo.getNickname() + ":");
                replyEditView.showKeyboard();
            }
        });
        loadingView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Cuts the text to MAX_REPLY_LENGTH as measured by getDisplayLength. If the cut leaves an
     * unclosed "[", everything from that bracket on is dropped, so "abc[sm" becomes "abc". The
     * cursor is then put at the end.
     */
    private void limitReplyLength() {
        // setText fires the TextWatcher again, so this method reruns on the cut text.
        try {
            String content = replyEditView.getEditText().getText().toString();
            if (UiDateHelper.getDisplayLength(content) > MAX_REPLY_LENGTH) {
                ToastUtils2.showToast(getApplicationContext(), "最多回复300个字哦~");
                String substring = SdkUtils.truncateByWidth(content, MAX_REPLY_LENGTH);
                int index = substring.lastIndexOf("[");
                if (index != -1) {
                    String s = substring.substring(index, substring.length());
                    // A closed tag such as "[ok]" at the end of the cut is kept, because the last
                    // "[" then has a "]" after it.
                    if (!s.contains("]")) {
                        substring = substring.substring(0, index);
                    }
                }
                replyEditView.getEditText().setText(substring);
                replyEditView.getEditText().setSelection(substring.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyNewsDetailsEvent(ReplyNewsDetailsEvent event) {
        if (event.list.size() > 0) {
            // Assumes event.list is never null.
            loadingView.setStatus(0);
            adapter.setData(event.list);
            //设置消息已读
            presenter.updateIsRead(event.list);
        } else {
            // This is the status RetryClickListener checks, so tapping the loading view reloads
            // only after an empty result.
            loadingView.setStatus(20200001);
            // With needRefresh, an empty thread closes the screen and asks MessageController to
            // delete this newsId's reply-news item.
            if (event.needRefresh) {
                finish();
                MessageController.getInstance().deleteReplyNewsItem(this.newsId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyNewsDeleteEvent(ReplyNewsDeleteEvent event) {
        // Any delete event closes the screen, whichever news it concerns.
        finish();
    }

    /**
     * Package-private so RetryClickListener can call it. showLoading only decides whether status
     * 111101 is set first; the request is the same either way.
     */
    final void loadData(boolean showLoading) {
        if (showLoading)
            loadingView.setStatus(111101);
        presenter.loadReplyDatas(newsId, false);
    }

}
