/*
 * Shows question-and-answer assistant messages as a list with the oldest at the top and the newest
 * at the bottom. onCreate builds a QaMessageLoader, sets up the views, asks the loader for cached
 * data and registers a message listener. Each loader result arrives as a QaLoadResult on the main
 * thread and goes through handleLoadResult. That method clears the loading flag and either
 * replaces the list or prepends older items. Scrolling idle at the top asks for the next batch
 * using the oldest message's updated date. Live messages of type QA_ASSISTANT are appended at the
 * bottom, or held in pendingMessages while the first load is running with an empty list.
 */
package com.oblatia.message.ui.msg.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.CollectionUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import constants.MessageType;
import events.MessageTypeEvent;

public class QaAssistantActivity extends TorneViaActivity {

    private static final String TAG = "QaAssistantActivity";

    private QaAssistantAdapter adapter;
    private LoadingView loadingView;
    private ListView listView;
    private View headerView;
    private List<MessageAdapterModel> messages = new ArrayList<>();
    /**
     * The last first-visible index from onScroll, read when scrolling stops.
     */
    private int firstVisibleItem = 0;
    /**
     * Set by loadInitialData and loadMore, cleared only in handleLoadResult.
     */
    private boolean loading = false; // 正在加载
    private boolean hasMore = true; // 是否还有更多数据
    private boolean hasNewMessage = false; // 是否有新问答
    /**
     * Insertion order keeps arrival order, and keying by message id collapses repeats of one id.
     */
    private Map<String, MessageAdapterModel> pendingMessages = new LinkedHashMap<>(); // 等待加入消息列表的新问答
    private QaMessageLoader presenter; // 数据加载器

    private void initLogic() {
        loadInitialData();
        MessageController.getInstance().addListener(messageListener);
    }

    private void initView() {
        titleBarCommon.setTitle("问答小助手");
        titleBarCommon.setLeftAndRightClickListeners(new BackClickListener(this), null);
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightClickListener(new YoumaClickListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.listView);
        headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.header_youma, null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The list must be non-empty because loadMore reads messages.get(0) as its
                    // cursor.
                    if (!loading && firstVisibleItem == 0 && messages.size() > 0 && hasMore) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                QaAssistantActivity.this.firstVisibleItem = firstVisibleItem;
            }

        });
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        // The header serves as the load indicator and is removed when any result arrives.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        String time = messages.get(0).getUpdated_date();
        presenter.loadMore(time);
    }

    /**
     * 加入新增消息
     */
    private void addMessage(MessageDO message) {
        MessageAdapterModel adapterModel = new MessageAdapterModel(message);
        // Parking applies only while the first load is running with nothing shown. During a
        // load-more, a new message is appended at once.
        if (loading && messages.isEmpty()) {
            pendingMessages.put(message.getMessageId(), adapterModel);
        } else {
            messages.add(adapterModel);
            refreshList();
        }
    }

    private void loadInitialData() {
        if (loading) {
            return;
        }
        loading = true;
        loadingView.setStatus(111101);
        presenter.loadCache();
    }

    private void handleLoadResult(QaLoadResult loadResult) {
        loading = false;
        hasMore = loadResult.hasMore;
        listView.removeHeaderView(headerView);
        Logger2.debug(TAG, "onLoadResult:" + CollectionUtil.sizeOf(loadResult.list) + ", hasMore=" + loadResult.hasMore + ", append="
                + loadResult.append);

        List<MessageAdapterModel> newMessages = loadResult.list;
        if (CollectionUtil.isEmpty(newMessages)) {
            if (messages.isEmpty()) {
                loadingView.setContent(this, 20200001, "暂时没有提醒哦");
            } else {
                loadingView.hide();
            }
            return;
        }

        // Pending items whose ids also came back from the load are dropped, and the rest go after
        // the loaded list. If pending holds a and b and the load contains b, the list becomes the
        // loaded items followed by a. The view then scrolls to the newest entry.
        if (!loadResult.append) { // 非追加加载
            messages.clear();
            messages.addAll(newMessages);
            if (pendingMessages.size() > 0) {
                // 加入loading之前新增的问答消息，比如push消息等
                for (MessageAdapterModel item : newMessages) {
                    pendingMessages.remove(item.getMessageDO().getMessageId());
                }
                messages.addAll(pendingMessages.values());
                pendingMessages.clear();
            }
            refreshList();
            listView.setSelection(messages.size() - 1);
        } else { // 追加数据
            // Older items go in front. If 20 arrive, item 19, the newest of the batch, is placed
            // 50 px from the top, just above the entry that was first before.
            messages.addAll(0, newMessages);
            refreshList();
            listView.setSelectionFromTop(newMessages.size() - 1, 50);
        }

    }

    private void refreshList() {
        loadingView.hide();
        // The adapter is built on the first refresh over this same messages list, so later changes
        // only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new QaAssistantAdapter(this, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_activity_qa_assistant;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initLogic, which calls presenter.loadCache.
        presenter = new QaMessageLoader(this);
        initView();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        MessageController.getInstance().cleanShowActivity2();
        MessageController.getInstance().removeListener(messageListener);
        // Set when a QA_ASSISTANT message arrived, even if it was never added because the activity
        // was finishing.
        if (hasNewMessage) {
            EventBus.getDefault().post(new MessageTypeEvent(MessageType.QA_ASSISTANT));
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQaResultEvent(QaLoadResult loadResult) {
        handleLoadResult(loadResult);
    }

    private MessageController.MessageChangeListener messageListener = new MessageController.MessageChangeListener() {

        @Override
        public void onMessageChanged(final MessageDO message) {
            if (message.getType() == MessageType.QA_ASSISTANT) { // 新问答
                Logger2.debug(TAG, "new message:" + message.getMessageId());
                hasNewMessage = true;
                // Adding touches the list and the adapter, so it is posted to the UI thread. It is
                // skipped once the activity is finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            addMessage(message);
                        }
                    }
                });

            }
        }
    };

}
