/*
 * Shows a paged list of replies for one topic or news item. Pages are requested through a protocol
 * interface, and results arrive as EventBus events on the main thread. onCreate reads the intent,
 * which starts the first-page request at once, then builds the list, footer and listeners. Each
 * result handler either replaces or extends models and the adapter. Scrolling to the bottom while
 * idle asks for the next page, keyed by the last reply; loadingMore blocks overlapping requests,
 * and hasMore stops paging after a short page.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.callback3.LoadMoreListener;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.replymiddlepage.LoadingState;
import com.velmefen.seeyou.ui.activity.replymiddlepage.Type;
import com.velmefen.seeyou.ui.activity.replymiddlepage.adapter.ReplyListAdapter;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePageModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;

import reply.middle.ReplyMiddlePageData;
import reply.middle.ReplyMiddlePageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplyDetailMiddleActivity extends TorneViaActivity implements LoadMoreListener {
    public final static String KEY_GA_POSITION = "ga_position";

    private LoadingView loadingView;//加载中，没有数据，网络异常View

    private ListView listView;//回复列表

    protected View footerView;

    private ReplyListAdapter adapter;
    /**
     * Replies in list order; ItemClickListener indexes it by click position, and loadMore reads
     * its last element as the paging cursor.
     */
    List<TopicDetailMiddlePageModel> models = new ArrayList<TopicDetailMiddlePageModel>();

    private int entryType;
    private int topicId;
    private int gaPosition;
    /**
     * Set by loadMore and cleared by both event handlers, so only one page request is in flight at
     * a time.
     */
    private boolean loadingMore;//是否正在加载更多数据
    /**
     * True only after a page of at least 20 items; the scroll listener loads more only while it is
     * true.
     */
    private boolean hasMore = false;
    /**
     * Set by loadFirstPage: 1 when entryType is 2, selecting topic queries keyed by the last
     * reply's id; otherwise 2, selecting news queries keyed by its created_at.
     */
    @Type
    private int pageType;

    @Override
    protected int getLayoutId() {

        return R.layout.layout_reply_detail;
    }

    public static void enterReplyDetailActivity(Context context, int topicId, int type) {
        // Passes -1, so no ga_position extra is put and readIntentExtras falls back to -1.
        enterReplyDetailActivity(context, topicId, type, -1);
    }

    /**
     * 进入查看他人回复的列表
     *
     * @param type        type=2代表topic回复页面，其他值代表百科页面
     * @param gaPosition  小于0时不传入
     */
    public static void enterReplyDetailActivity(Context context, int topicId, int type, int gaPosition) {
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("type", type);
        if (gaPosition >= 0) {
            intent.putExtra(KEY_GA_POSITION, gaPosition);
        }
        intent.setClass(context, ReplyDetailMiddleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Any tap on the loading view reloads the first page through ReloadClickListener's advised
        // click path.
        loadingView.setOnClickListener(new ReloadClickListener(this));
        // Runs before the list and adapter exist: it starts the first request and sets pageType,
        // which the adapter built below receives; loadingView is already assigned for the loading
        // state this shows.
        readIntentExtras();
        listView = (ListView) findViewById(R.id.listview);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddleActivity_string_1));
        footerView = ListFooterUtil.getInstance().createListViewFooter(ViewFactory.from(getApplicationContext()).getLayoutInflater());
        listView.addFooterView(footerView);
        ListFooterUtil.getInstance().hideListViewFooter(footerView);
        adapter = new ReplyListAdapter(this, pageType);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only when scrolling stops. The footer counts in getCount, so
                // with 20 replies the count is 21, and the check fires when position 20, the
                // footer, is last visible. A last visible position of 0, as in a list holding only
                // the footer, is excluded.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() != 0) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (hasMore) {
                                if (!loadingMore) {
                                    loadMore();

                                }
                            } else {
                                // With no more pages, reaching the end only shows the completed
                                // footer.
                                setLoadingState(LoadingState.FOOTER_COMPLETE);

                            }

                        }
                    }

                }

            }
        });
        listView.setOnItemClickListener(new ItemClickListener(this));
    }


    /**
     * The cursor comes from models.get(last - 1). The scroll listener calls this only while
     * hasMore is true, and a handler sets that only after adding a page of at least 20 replies, so
     * the list is non-empty here.
     */
    protected void loadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        setLoadingState(LoadingState.LOADING_MORE);
        int last = models.size();
        String time;
        long min_id = 0;
        if (pageType == 1) {
            min_id = models.get((last - 1)).id;
            ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).queryTopicReplyMiddlePageList(getApplicationContext(), String.valueOf(topicId), String.valueOf(min_id));
        } else {
            time = models.get((last - 1)).created_at;
            ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).queryNewsReplyMiddlePageList(getApplicationContext(), String.valueOf(topicId), time);

        }

    }

    @Override
    public void onLoadMore() {

    }


    /**
     * 加载第一页数据
     */
    final void loadFirstPage() {
        setLoadingState(LoadingState.LOADING_NEW_DATA);
        // entryType 2, the default when the intent has no type, selects topic replies; any other
        // value selects news replies. Both requests pass a null cursor where loadMore passes the
        // last reply's id or time.
        if (entryType == 2) {
            pageType = 1;
            ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).queryTopicReplyMiddlePageList(getApplicationContext(), String.valueOf(topicId), null);
        } else {
            pageType = 2;
            ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).queryNewsReplyMiddlePageList(getApplicationContext(), String.valueOf(topicId), null);
        }

    }


    /**
     * 加载百科的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadNewsMiddlePageEvent(ReplyMiddlePageData event) {
        // Reset first, so a null event or a failure code still reopens paging.
        loadingMore = false;
        if (event == null) {
            return;
        }
        // 0 成功，1 请求失败，2 无网络
        switch (event.sortOrder) {
            // Codes other than 0, 1 and 2 change nothing on screen.
            case 0:
                handleNewsPage(event);
                break;

            case 1:
                setLoadingState(LoadingState.NETWORK_ERROR);

                break;


            case 2:
                setLoadingState(LoadingState.NO_NETWORK);

                break;
        }
    }

    /**
     * 加载topic的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadTopicMiddlePageEvent(ReplyMiddlePageInfo event) {
        // Same flow as onLoadNewsMiddlePageEvent, delegating success to handleTopicPage.
        loadingMore = false;
        if (event == null) {
            return;
        }
        // 0 成功，1 请求失败，2 无网络
        switch (event.sortOrder) {
            case 0:
                handleTopicPage(event);
                break;

            case 1:
                setLoadingState(LoadingState.NETWORK_ERROR);

                break;


            case 2:
                setLoadingState(LoadingState.NO_NETWORK);

                break;
        }
    }

    /**
     * Checks NetworkUtils only when models is empty, choosing between the no-network and no-data
     * states; otherwise it shows the list. Any exception is printed and not rethrown.
     */
    private void updateEmptyState() {
        try {
            if (models.size() == 0) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    setLoadingState(LoadingState.NO_NETWORK);
                } else {

                    setLoadingState(LoadingState.NO_DATA);
                }
            } else {
                setLoadingState(LoadingState.LOADING_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LOADING_MORE and FOOTER_COMPLETE set status 0 and show the footer with a loading or finished
     * message. LOADING_COMPLETE sets status 0 and leaves the footer alone. Every other handled
     * state hides the footer, and NETWORK_ERROR and NO_DATA share the same empty view.
     */
    protected void setLoadingState(LoadingState state) {
        switch (state) {
            case LOADING_NEW_DATA:
                loadingView.setStatus(111101);
                ListFooterUtil.getInstance().hideListViewFooter(footerView);
                break;
            case FOOTER_COMPLETE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance()
                        .updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddleActivity_string_3));
                break;
            case LOADING_MORE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance()
                        .updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddleActivity_string_2));
                break;
            case LOADING_COMPLETE:
                loadingView.setStatus(0);
                break;
            case NETWORK_ERROR:
                showEmptyView();
                ListFooterUtil.getInstance().hideListViewFooter(footerView);
                break;
            case NO_NETWORK:
                loadingView.setStatus(30300001);
                ListFooterUtil.getInstance().hideListViewFooter(footerView);
                break;
            case NO_DATA:
                showEmptyView();
                ListFooterUtil.getInstance().hideListViewFooter(footerView);
                break;
            default:
                break;
        }
    }


    private void showEmptyView() {
        String content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddleActivity_string_4);
        loadingView.setStatus(20200001);
        // Uses the same code for the status and the content, with a plugin string as the text; it
        // serves failed requests, the no-data state and an empty first page alike.
        loadingView.setContent(this, 20200001, content);

    }


    private void handleNewsPage(ReplyMiddlePageData event) {
        // A page of 20 items sets hasMore true and one of 19 sets it false, so only a full page
        // allows another request.
        if (event.items.size() < 20) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // An empty title replaces the whole list with this page; a non-empty title appends the
        // page to models and rebinds the adapter to models.
        if (TextUtils.isEmpty(event.title)) {
            models.clear();
            models.addAll(event.items);
            adapter.setItems(event.items);
            if (models.size() == 0) {
                showEmptyView();
            } else {
                // After a full page the footer is left as it is, so the next idle scroll to the
                // end calls loadMore; a short page shows the completed footer at once.
                if (hasMore) {
                    setLoadingState(LoadingState.LOADING_COMPLETE);
                } else {
                    setLoadingState(LoadingState.FOOTER_COMPLETE);
                }


            }
        } else {
            models.addAll(event.items);
            adapter.setItems(models);
            // Appended pages always show the completed footer; hasMore, set above, still decides
            // whether the next idle scroll to the end loads again.
            setLoadingState(LoadingState.FOOTER_COMPLETE);
        }
    }

    private void handleTopicPage(ReplyMiddlePageInfo event) {
        if (event.items.size() < 20) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // Same replace-or-append rule as handleNewsPage, applied to topic results.
        if (TextUtils.isEmpty(event.title)) {
            models.clear();
            models.addAll(event.items);
            adapter.setItems(event.items);
            if (models.size() == 0) {

                showEmptyView();
            } else {
                if (hasMore) {
                    setLoadingState(LoadingState.LOADING_COMPLETE);
                } else {
                    setLoadingState(LoadingState.FOOTER_COMPLETE);

                }
            }
        } else {
            models.addAll(event.items);
            adapter.setItems(models);
            setLoadingState(LoadingState.FOOTER_COMPLETE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing type defaults to 2, the topic path in loadFirstPage; a missing topicId becomes
        // 0, and a missing ga_position becomes -1.
        entryType = intent.getIntExtra("type", 2);
        topicId = intent.getIntExtra("topicId", 0);
        gaPosition = intent.getIntExtra(KEY_GA_POSITION, -1);
        loadFirstPage();
    }

}
