/*
 * Lists order notifications. It scrolls to the end after the first load and prepends older pages
 * when the user stops at the top. loadFirstData and loadMoreUP only send requests to
 * YimeiMessageController; results arrive as a YimeiOrderEvent on the main thread. onLoadResult
 * then replaces or prepends to the shared messages list and refreshes the adapter. The loading
 * flag prevents overlapping page requests, and hasMore stops paging after an empty page. A
 * WebViewEvent marks the last tapped message as appealed and saves that in the background.
 */
package com.oblatia.message.ui.msg.yimei;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.GaHelper;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import constants.MessageType;
import event.FinishYoumaActivityEvent;
import events.MessageTypeEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YiMeiOrderMessageActivity extends TorneViaActivity implements ResultCallback, YimeiListener{
    private static final String TAG = "YiMeiOrderMessageActivity";

    private Activity activity;
    private LoadingView loadingView;
    private ListView listView;
    private YiMeiOrderAdapter adapter;
    private View headerView;
    /**
     * True while a page request is pending; loadMoreUP sets it and onLoadResult clears it.
     */
    private boolean loading = false;
    /**
     * Latest first visible position reported by onScroll; the header view counts as position 0.
     */
    private int firstVisibleItem;
    private List<MessageAdapterModel> messages = new ArrayList<>();
    /**
     * Set by the MessageController callback; it makes onDestroy post a MessageTypeEvent.
     */
    private boolean resultReceived = false;
    /**
     * Position of the last tapped row, used by onWebViewEvent to find the message to update.
     */
    private int clickedPosition = 0;
    /**
     * Cleared when a load-more page comes back empty, which stops the scroll listener from paging.
     */
    private boolean  hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yimeiorder;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getIntentData();
        initTitle();
        initUI();
        initLogic();
    }

    private void getIntentData() {

    }

    private void initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.order_message));
        titleBarCommon.setLeftAndRightClickListeners(new YiMeiOrderMessageActivity$BackClickListener(this), null);
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightClickListener(new YiMeiOrderMessageActivity$DetailClickListener(this));
    }

    private void initUI() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.pulllistview);
        headerView = ViewFactory.from(this).getLayoutInflater()
                .inflate(R.layout.header_youma, null);
        // The header is added only if none is present, so headers never stack. loadMoreUP adds it
        // back the same way and results remove it.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        setListener();
    }

    private void setListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                YiMeiOrderMessageActivity.this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 滑到顶部时主动加载更多
                    if (!loading && firstVisibleItem == 0 && messages.size() > 0 && hasMore) {
                        // Paging starts only when scrolling stops at the top, no request is
                        // pending, the list is not empty and the last page was not empty.
                        loadMoreUP();
                    }
                }
            }
        });

        loadingView.setOnClickListener(new YiMeiOrderMessageActivity$RetryClickListener(this));
        listView.setOnItemClickListener(new YiMeiOrderMessageActivity$ItemClickListener(this));
    }

    private void initLogic() {
        loadFirstData(true);
        // Registers for MessageController results; onDestroy removes the same callback.
        MessageController.getInstance().addLegacyCallback(this);
    }

    @Override
    public void loadMoreUP() {
        // Returns early while a request is pending, so repeated scroll stops cannot start a second
        // one.
        if (loading) {
            return;
        }
        loading = true;
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // Older messages are requested relative to the first message's update date. get(0) needs a
        // non-empty list, which the scroll listener checks before calling.
        String updated_date = messages.get(0).getUpdated_date();
        YimeiMessageController.getInstance().loadMoreMessages(this.getApplicationContext(), updated_date);
    }

    private void handleNoResult() {
        // With no messages, the status view shows either the offline state or an empty notice, and
        // the list is hidden. Otherwise the status view hides, the list shows and the header is
        // removed.
        if (messages.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setContent(this, 20200001, "暂无通知哦~");
            }
            listView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
            listView.removeHeaderView(headerView);
        }
    }

    @Override
    protected void onDestroy() {
        // The cleanup is wrapped in try, so an exception here does not skip super.onDestroy.
        try {
            messages.clear();
            MessageController.getInstance().removeLegacyCallback(this);
            // Posts only if a MessageController result arrived while this screen was alive.
            if (resultReceived){
                EventBus.getDefault().post(new MessageTypeEvent(MessageType.YIMEI_ORDER));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishYoumaActivityEvent(FinishYoumaActivityEvent eventBus) {
        Logger2.debug(TAG, "收到结束订单通知,进行finish");
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent e) {
        // Only type 1 is handled. The message is updated in memory and redrawn first, then saved
        // through MessageController on an IO task whose result is ignored.
        if (e != null && e.type == 1) {
            try {
                // An out-of-range clickedPosition throws here and is caught below, leaving the
                // list unchanged.
                final MessageAdapterModel adapterModel = messages.get(clickedPosition);
                adapterModel.setUrl_title("您已经申诉过了");
                adapterModel.setIs_shensu(true);
                adapterModel.getMessageDO().setUpdates(0);
                adapter.notifyDataSetChanged();
                TaskGroupHelper.addTaskForIOMsg(getApplicationContext(), "",
                        new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                return MessageController.getInstance().updateUrlTitle(adapterModel, adapterModel.getUrl_title(), adapterModel.getMessageDO().getUpdates(), adapterModel.is_shensu());
                            }

                            @Override
                            public void onFinish(Object o) {
                            }
                        });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(Object event) {
        // Only records that a result arrived; the event itself is not read.
        resultReceived = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYimeiOrderEvent(final YimeiOrderEvent event) {
        onLoadResult(event);
    }

    private void updateAdapter(){
        // The adapter is created on the first result and shares this same list object, so later
        // changes need only notifyDataSetChanged.
        if (adapter == null) {
            adapter = new YiMeiOrderAdapter(activity, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleItemClick(int position) {
        try {
            // Stored first so a later WebViewEvent can find this message.
            clickedPosition = position;
            YimeiMessageController.getInstance().handleMessageClick(this, messages.get(position), true);
            GaHelper.getInstance().sendIdentitySwitchGa(messages.get(position).getUri(), 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFirstData(boolean loadNextIfCacheExist) {
        // With true, an empty list shows the loading status and a non-empty one hides it; with
        // false, the status view is left alone. The request is sent in both cases.
        if (loadNextIfCacheExist) {
            if (messages.size() == 0) {
                loadingView.setStatus(this, 111101);
            } else {
                loadingView.hide();
            }
        }

        YimeiMessageController.getInstance().loadMessages(this.getApplicationContext());
    }



    @Override
    public void onLoadResult(YimeiOrderEvent event) {
        try {
            // A null list ends the request and refreshes the empty or list state without touching
            // messages.
            if (event.getList() == null) {
                handleNoResult();
                loading = false;
                return;
            }
            // A first-page result replaces the whole list and selects messages.size() - 1; for
            // example, 20 messages select position 19.
            if (!event.isLoadMore()) {
                // 直接赋值
                messages.clear();
                messages.addAll(event.getList());
                updateAdapter();
                listView.setSelection(messages.size()-1);
            } else {
                // An empty page clears hasMore, so the scroll listener stops asking for more.
                if (event.getList() == null || event.getList().size() == 0) {
                    hasMore = false;
                }
                    //下拉更新
                listView.removeHeaderView(headerView);
                // Older messages go in front of the current ones, keeping the order they have in
                // the event.
                messages.addAll(0, event.getList());
                updateAdapter();
                // The header was just removed, so position size - 1 is the last new message. For
                // example, with 10 new messages, position 9 is placed 50px below the top.
                listView.setSelectionFromTop(event.getList().size()-1, 50);

            }
            loading = false;
            // Runs after every non-null result, so whenever messages exist the header is removed
            // and the list is shown.
            handleNoResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
