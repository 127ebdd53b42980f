/*
 * Shows new fans page by page. The database groups the follow messages into a map from page index
 * to models, and each group is handed to sendFansFollow, whose answer carries the fans to show.
 * onTabSelected starts the first load once, and loadFirstPage fills pages. showFirstPage and the
 * load-more callback call requestPage, whose answer either replaces the rows (refresh) or appends
 * them and advances currentPage. The loading flag lets only one request run at a time.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppContextHolder;
import app.message.event.FansListEvent;
import common.callback.Callback2;
import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.community.tab.adapter.FansDetailAdapter;
import com.oblatia.message.ui.community.tab.controller.CommunityMessageController;

import java.util.List;
import java.util.Map;

/**
 * New fans page. The follow messages come from the database in pages (keyed from 0, see
 * CommunityMessageController.loadMessageGroups); each page is sent with sendFansFollow and the
 * answer's fans are shown.
 */
public class FansDetailFragment extends BaseTabFragment {

    private static final int FIRST_PAGE = 0;

    private PtrRecyclerViewFrameLayout pullLayout;
    private PtrRecyclerView recyclerView;
    LoadingView loadingView;

    private FansDetailAdapter adapter;
    /**
     * Index of the last page shown. It moves only when a request succeeds, so a failed load-more
     * retries the same next page.
     */
    private int currentPage = FIRST_PAGE;
    /** Unread count given with the tab selection; passed on with each page request. */
    private int unreadCount;
    /**
     * Maps a page index to its follow messages, set from the database answer and null until it
     * arrives; RetryClickListener reads it too.
     */
    Map<Integer, List<MessageAdapterModel>> pages;
    boolean loading = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_fans_detail;
    }

    @Override
    protected void initView(View parentView) {
        titleBarCommon.setCustomTitleBar(-1);

        pullLayout = parentView.findViewById(R.id.fans_detail_pfl);
        recyclerView = (PtrRecyclerView) pullLayout.getRecyclerView();
        loadingView = parentView.findViewById(R.id.fans_detail_lv);

        adapter = new FansDetailAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        pullLayout.setCloseRefresh(true);
        loadingView.setStatus(111101);
        pullLayout.setOnPullLoadListener(new BasePtrFrameLayout.OnPullLoadListener() {
            // Pull-to-refresh does nothing here; only load-more moves through the pages.
            @Override
            public void onRefresh(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        loadingView.getNoNetButton().setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onTabSelected(int count) {
        // dataLoaded is set before the load, so later selections, such as those
        // CommunityTabActivity sends when messages change, do nothing and the first unread count
        // is the one kept.
        if (dataLoaded) {
            return;
        }
        dataLoaded = true;
        unreadCount = count;
        loadFirstPage();
    }

    final void loadFirstPage() {
        CommunityMessageController.getInstance().loadMessageGroups(new Callback2<Map<Integer, List<MessageAdapterModel>>>() {
            @Override
            public void call(Map<Integer, List<MessageAdapterModel>> result) {
                pages = result;
                // An empty map means there are no follow messages at all, so no request is sent
                // and the empty status shows.
                if (pages.isEmpty()) {
                    loadingView.setStatus(20200001, DynamicLangController.getPluginString(R.string.no_fans_data));
                } else {
                    showFirstPage();
                }
            }
        });
    }

    final void showFirstPage() {
        // Only page key 0 starts the list; a map without it requests nothing.
        if (pages != null && pages.containsKey(FIRST_PAGE)) {
            requestPage(true, pages.get(FIRST_PAGE));
        }
    }

    private void loadNextPage() {
        // With pages {0,1,2} and currentPage 0 the next key is 1. At currentPage 2 key 3 is
        // missing, so load-more is finished with false at once.
        int nextPage = currentPage + 1;
        if (pages == null || !pages.containsKey(nextPage)) {
            pullLayout.finishLoadMore(false);
            return;
        }
        requestPage(false, pages.get(nextPage));
    }

    private synchronized void requestPage(final boolean refresh, List<MessageAdapterModel> fans) {
        // A call while another request runs is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        CommunityMessageController.getInstance().sendFansFollow(unreadCount, fans, new Callback2<FansListEvent>() {
            @Override
            public void call(FansListEvent event) {
                loading = false;
                if (event.isSuccess) {
                    if (refresh) {
                        currentPage = FIRST_PAGE;
                        adapter.setData(event.fans);
                        if (adapter.getData().isEmpty()) {
                            loadingView.setStatus(20200001, DynamicLangController.getPluginString(R.string.no_fans_data));
                        } else {
                            loadingView.setStatus(0);
                        }
                    } else {
                        currentPage++;
                        adapter.addItems(event.fans);
                    }
                    // The argument tells whether a further key exists. With pages {0,1}, after
                    // page 1 loads currentPage is 1, key 2 is missing and false is passed.
                    pullLayout.finishLoadMore(pages != null && pages.containsKey(currentPage + 1));
                } else if (refresh) {
                    ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.not_network);
                    loadingView.setStatus(30300001);
                } else {
                    // A failed load-more passes true and leaves currentPage unchanged, so the next
                    // attempt asks for the same page.
                    pullLayout.finishLoadMore(true);
                }
            }
        });
    }
}
