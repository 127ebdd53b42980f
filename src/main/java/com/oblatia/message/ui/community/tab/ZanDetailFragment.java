/*
 * Shows Zan items in a list that grows by pull-to-load. On the first tab selection it fetches a
 * map from page number to bodies through loadNotifyBodies. It submits page 1 through
 * submitSecondaryReplies, then submits each next page when the user pulls to load more. The result
 * callbacks, the footer logic and ZanRetryListener share pages, currentPage and loading.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppContextHolder;
import common.callback.Callback2;
import app.message.event.ReplyListEvent;
import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.ui.community.tab.adapter.ZanDetailAdapter;
import com.oblatia.message.ui.community.tab.controller.CommunityMessageController;
import com.oblatia.message.ui.community.tab.model.ReplyBodyModel;

import java.util.HashMap;
import java.util.List;

/**
 * 感谢页
 */
public class ZanDetailFragment extends BaseTabFragment {

    /**
     * Page keys start here, and a successful first-page result always resets currentPage to this
     * value.
     */
    private static final int FIRST_PAGE = 1;

    private PtrRecyclerViewFrameLayout pullLayout;
    private PtrRecyclerView recyclerView;
    LoadingView loadingView;

    private ZanDetailAdapter adapter;
    /**
     * 当前最后一页index
     */
    private int currentPage = FIRST_PAGE;
    /**
     * Filled only by the loadFirstPage callback, and read by the paging code, the footer logic and
     * ZanRetryListener.
     */
    HashMap<Integer, List<ReplyBodyModel>> pages;

    /**
     * 是否正在加载
     */
    boolean loading = false;

    /**
     * Set on the first tab selection so that later selections start no second load; nothing in
     * this class clears it.
     */
    public boolean loadStarted;

    @Override
    protected int getLayout() {
        return R.layout.fragment_zan_detail;
    }

    @Override
    protected void initView(View parentView) {
        titleBarCommon.setCustomTitleBar(-1);

        pullLayout = parentView.findViewById(R.id.zan_detail_pfl);
        recyclerView = (PtrRecyclerView) pullLayout.getRecyclerView();
        loadingView = parentView.findViewById(R.id.zan_detail_lv);

        adapter = new ZanDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Pull-down refresh is turned off, so the list content is replaced only through
        // showFirstPage.
        pullLayout.setCloseRefresh(true);
        loadingView.setStatus(111101);
        setListener();
    }

    @Override
    public void onTabSelected(int count) {
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        loadFirstPage();
    }

    final void loadFirstPage() {
        CommunityMessageController.getInstance().loadNotifyBodies(new Callback2<HashMap<Integer, List<ReplyBodyModel>>>() {
            @Override
            public void call(HashMap<Integer, List<ReplyBodyModel>> result) {
                pages = result;
                // isEmpty is called on the result directly, so a non-null map is required. An
                // empty map shows only the no_zan_data text, with no image change, and requests no
                // page.
                if (pages.isEmpty()) {
                    loadingView.setStatus(20200001, DynamicLangController.getPluginString(R.string.no_zan_data));
                } else {
                    showFirstPage();
                }
            }
        });
    }

    final void showFirstPage() {
        // Without a page 1 entry, nothing is requested and the loading view keeps its status.
        if (pages != null && pages.containsKey(FIRST_PAGE)) {
            requestPage(true, pages.get(FIRST_PAGE));
        }
    }

    private void loadNextPage() {
        // Example: with pages keyed 1 to 3 and currentPage 2, nextPage 3 is requested. At
        // currentPage 3, key 4 is missing and loading ends with no more data.
        int nextPage = currentPage + 1;
        if (pages == null || !pages.containsKey(nextPage)) {
            pullLayout.finishLoadMore(false);
            return;
        }
        requestPage(false, pages.get(nextPage));
    }

    private synchronized void requestPage(final boolean refresh, final List<ReplyBodyModel> replyBodies) {
        // A call made while a submission is in flight returns without making a request and without
        // touching the footer.
        if (loading) {
            return;
        }
        loading = true;
        CommunityMessageController.getInstance().submitSecondaryReplies(refresh, replyBodies, new Callback2<ReplyListEvent>() {
            @Override
            public void call(ReplyListEvent event) {
                // Cleared before any branch so that a later pull or retry can submit again,
                // whatever the outcome.
                loading = false;
                if (event.isSuccess) {
                    if (event.loaded) {
                        // 首页
                        currentPage = FIRST_PAGE;
                        adapter.setData(event.replies);
                        if (adapter.getData().isEmpty()) {
                            loadingView.setStatus(20200001, DynamicLangController.getPluginString(R.string.no_zan_data));
                        } else {
                            loadingView.setStatus(0);
                        }
                    } else {
                        // 加载更多
                        pullLayout.finishLoadMore(true);
                        // 当前页数等于总页数时不再加载更多
                        if (currentPage == pages.size()) {
                            // currentPage is compared with the entry count of pages before it is
                            // advanced. updateFooter below still runs afterwards and sets the
                            // footer from the new currentPage.
                            pullLayout.finishLoadMore(false);
                        }
                        // Advanced only after a successful load-more, so after a failure the same
                        // page is asked for again.
                        currentPage++;
                        adapter.addItems(event.replies);
                    }
                    updateFooter();
                } else {
                    // A failed first-page request shows the not_network toast and sets status
                    // 30300001. A failed load-more only recomputes the footer.
                    if (event.loaded) {
                        // 无网络
                        ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.not_network);
                        loadingView.setStatus(30300001);
                    } else {
                        updateFooter();
                    }
                }
            }
        });
    }

    private void updateFooter() {
        try {
            // Example: pages {1,2} with currentPage 1. If page 1's first item has isRead false and
            // page 2's has isRead true, the footer shows reply_load_history; otherwise it stays
            // loadable. After page 2, key 3 is missing and loading ends.
            int nextPage = currentPage + 1;
            if (pages != null) {
                if (!pages.containsKey(nextPage)) {
                    // 没数据了
                    pullLayout.finishLoadMore(false);
                } else {
                    boolean currentPageUnread = pages.get(currentPage).get(0).isRead();
                    boolean nextPageUnread = pages.get(nextPage).get(0).isRead();
                    if (!currentPageUnread && nextPageUnread) {
                        pullLayout.setFooterState(ListFooterUtil.ListViewFooterState.NORMAL, DynamicLangController.getPluginString(R.string.reply_load_history));
                    } else {
                        pullLayout.finishLoadMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A missing or empty page list makes the get(0) chain throw, and any exception falls
            // back to a loadable footer.
            pullLayout.finishLoadMore(true);
        }
    }

    private void setListener() {
        pullLayout.setOnPullLoadListener(new BasePtrFrameLayout.OnPullLoadListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // 下拉刷新已关闭
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // ZanRetryListener reads this fragment's package-private loadingView and pages fields
        // directly.
        loadingView.getNoNetButton().setOnClickListener(new ZanRetryListener(this));
    }

}
